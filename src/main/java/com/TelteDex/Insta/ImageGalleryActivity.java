/*
 * Shows the .jpg, .png and .gif files found directly in the QuickSave folder on external storage
 * as a swipeable slider, and lets the user share, repost or delete the image on screen. It opens
 * at the position passed in the launching intent. onCreate builds a list of file models and then
 * one slide per model, in the same order. Every button handler therefore uses the slider's current
 * position as an index into imageFiles. Each button press also advances a click counter stored
 * through UtilsV, and deleting removes the same index from both the slider and the list.
 */
package com.TelteDex.Insta;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.TelteDex.Appdata;
import com.TelteDex.R;
import com.TelteDex.VidDownlaoder_extras.Constants;
import com.TelteDex.VidDownlaoder_extras.UtilsV;
import com.TelteDex.downloadandsaver.models.wp_ImageFileModel;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.io.File;
import java.util.ArrayList;

/**
 * Listens for clicks on the three action buttons, for slide clicks and for page changes; the slide
 * and page callbacks do nothing.
 */
public class ImageGalleryActivity extends AppCompatActivity implements View.OnClickListener, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener
{

    /**
     * quickSaveDirectory is fixed in the constructor; galleryDirectory is the same path with a
     * separator appended, and it is the folder actually listed.
     */
    private File galleryDirectory, quickSaveDirectory;
    private File[] galleryFiles;
    /**
     * Index of the slide shown first; it stays 0 when the intent carries no extras.
     */
    private int startPosition;
    private Button deleteButton, shareButton, repostButton;
    SliderLayout slider;
    /**
     * Parallel to the slides: entry i holds the name and path of slide i, and the button handlers
     * rely on this.
     */
    ArrayList<wp_ImageFileModel> imageFiles;
    /**
     * Kept in a field because the dialog's own listeners reach it through the outer instance.
     */
    private AlertDialog confirmDialog;

