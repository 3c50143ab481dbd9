/*
 * Plays, full screen and without a title bar, the first URL in MainActivity.download_quality_url
 * in a VideoView with a MediaController. The progress bar stays until the media is prepared, then
 * playback starts, and playback is stopped when the activity is destroyed.
 */
package com.TelteDex;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

public class Video_play extends Activity {
	public static String url="http://qn.vc/file/download/22939";
	
	Context context=null;
	private MediaController mediaController=null;
	ProgressBar progressBar=null;
	VideoView videoView=null;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		                       WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.activity_video_play);
		context=this;
		
				progressBar=(ProgressBar)findViewById(R.id.prog);
				videoView=(VideoView)findViewById(R.id.video);
						
				// on below line creating object for media controller
				mediaController=new MediaController(this);
				// below line is used to set anchor to media controller
				mediaController.setAnchorView(videoView);
				// below line is used for setting
				// media controller to video view.
				videoView.setMediaController(mediaController);
				// below line is used for setting
				// url to video view.
				if (MainActivity.download_quality_url.size()>0) {
					// Index 0 is the first quality entry. When the list is empty, no source is
					// set, so the progress bar keeps spinning behind the error toast.
					Uri u=Uri.parse(MainActivity.download_quality_url.get(0));
					videoView.setVideoURI(u);
				}
				else
				{
					Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
				}
				
				// The error toast may appear in addition to the empty-list toast above if playback
				// of a set URI fails.
				videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
						// Returning false marks the error unhandled, so VideoView goes on with its
						// default error handling and completion callback.
						return false;
					}
				});
				
				videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						// onPrepared fires asynchronously after setVideoURI finishes buffering,
						// and only then is the spinner hidden and playback started.
						progressBar.setVisibility(View.GONE);
						videoView.start();
						
					}
				});
	}
	@Override
	protected void onDestroy() {
		// Any exception from stopPlayback is swallowed so that super.onDestroy always runs.
		try {
			videoView.stopPlayback();
			
		} catch (Exception e) {
		}
		super.onDestroy();
	}
}
