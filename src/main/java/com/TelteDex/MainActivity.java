/*
 * The launcher: opens the Instagram saver, the Vimeo and Tune.pk downloaders, the device video
 * gallery and the WhatsApp status saver. At start it records the screen width, initialises
 * Universal Image Loader and asks for the storage permissions the screens need. It also holds
 * state other screens read: the cross-promotion feed (add1_100, whose "name" entries are icon
 * paths under url1, shown with imageOptions) and the selected video's lists for
 * Video_Play_Activity and Video_play.
 */
package com.TelteDex;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.TelteDex.Insta.InstaURLactivity;
import com.TelteDex.VidDownlaoder_videoselectgallery.GallaryListActivity;
import com.TelteDex.downloadandsaver.activity.wp_MainActivity;
import com.TelteDex.downloadandsaver.activity.wp_SavedGrideViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends AppCompatActivity {
    /** Cross-promotion entries with "name", "appname" and "url"; an ad feed, empty here. */
    public static ArrayList<HashMap<String, String>> add1_100 = new ArrayList<>();
    public static String url1 = "";
    public static DisplayImageOptions imageOptions;

    /** The selected video: titles, preview image URLs, quality labels, their URLs and sizes. */
    public static ArrayList<String> Song_list = new ArrayList<>();
    public static ArrayList<String> Song_image = new ArrayList<>();
    public static ArrayList<String> quality_song = new ArrayList<>();
    public static ArrayList<String> download_quality_url = new ArrayList<>();
    public static ArrayList<String> SizeArray = new ArrayList<>();
    public static int setId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Appdata.screenwidth = getResources().getDisplayMetrics().widthPixels;
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        open(R.id.btn_instagram, InstaURLactivity.class);
        open(R.id.btn_vimeo, VimActivity.class);
        open(R.id.btn_tune, TuneActivity.class);
        open(R.id.btn_gallery, GallaryListActivity.class);
        open(R.id.btn_status, wp_MainActivity.class);
        open(R.id.btn_saved_status, wp_SavedGrideViewActivity.class);
    }

    private void open(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
