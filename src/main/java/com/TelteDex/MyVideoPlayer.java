/*
 * Plays the local video whose path the gallery put in filePathAfterCut before opening this screen.
 */
package com.TelteDex;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

public class MyVideoPlayer extends Activity {
    public static String filePathAfterCut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(filePathAfterCut);
        videoView.start();
    }
}
