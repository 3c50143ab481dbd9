/*
 * Shows the images in the WhatsApp status folder as a swipeable slider and lets the user share,
 * repost to WhatsApp, delete or copy the current one. onCreate scans the folder once into
 * imageModels and builds one slider page per model in the same order, so a slider index and a list
 * index name the same image. Every button handler reads sliderLayout.getCurrentPosition() and
 * indexes imageModels with it, and deleting removes the page and the model at the same index to
 * keep them aligned. The download listener puts the current file's name into the static
 * filesToCopy list before copyDirectory runs, and copyDirectory copies only the names in that
 * list.
 */
package com.TelteDex.downloadandsaver.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

public class wp_RecentImageGalleryActivity extends AppCompatActivity
        implements View.OnClickListener, BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {

    public int position;
    /**
     * Empty at first, so downloadDir below starts as the storage root; the download listener later
     * sets both to "/<app_name>/".
     */
    String downloadSubPath = "";
    /**
     * Source folder: scanned in onCreate for images and used as the copy source for downloads.
     */
    File whatsappStatusDir = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");
    File downloadDir = new File(Environment.getExternalStorageDirectory() + downloadSubPath);
    ArrayList<wp_ImageFileModel> imageModels;
    SliderLayout sliderLayout;
    /**
     * Static, so one list is shared by all instances; it holds bare file names relative to the
     * source folder, and each download clears it and adds exactly one name before copying.
     */
    static ArrayList<String> filesToCopy = new ArrayList<>();
    /**
     * Page to show first; stays 0 when the intent has no extras.
     */
    private int startPosition;
    private File imageDirectory;
    private Button repostButton, downloadsButton;
    private Button shareButton;
    private Button deleteButton;
    private File[] imageFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wp_recent_activity_image_gallery);

        // Sets sticky immersive mode with a hidden navigation bar; showNavigationBar below
        // replaces these flags with its own set on KitKat and later.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);


        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When extras exist they must contain "filePosition" as an int; the cast unboxes the
            // Object returned by bundle.get.
            startPosition = (int) bundle.get("filePosition");
        }
        showNavigationBar();

        deleteButton = (Button) findViewById(R.id.action_delete);
        shareButton = (Button) findViewById(R.id.action_share);
        repostButton = (Button) findViewById(R.id.action_repost);

        deleteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        repostButton.setOnClickListener(this);

        downloadsButton = (Button) findViewById(R.id.action_downloads);
        downloadsButton.setOnClickListener(new DownloadClickListener());

        sliderLayout = (SliderLayout) findViewById(R.id.slider);
        imageDirectory = new File(whatsappStatusDir + File.separator);
        imageModels = new ArrayList<>();
        if (imageDirectory.isDirectory()) {
            imageFiles = imageDirectory.listFiles();

            Log.e("file length", "" + imageFiles.length);

            // Keeps files whose names end in lowercase ".jpg", ".png" or ".gif" (the check is
            // case-sensitive, so "IMG.JPG" is skipped), in the order listFiles returns them.
            for (int i = 0; i < imageFiles.length; i++) {
                String path = imageFiles[i].getAbsolutePath();
                String name = imageFiles[i].getName();
                if (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".gif")) {
                    wp_ImageFileModel model = new wp_ImageFileModel();
                    model.setImageFileName(name);
                    model.setImageFilePath(path);
                    imageModels.add(model);
                    showNavigationBar();
                }
            }
        }

        Log.e("filModelArrayLis Size 1", "" + imageModels.size());

        // One TextSliderView per model, captioned with the file name; pages are added in list
        // order, which is what lets the button handlers use the slider position as a list index.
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
                // The page's bundle carries the file name under the key "extra".
                textSliderView.getBundle()
                        .putString("extra", model.getImageFileName());

                sliderLayout.addSlider(textSliderView);
            }
            sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
            sliderLayout.setDuration(4000);
            sliderLayout.addOnPageChangeListener(this);
            // Set last, after all pages exist; a startPosition of 2 opens on the third image in
            // listFiles order.
            sliderLayout.setCurrentPosition(startPosition);
        } else {
            // No matching images: the slider is hidden and the help text is shown instead.
            sliderLayout.setVisibility(View.GONE);
            TextView helpTextView = (TextView) findViewById(R.id.helpTextView);
            helpTextView.setVisibility(View.VISIBLE);
            showNavigationBar();
        }
    }

    @Override
    protected void onStop() {
        // Halts the slider's automatic page cycling while the activity is not visible.
        sliderLayout.stopAutoCycle();
        super.onStop();
    }

    /**
     * Required by the implemented listener interfaces; slider clicks and page changes need no
     * handling here.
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
     * Copies one file or, for a directory, only the entries named in filesToCopy. For a directory
     * source the target is created with mkdirs if absent, then each name n is copied from source/n
     * to target/n by a recursive call; with an empty filesToCopy nothing is copied. A
     * non-directory source is streamed into the target, which FileOutputStream creates or
     * truncates.
     */
    public void copyDirectory(File sourceLocation, File targetLocation)
            throws IOException {

        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists()) {
                targetLocation.mkdirs();
            }
            int i = 0;
            while (i < filesToCopy.size()) {
                copyDirectory(new File(sourceLocation, filesToCopy.get(i)), new File(targetLocation, filesToCopy.get(i)));
                i++;
            }


        } else {

            // Both streams are closed when the copy ends or throws.
            try (InputStream in = new FileInputStream(sourceLocation);
                 OutputStream out = new FileOutputStream(targetLocation)) {
                // Copy the bits from input stream to output stream
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream; a 2500-byte file is written as chunks of 1024,
                // 1024 and 452 bytes.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
    }

    /**
     * Handles share, repost and delete; each action works on the image at the slider's current
     * position, looked up in imageModels at that same index.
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
                // Restricts the send to the WhatsApp package, so no chooser appears; startActivity
                // throws ActivityNotFoundException when that package cannot handle the intent.
                repostIntent.setPackage("com.whatsapp");
                startActivity(repostIntent);
                break;

            case R.id.action_delete:
                final wp_RecentImageGalleryActivity activity = this;
                // setCancelable(false) below means the dialog closes only through its Yes or No
                // button.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                // set title
                alertDialogBuilder.setTitle("DELETE!");
                // set dialog message
                alertDialogBuilder
                        .setMessage("are you sure ?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            // The position is read when Yes is pressed, not when the dialog
                            // opened.
                            public void onClick(DialogInterface dialog, int id) {
                                // delete the current image; close the activity when it was the last one
                                File delFile = new File(imageModels.get(sliderLayout.getCurrentPosition()).getImageFilePath());
                                // With more than one image the page is removed and browsing
                                // continues; with the last image the activity closes instead.
                                // Either happens only when the file was deleted.
                                if (imageModels.size() != 1) {
                                    if (delFile.delete()) {
                                        Toast.makeText(getApplicationContext(),
                                                "Successfully Deleted",
                                                Toast.LENGTH_SHORT).show();
                                        // The slider page and the model are removed at the same
                                        // index so later positions still line up.
                                        int currentPosition = sliderLayout.getCurrentPosition();
                                        sliderLayout.removeSliderAt(currentPosition);
                                        imageModels.remove(currentPosition);
                                    }

                                } else {
                                    if (delFile.delete()) {
                                        Toast.makeText(getApplicationContext(),
                                                "Successfully Deleted",
                                                Toast.LENGTH_SHORT).show();
                                        // Half the time (nextInt(2) returns 0 or 1) the loaded ad
                                        // is shown before the activity finishes.
                                        Random rand = new Random();
                                        if (rand.nextInt(2) == 1) {
                                            Appdata.ShowAdmobLoadedAd(getApplicationContext());
                                        }
                                        sliderLayout.removeAllSliders();
                                        imageModels.clear();
                                        finish();
                                    }
                                }
                                // Runs after either branch: if the file is still on disk after the
                                // attempt, a failure toast is shown.
                                if (delFile.exists()) {
                                    Toast.makeText(getApplicationContext(),
                                            "Something went wrong",
                                            Toast.LENGTH_SHORT).show();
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
        // Reapplies the system UI flags after every button handled here.
        showNavigationBar();
    }

    /**
     * Counts calls in the stored value "clickCount" through wp_UtilsV. A stored count of 5 or more
     * is reset to 0 and true is returned; otherwise the count is incremented and false is
     * returned. Starting from 0, calls one to five store 1 to 5 and return false, and the sixth
     * sees 5, stores 0 and returns true.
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


    /**
     * Does nothing below API 19 (KitKat). Otherwise it applies four flags and sets a listener on
     * the decor view that reapplies them; each call replaces the previous listener.
     */
    private void showNavigationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Sticky immersive mode with a layout that extends behind the system bars
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            // Set listener to reapply the flags when the system UI visibility changes (by swiping etc).
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // If the fullscreen flag is missing, set the flags again.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                    }
                }
            });
        }
    }

    /**
     * Copies the image currently shown into the app-named folder; on every sixth call it also
     * shows the loaded ad, if there is one.
     */
    final class DownloadClickListener implements View.OnClickListener {
        /**
         * Outer activity reference; all state this listener changes (downloadSubPath, downloadDir,
         * filesToCopy) lives on it.
         */
        private wp_RecentImageGalleryActivity activity = wp_RecentImageGalleryActivity.this;

        @Override
        public void onClick(View view) {
            // On the counter's turn the loaded ad shows, if one has loaded; the copy happens
            // either way.
            if (activity.showFullScreenAd()) {
                Appdata.ShowAdmobLoadedAd(activity);
            }
            // Only the current image's name goes into the list, so copyDirectory copies just that
            // one file.
            activity.filesToCopy.clear();
            // The name is the text after the last "/" of the path; for ".../.Statuses/a1.jpg" it
            // adds "a1.jpg".
            activity.filesToCopy.add(activity.imageModels.get(sliderLayout.getCurrentPosition()).getImageFilePath().substring(activity.imageModels.get(activity.sliderLayout.getCurrentPosition()).getImageFilePath().lastIndexOf("/") + 1));
            try {
                String subPath = "/" + activity.getResources().getString(R.string.app_name) + "/";
                activity.downloadSubPath = subPath;
                // Target is "<external storage>/<app_name>/"; copyDirectory creates it when
                // missing, and a file of the same name already there is overwritten.
                activity.downloadDir = new File(Environment.getExternalStorageDirectory() + subPath);
                activity.copyDirectory(activity.whatsappStatusDir, activity.downloadDir);
                // Reached only if the copy threw no IOException; after it a separate 50% chance
                // (nextInt(2) == 1) shows the loaded ad, independent of the counter above.
                Toast.makeText(activity.getApplicationContext(), "Successfully downloaded", Toast.LENGTH_SHORT).show();
                Random rand = new Random();
                if (rand.nextInt(2) == 1) {
                    Appdata.ShowAdmobLoadedAd(activity.getApplicationContext());
                }
            } catch (IOException e) {
                // Any IOException from opening the streams or copying ends here with a failure
                // toast.
                Toast.makeText(activity.getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            // Reapplies the system UI flags after every download click, whether the copy succeeded
            // or failed.
            activity.showNavigationBar();
        }
    }
}
