/*
 * Plays the video at the URI given in the "videoLink" extra, using a UniversalVideoView with the
 * controller view from the layout, and starts playback from the prepared callback.
 */
package com.TelteDex.Insta;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.TelteDex.R;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

public class VideoViewActivity extends AppCompatActivity {

    private String videoLink = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoview);

        Intent intent = getIntent();
        if (intent != null) {
            videoLink = intent.getStringExtra("videoLink");
        }

        final UniversalVideoView videoView = (UniversalVideoView) findViewById(R.id.videoView);
        videoView.setMediaController((UniversalMediaController) findViewById(R.id.media_controller));

        videoView.setVideoURI(Uri.parse(videoLink));

        // Playback starts only once the player reports it is prepared, not right after the URI is
        // set.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });

    }
}