    public ImageGalleryActivity()
    {
        // Resolved once, from the external storage root, when the activity object is created.
        this.quickSaveDirectory = new File(Environment.getExternalStorageDirectory() + "/QuickSave//");
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            // When extras exist, "filePosition" must be present as an Integer, because the value
            // is cast and unboxed directly.
            this.startPosition = ((Integer) extras.get("filePosition")).intValue();
        }
        this.deleteButton = (Button) findViewById(R.id.action_delete);
        this.shareButton = (Button) findViewById(R.id.action_share);
        this.repostButton = (Button) findViewById(R.id.action_repost);
        this.deleteButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.repostButton.setOnClickListener(this);
        this.slider = (SliderLayout) findViewById(R.id.slider);
        // Appending File.separator names the same folder, since java.io.File drops trailing
        // separators when it normalises a path.
        this.galleryDirectory = new File(this.quickSaveDirectory + File.separator);
        this.imageFiles = new ArrayList<>();
        if (this.galleryDirectory.isDirectory())
        {
            // listFiles returns entries in no guaranteed order, so the slide order depends on the
            // filesystem.
            this.galleryFiles = this.galleryDirectory.listFiles();
            Log.e("file length", this.galleryFiles.length + "");
            for (int i = 0; i < this.galleryFiles.length; i++)
            {
                String filePath = this.galleryFiles[i].getAbsolutePath();
                String fileName = this.galleryFiles[i].getName();
                // The suffix test is case-sensitive, so a name such as photo.JPG is not added.
                if (fileName.endsWith(".jpg") || fileName.endsWith(".png") || fileName.endsWith(".gif"))
                {
                    wp_ImageFileModel model = new wp_ImageFileModel();
                    model.setImageFileName(fileName);
                    model.setImageFilePath(filePath);
                    this.imageFiles.add(model);
                }
            }
        }
        Log.e("filModelArrayLis Size 1", this.imageFiles.size() + "");
        // With at least one image, the slides are built and the method returns early; otherwise
        // the slider is hidden and the help text is shown.
        if (this.imageFiles.size() != 0)
        {
            int slideIndex = 0;
            while (slideIndex < this.imageFiles.size())
            {
                Log.e("filModelArrayList Size", this.imageFiles.size() + "");
                TextSliderView sliderView = new TextSliderView(this);
                wp_ImageFileModel imageFileModel = this.imageFiles.get(slideIndex);
                // Each slide shows the file name as its caption and loads the image from its path.
                // The image is scaled to fit inside the view without cropping, and clicks go to
                // onSliderClick.
                sliderView.description(imageFileModel.getImageFileName()).image(new File(imageFileModel.getImageFilePath())).setScaleType(BaseSliderView.ScaleType.CenterInside).setOnSliderClickListener(this);
                // The bundle carries the file name under the key "extra".
                sliderView.bundle(new Bundle());
                sliderView.getBundle().putString("extra", imageFileModel.getImageFileName());
                this.slider.addSlider(sliderView);
                slideIndex++;
            }
            this.slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
            this.slider.setDuration(4000);
            this.slider.addOnPageChangeListener(this);
            // startPosition is used as a slide index exactly as received.
            this.slider.setCurrentPosition(this.startPosition);
            return;
        }
        // Reached when the folder is missing, is empty or holds no matching images.
        this.slider.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.helpTextView)).setVisibility(View.VISIBLE);
    }

    /**
     * Stops the slider's automatic paging once the activity is no longer visible.
     */
    protected void onStop()
    {
        this.slider.stopAutoCycle();
        super.onStop();
    }

    public void onSliderClick(BaseSliderView slider)
    { }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    { }

    public void onPageSelected(int position)
    { }

    public void onPageScrollStateChanged(int state)
    { }

    /**
     * Dispatches on the id of the pressed view; each of the three paths reads the slider's current
     * position as the index of the image to act on.
     */
    public void onClick(View view)
    {
        int id = view.getId();
        Intent shareIntent;
        if (id == R.id.action_repost)
        {
            // Counts this press in the shared click counter; the returned flag is not used here.
            showFullScreenAd();
            shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The type is declared as JPEG for every file, including .png and .gif ones.
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(this.imageFiles.get(this.slider.getCurrentPosition()).getImageFilePath())));
            // Setting the package sends the image straight to that single app, with no chooser.
            // startActivity throws if that app is not installed; the user is then told so.
            shareIntent.setPackage("com.instagram.android");
            try {
                startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Please first install Instagram.", Toast.LENGTH_SHORT).show();
            }
        }else if (id == R.id.action_delete)
        {
            // A new dialog is built on every delete press and replaces the previous one in the
            // field.
            this.confirmDialog = new AlertDialog.Builder(this).create();
            this.confirmDialog.setTitle("Confirm");
            this.confirmDialog.setMessage("Are you sure you want to delete ?");
            this.confirmDialog.setCancelable(true);
            // Button colours are set in onShow because AlertDialog.getButton returns null until
            // the dialog has been created, which show does.
            this.confirmDialog.setOnShowListener(new DialogInterface.OnShowListener()
            {
                public void onShow(DialogInterface dialog)
                {
                    ImageGalleryActivity.this.confirmDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ImageGalleryActivity.this.getResources().getColor(R.color.colorPrimary));
                    ImageGalleryActivity.this.confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ImageGalleryActivity.this.getResources().getColor(R.color.colorPrimary));
                }
            });
            this.confirmDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    // The file is resolved before anything is removed, while the current position
                    // still points at the image the user confirmed.
                    File currentFile = new File(ImageGalleryActivity.this.imageFiles.get(ImageGalleryActivity.this.slider.getCurrentPosition()).getImageFilePath());
                    ImageGalleryActivity.this.showFullScreenAd();
                    // With several images, only the current file and slide go and the screen stays
                    // open. With exactly one, a successful delete clears everything and closes the
                    // activity.
                    if (ImageGalleryActivity.this.imageFiles.size() != 1)
                    {
                        currentFile.delete();
                        // Read once: removing the slide moves the slider's current position.
                        int currentPosition = ImageGalleryActivity.this.slider.getCurrentPosition();
                        // Removing the same index from both the slider and the list keeps slide i
                        // matched to entry i of imageFiles.
                        ImageGalleryActivity.this.slider.removeSliderAt(currentPosition);
                        ImageGalleryActivity.this.imageFiles.remove(currentPosition);
                    } else if (currentFile.delete())
                    {
                        // This shared Appdata flag is set only on the last-image path, and only
                        // after the file was actually deleted.
                        Appdata.isShowAds = true;
                        Toast.makeText(ImageGalleryActivity.this.getApplicationContext(), "Successfully Deleted", Toast.LENGTH_SHORT).show();
                        ImageGalleryActivity.this.slider.removeAllSliders();
                        ImageGalleryActivity.this.imageFiles.clear();
                        ImageGalleryActivity.this.finish();
                    }
                    // This toast and the dismiss run on both branches.
                    Toast.makeText(ImageGalleryActivity.this, "Sucessfully deleted", Toast.LENGTH_SHORT).show();
                    ImageGalleryActivity.this.confirmDialog.dismiss();
                }
            });
            this.confirmDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which)
                {
                    // Closes without touching any file; because the dialog is cancelable, back or
                    // an outside tap also closes it.
                    ImageGalleryActivity.this.confirmDialog.dismiss();
                }
            });
            this.confirmDialog.show();
        } else if (id == R.id.action_share)
        {
            showFullScreenAd();
            shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(this.imageFiles.get(this.slider.getCurrentPosition()).getImageFilePath())));
            // The chooser lists every app that accepts an image share, so the user can pick one.
            startActivity(Intent.createChooser(shareIntent, "Share images..."));
        }
    }


    /**
     * Keeps a click counter under "clickCount" through UtilsV. A call that finds the counter below
     * Constants.Ad_Count adds one and returns false. A call that finds it at or above that value
     * resets it to 0 and returns true. For example, starting from 0 the counter climbs 1, 2 and so
     * on up to Ad_Count, and the next call returns true. True therefore comes once every Ad_Count
     * + 1 calls.
     */
    public boolean showFullScreenAd() {
        boolean shownAdd = false;
        int count = UtilsV.getValue(this, "clickCount");
        if (count >= Constants.Ad_Count) {
            shownAdd = true;
            UtilsV.putValue(this, "clickCount", 0);
        } else {
            UtilsV.putValue(this, "clickCount", count + 1);
        }
        return shownAdd;
    }

}
