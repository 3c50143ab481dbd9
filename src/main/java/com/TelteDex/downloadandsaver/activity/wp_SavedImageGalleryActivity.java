/*
 * Shows the images saved in the app-named folder as a slider where the user can share, repost to
 * WhatsApp or delete the current one. onCreate lists the folder once into imageModels and adds one
 * page per model in the same order, so each handler uses the slider's current position directly as
 * a list index. Deletion removes the page and the model at that index together, and deleting the
 * last image closes the screen. showFullScreenAd keeps a persisted click counter and returns true
 * once every sixth call.
 */
package com.TelteDex.downloadandsaver.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.TelteDex.Appdata;
import com.TelteDex.R;
import com.TelteDex.downloadandsaver.extras.wp_UtilsV;
import com.TelteDex.downloadandsaver.models.wp_ImageFileModel;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class wp_SavedImageGalleryActivity extends AppCompatActivity implements View.OnClickListener, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    SliderLayout sliderLayout;
    ArrayList<wp_ImageFileModel> imageModels;
    private File[] imageFiles;
    private int startPosition;
    private File imageDirectory;
    /**
     * "/<app_name>/", relative to external storage; set in onCreate.
     */
    private String appFolderPath;
    private File appFolderDir;
    private Button repostButton;
    private Button shareButton;
    private Button deleteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // resources are only available once the activity is attached
        appFolderPath = "/" + getString(R.string.app_name) + "/";
        appFolderDir = new File(Environment.getExternalStorageDirectory() + appFolderPath);
        setContentView(R.layout.wp_activity_image_gallery);


        Random rand = new Random();
        // nextInt(3) yields 0, 1 or 2, so the loaded ad is shown on about one creation in three.
        if (rand.nextInt(3) == 1) {
            Appdata.ShowAdmobLoadedAd(this);
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When extras exist they must hold "filePosition" as an int; without extras the slider
            // opens on the first page.
            startPosition = (int) bundle.get("filePosition");
        }

        deleteButton = (Button) findViewById(R.id.action_delete);
        shareButton = (Button) findViewById(R.id.action_share);
        repostButton = (Button) findViewById(R.id.action_repost);

        deleteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        repostButton.setOnClickListener(this);

        sliderLayout = (SliderLayout) findViewById(R.id.slider);
        // The same "<external storage>/<app_name>/" path that the recent gallery's download writes
        // into.
        imageDirectory = new File(appFolderDir + File.separator);
        imageModels = new ArrayList<>();
        if (imageDirectory.isDirectory()) {
            imageFiles = imageDirectory.listFiles();

            Log.e("file length", "" + imageFiles.length);

            // Only lowercase .jpg, .png and .gif names are kept, in listFiles order, so the
            // "filePosition" sent by the caller must index that same filtered order.
            for (int i = 0; i < imageFiles.length; i++) {
                String path = imageFiles[i].getAbsolutePath();
                String name = imageFiles[i].getName();
                if (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".gif")) {
                    wp_ImageFileModel model = new wp_ImageFileModel();
                    model.setImageFileName(name);
                    model.setImageFilePath(path);
                    imageModels.add(model);
                }
            }
        }

        Log.e("filModelArrayLis Size 1", "" + imageModels.size());

        // Each model becomes a TextSliderView page captioned with its file name, added in list
        // order so slider and list indices match.
        if (imageModels.size() != 0) {
            for (int i = 0; i < imageModels.size(); i++) {
                Log.e("filModelArrayList Size", "" + imageModels.size());
                TextSliderView textSliderView = new TextSliderView(this);
                wp_ImageFileModel model = imageModels.get(i);
                textSliderView
                        .description(model.getImageFileName())
                        .image(new File(model.getImageFilePath()))
                        .setScaleType(BaseSliderView.ScaleType.CenterInside)
                        .setOnSliderClickListener(this);

                //add your extra information
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle()
                        .putString("extra", model.getImageFileName());

                sliderLayout.addSlider(textSliderView);
            }
            sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
            sliderLayout.setDuration(4000);
            sliderLayout.addOnPageChangeListener(this);
            // Applied after every page is added, so a startPosition of 3 opens the fourth image.
            sliderLayout.setCurrentPosition(startPosition);
        } else {
            // With no images the slider is hidden and the help text is shown.
            sliderLayout.setVisibility(View.GONE);
            TextView helpTextView = (TextView) findViewById(R.id.helpTextView);
            helpTextView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onStop() {
        // Halts automatic page cycling once the activity is no longer visible.
        sliderLayout.stopAutoCycle();
        super.onStop();
    }

    /**
     * Required by the implemented listener interfaces; clicks and page changes need no action
     * here.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Share, repost and delete each act on imageModels at the slider's current position.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_share:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imageModels.get(sliderLayout.getCurrentPosition()).getImageFilePath())));
                startActivity(Intent.createChooser(shareIntent, "Share images..."));
                break;
            case R.id.action_repost:
                Intent repostIntent = new Intent();
                repostIntent.setAction(Intent.ACTION_SEND);
                repostIntent.setType("image/jpeg");
                repostIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imageModels.get(sliderLayout.getCurrentPosition()).getImageFilePath())));
                // Sends straight to the WhatsApp package without a chooser; startActivity throws
                // ActivityNotFoundException if that package cannot take the intent.
                repostIntent.setPackage("com.whatsapp");
                startActivity(repostIntent);
                break;

            case R.id.action_delete:
                final wp_SavedImageGalleryActivity activity = this;
                // The dialog can only be closed with Yes or No, since it is not cancelable.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                // set title
                alertDialogBuilder.setTitle("DELETE!");
                // set dialog message
                alertDialogBuilder
                        .setMessage("are you sure ?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            // Reads the current position at confirmation time, not when the dialog
                            // opened.
                            public void onClick(DialogInterface dialog, int id) {
                                // delete the current image; close the activity when it was the last one
                                File delFile = new File(imageModels.get(sliderLayout.getCurrentPosition()).getImageFilePath());
                                // More than one image: remove the page and keep browsing. Last
                                // image: close the activity. Either only if the delete succeeds.
                                if (imageModels.size() != 1) {
                                    // When delete returns false, in this branch or the next,
                                    // slider and list stay as they were and no message appears.
                                    if (delFile.delete()) {
                                        Toast.makeText(getApplicationContext(),
                                                "Successfully Deleted",
                                                Toast.LENGTH_SHORT).show();
                                        // Removing at the same index from slider and list keeps
                                        // the two aligned for later clicks.
                                        int currentPosition = sliderLayout.getCurrentPosition();
                                        sliderLayout.removeSliderAt(currentPosition);
                                        imageModels.remove(currentPosition);
                                    }

                                } else {
                                    if (delFile.delete()) {
                                        Toast.makeText(getApplicationContext(),
                                                "Successfully Deleted",
                                                Toast.LENGTH_SHORT).show();
                                        // Last image gone: both are cleared and the activity
                                        // closes.
                                        sliderLayout.removeAllSliders();
                                        imageModels.clear();
                                        finish();
                                    }
                                }
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // if this button is clicked, just close
                                // the dialog box and do nothing
                                dialog.cancel();
                            }
                        });
                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
                break;
        }
    }

    /**
     * Same counter logic and key name "clickCount" as the recent gallery: a stored value of 5 or
     * more is reset to 0 and true is returned, otherwise it is incremented and false is returned,
     * so starting from 0 the sixth call returns true.
     */
    public boolean showFullScreenAd() {
        boolean adViewed = false;
        int clickCount = wp_UtilsV.getValue(this, "clickCount");
        if (clickCount >= 5) {
            wp_UtilsV.putValue(this, "clickCount", 0);
            adViewed = true;


        } else {
            clickCount++;
            wp_UtilsV.putValue(this, "clickCount", clickCount);
        }
        return adViewed;
    }

}
