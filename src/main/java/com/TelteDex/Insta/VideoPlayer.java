/*
 * Plays the local video whose path comes in the "Vplay" extra, with a standard media controller,
 * and builds its action-bar menu from the "type" extra. A type equal to Constants.RECENT_VIDEO
 * gets the download menu, which copies the file into a folder named after the app on external
 * storage. Any other type gets the repost menu, which hands the file to one fixed package through
 * ACTION_SEND. An AdView is loaded on creation, and showFullScreenAd keeps a persisted click
 * counter.
 */
package com.TelteDex.Insta;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.TelteDex.Appdata;
import com.TelteDex.R;
import com.TelteDex.VidDownlaoder_extras.Constants;
import com.TelteDex.VidDownlaoder_extras.UtilsV;
import com.TelteDex.VidDownlaoder_vidostatus.adapter.RecyclerViewMediaAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class VideoPlayer extends AppCompatActivity
{
    private VideoView videoView;
    private int videoType;
    private String currentFileName;
    /**
     * Static, so every instance shares it; onCreate clears it and then adds only the current file
     * name.
     */
    private static ArrayList<String> fileNames = new ArrayList<String>();

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vidplayer);

        videoView = (VideoView) findViewById(R.id.myvideoview);

        fileNames.clear();

        // Keeps the text after the last slash: "/a/b/clip.mp4" gives "clip.mp4". With no slash,
        // lastIndexOf is -1, so the whole string is kept. This line needs extras holding a
        // non-null "Vplay".
        currentFileName = getIntent().getExtras().getString("Vplay")
                .substring(getIntent().getExtras().getString("Vplay").lastIndexOf("/") + 1);

        fileNames.add(currentFileName);

        videoView.setVideoPath(getIntent().getExtras().getString("Vplay"));

        videoView.requestFocus();
        videoView.start();
        videoView.setMediaController(new MediaController(this));

        // getInt returns 0 when "type" is absent; onCreateOptionsMenu branches on this value.
        videoType = getIntent().getExtras().getInt("type");

        MobileAds.initialize(this, getResources().getString(R.string.banner_ad));
        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        Random random = new Random();
        // nextInt(3) yields 0, 1 or 2, and Appdata.ShowAdmobLoadedAd is called for every value but
        // 1, so on about two launches in three.
        int randomNum = random.nextInt(3);

        if (randomNum != 1) {
            Appdata.ShowAdmobLoadedAd(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (videoType == Constants.RECENT_VIDEO) {
            getMenuInflater().inflate(R.menu.download, menu);
        } else {
            getMenuInflater().inflate(R.menu.repost, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_download) {
            // Copies the playing status into the app-named folder, as the other status saves do.
            File source = new File(getIntent().getExtras().getString("Vplay"));
            try {
                // For a source "/x/clip.mp4" the target is the external storage root, then the
                // app_name folder, then "clip.mp4". An IOException from the copy shows the failure
                // toast instead.
                RecyclerViewMediaAdapter.copyFile(source, new File(Environment.getExternalStorageDirectory()
                        + File.separator + getString(R.string.app_name) + File.separator + source.getName()));
                Toast.makeText(this, "Successfully downloaded", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.action_repost) {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("video/*");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getIntent().getExtras().getString("Vplay"))));
            // Targets one package, so startActivity throws if that app is not installed; the user
            // is then told so.
            share.setPackage("com.instagram.android");
            try {
                startActivity(share);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Please first install Instagram.", Toast.LENGTH_SHORT).show();
            }
        }

        // Also returned after either action, so the superclass sees every item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling the superclass handler.
        finish();
    }

    /**
     * Reads the count stored under "clickCount". Once the count has reached Constants.Ad_Count it
     * is reset to 0 and true is returned; otherwise it grows by one and false is returned. With
     * Ad_Count 3, counts 0, 1 and 2 return false. The next call sees 3, resets and returns true.
     */
    public boolean showFullScreenAd() {
        int clickCount = UtilsV.getValue(VideoPlayer.this, "clickCount");
        boolean isInt = false;

        if (clickCount >= Constants.Ad_Count) {
            UtilsV.putValue(VideoPlayer.this, "clickCount", 0);
            isInt = true;
        } else {
            clickCount = clickCount + 1;
            UtilsV.putValue(VideoPlayer.this, "clickCount", clickCount);
        }

        return isInt;
    }
}
