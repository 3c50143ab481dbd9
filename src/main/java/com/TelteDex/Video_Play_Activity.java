/*
 * Shows the preview image, title and download-quality list for the entry at MainActivity.setId,
 * reading everything from static lists on MainActivity that must be filled, in matching order,
 * before this screen opens. The thumbnail comes from a FileCache file looked up by that entry's
 * image string. Tapping the preview opens Video_play, and tapping a quality row hands that row's
 * URL to DownloadManager. The screen rotation at creation decides whether the list and title are
 * shown.
 */
package com.TelteDex;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.TelteDex.Insta.Preemanager;

import java.io.File;

public class Video_Play_Activity extends AppCompatActivity {
	private ListView listView;
	private TextView titleView;
	private ImageView previewImage;
	/**
	 * Holds the decoded preview; BitmapFactory.decodeFile returns null for a missing or unreadable
	 * file, which leaves the image view empty rather than throwing.
	 */
	private Bitmap thumbnail;
	public ImageLoader imageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_play);
				
		imageLoader=new ImageLoader(this);
			
		previewImage=(ImageView) findViewById(R.id.yt_preview);
		try {
			
			// Any exception here, such as setId being out of range for Song_image, is caught and
			// reported with a toast, and the rest of onCreate still runs.
			FileCache fileCache=new FileCache(this);
			File f=fileCache.getFile(MainActivity.Song_image.get(MainActivity.setId));	
			thumbnail = BitmapFactory.decodeFile(f.getAbsolutePath());
			previewImage.setImageBitmap(thumbnail);
			
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Error ocurred", Toast.LENGTH_SHORT).show();
		}
		
		previewImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No extras are passed, because Video_play reads its stream URL straight from
				// MainActivity.download_quality_url.
				startActivity(new Intent(Video_Play_Activity.this, Video_play.class));
			}
		});
		
		listView=(ListView)findViewById(R.id.mainListView);
					
		try {
			

			// findViewById runs before the list lookup that can throw, so titleView is always
			// assigned by the time the orientation code below uses it.
			titleView=(TextView)findViewById(R.id.instatitle1);	
			titleView.setText(MainActivity.Song_list.get(MainActivity.setId));
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		// Rows are built from quality_song and SizeArray, and a row's position later indexes
		// download_quality_url, so all three lists must share one order.
		listView.setAdapter(new ListAdapterCustom(Video_Play_Activity.this, MainActivity.quality_song, MainActivity.SizeArray));
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			 @Override
	            public void onItemClick(AdapterView<?> parent, View view,

	                    int position, long id){
				 try {
					 // A position beyond download_quality_url, or a bad setId, throws
					 // IndexOutOfBoundsException, which the catch turns into a "reload" toast.
					 DownloadManager.Request request = new DownloadManager.Request(

			                    Uri.parse(MainActivity.download_quality_url.get(position)));

					 request.setTitle(MainActivity.Song_list.get(MainActivity.setId));
			            // allowScanningByMediaScanner and setNotificationVisibility exist only
			            // from API 11, hence the version check.
			            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {

			                request.allowScanningByMediaScanner();
			                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

			            }
			            // The file name is the title with newlines and spaces removed, plus the
			            // quality label, then stripped of \ / : * ? " < > | and given ".mp4". For
			            // example, "My Clip" with "720p" becomes "MyClip720p.mp4".
			            request.setDestinationInExternalPublicDir(

			                    Environment.DIRECTORY_DOWNLOADS, (MainActivity.Song_list.get(MainActivity.setId).replace("\n", "").replace(" ", "")+MainActivity.quality_song.get(position)).replaceAll("[\\\\/:*?\"<>|]", "")+".mp4");

			            DownloadManager manager = (DownloadManager) Video_Play_Activity.this

			                    .getSystemService(Context.DOWNLOAD_SERVICE);

			            manager.enqueue(request);
			            Toast.makeText(Video_Play_Activity.this, "download added", Toast.LENGTH_LONG).show();
			            // After a download is queued, Appdata.showrateUsdialog runs while
			            // Preemanager.getcheck() is false, and Appdata.ShowAdmobLoadedAd runs once
			            // it is true.
			            Appdata.isShowAds=true;
						if (!Preemanager.getcheck()) {
							Appdata.showrateUsdialog(Video_Play_Activity.this);
						} else {
							Appdata.ShowAdmobLoadedAd(Video_Play_Activity.this);
						}
			        
					 
				} catch (IndexOutOfBoundsException e) {
				
					Toast.makeText(Video_Play_Activity.this, "Error,Reload this page again", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
				 
		
			}
		});
		
		// getRotation is measured from the device's natural orientation, so it cannot tell
		// portrait from landscape on its own. The pixel sizes below settle that.
		int screenOrientation = this.getWindowManager().getDefaultDisplay().getRotation();

	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    int width = dm.widthPixels;
	    int height = dm.heightPixels;

	    // True on devices whose natural orientation is portrait, and false on natural-landscape
	    // ones. Both switches end the same way: the list and title are visible only while the
	    // screen is taller than wide. For example, a phone at ROTATION_90 with 1920x1080 takes
	    // this branch and hides them.
	    if (((screenOrientation == Surface.ROTATION_0 || screenOrientation == Surface.ROTATION_180) &&
	            height > width) || ((screenOrientation == Surface.ROTATION_90 || screenOrientation == Surface.ROTATION_270)
	            && width > height)) {

	        switch(screenOrientation) {
	            case Surface.ROTATION_0:
	            	
	            	listView.setVisibility(View.VISIBLE);
	            	titleView.setVisibility(View.VISIBLE);
	                break;
	            case Surface.ROTATION_90:
	            	listView.setVisibility(View.GONE);
	            	titleView.setVisibility(View.GONE);
	                break;
	            case Surface.ROTATION_180:
	            	listView.setVisibility(View.VISIBLE);
	            	titleView.setVisibility(View.VISIBLE);
	                break;
	            case Surface.ROTATION_270:
	            	listView.setVisibility(View.GONE);
	            	titleView.setVisibility(View.GONE);
	                break;
	            default:
	                Log.e("Check", "Unknown screen orientation. Defaulting to " +
	                        "portrait.");
	            	listView.setVisibility(View.VISIBLE);
	            	titleView.setVisibility(View.VISIBLE);
	                break;
	        }
	    } else {
	        // On a natural-landscape device, ROTATION_0 and ROTATION_180 are landscape, so the
	        // views are hidden, and 90 and 270 are portrait, so they are shown.
	        switch(screenOrientation) {
	            case Surface.ROTATION_0:
	            	listView.setVisibility(View.GONE);
	            	titleView.setVisibility(View.GONE);
	                break;
	            case Surface.ROTATION_90:
	            	listView.setVisibility(View.VISIBLE);
	            	titleView.setVisibility(View.VISIBLE);
	                break;
	            case Surface.ROTATION_180:
	            	listView.setVisibility(View.GONE);
	            	titleView.setVisibility(View.GONE);
	                break;
	            case Surface.ROTATION_270:
	            	listView.setVisibility(View.VISIBLE);
	            	titleView.setVisibility(View.VISIBLE);
	                break;
	            default:
	                Log.e("Check", "Unknown screen orientation. Defaulting to " +
	                        "landscape.");
	            	listView.setVisibility(View.GONE);
	            	titleView.setVisibility(View.GONE);
	                break;
	        }
	    }

	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
