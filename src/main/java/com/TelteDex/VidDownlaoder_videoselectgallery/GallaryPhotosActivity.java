/*
 * Shows the videos in the shared FileUtils.cursorData list twice, in a GridView backed by
 * GridAdapter and in a single-column RecyclerView backed by the inner RecyclerViewAdapter. Tapping
 * an item in either view stores that video's path in the static MyVideoPlayer.filePathAfterCut and
 * then starts MyVideoPlayer. onCreate must initialise the static imgLoader before the adapters are
 * built, because RecyclerViewAdapter reads it when it is constructed. The screen also loads a
 * banner ad and calls Appdata.ShowAdmobLoadedAd on about one open in three. When
 * MainActivity.add1_100 has a seventh entry, it fills a promotion bar with that entry's icon, name
 * and link.
 */
package com.TelteDex.VidDownlaoder_videoselectgallery;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TelteDex.Appdata;
import com.TelteDex.MainActivity;
import com.TelteDex.MyVideoPlayer;
import com.TelteDex.R;
import com.TelteDex.VidDownlaoder_videoselectgallery.model.MediaObject;
import com.TelteDex.VidDownlaoder_videoselectgallery.util.FileUtils;
import com.TelteDex.VidDownlaoder_videoselectgallery.util.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Random;

public class GallaryPhotosActivity extends Activity {
	/**
	 * Static, so RecyclerViewAdapter can read it without a reference being passed in; it is null
	 * until onCreate sets it.
	 */
	public static ImageLoader imgLoader = null;

	private ImageView backImage;
	private GridView gridView;
	private TextView titleText;
	private GridAdapter gridAdapter;
	private Typeface titleTypeface;

	private RecyclerView recyclerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallary_photos);
		
		AdView adView = (AdView)findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());

		titleTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), Utils.appFontTitle);

		imgLoader = ImageLoader.getInstance();
		// These defaults (memory and disc cache, reset the view before loading) apply only to
		// calls that pass no options of their own; both adapters build their own options for every
		// thumbnail.
		imgLoader.init(new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).build()).build());

		Bundle extras = getIntent().getExtras(); // EXTRACT ALBUM NAME FROM INTENT
		extras.getString("AlubumName");

		gridView = (GridView) findViewById(R.id.GridViewPhoto);
		titleText = (TextView) findViewById(R.id.textViewTitle);
		backImage = (ImageView) findViewById(R.id.imageViewBack);
		titleText.setTypeface(titleTypeface);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
//intantiate reccyclerview
		recyclerView = (RecyclerView)findViewById(R.id.recyler_grid_ads);
		// The GridView and the RecyclerView get the same list object, so a position in either one
		// indexes the same video.
		gridAdapter = new GridAdapter(this, FileUtils.cursorData, imgLoader);
		// A span count of 1 gives one video per row.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.setNestedScrollingEnabled(false);
		// Built after imgLoader is set, because the adapter copies the static loader in its
		// constructor.
		RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(GallaryPhotosActivity.this, FileUtils.cursorData);
		recyclerView.setAdapter(recyclerViewAdapter);
		// This later call overrides the false set above, so nested scrolling ends up enabled.
		recyclerView.setNestedScrollingEnabled(true);





		gridView.setAdapter(gridAdapter);

		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentView, final View childView, int position, long id) {
				System.out.println("Lllllllllllllllllllllllll----------1111");
				// The path is handed to the player through a static field, not through an intent
				// extra, so it must be set before startActivity.
				MyVideoPlayer.filePathAfterCut=FileUtils.cursorData.get(position).getPath();


				Intent i=new Intent();
				i.setClass(GallaryPhotosActivity.this,MyVideoPlayer.class);
				startActivity(i);
			}
		});
		
		Random objectRandom=new Random();
		// nextInt(3) returns 0, 1 or 2, so the ad call below runs on roughly one open in three.
		int random=objectRandom.nextInt(3);
		if(random==0)
		{
			Appdata.ShowAdmobLoadedAd(GallaryPhotosActivity.this);
		}

		//crosspromotion

		try {

			// The bar uses index 6, the seventh entry, so the list needs at least seven entries.
			if (MainActivity.add1_100.size() > 6) {

				ImageView appiconadd = (ImageView) findViewById(R.id.topadicon);
				final LinearLayout linearTopAd = (LinearLayout) findViewById(R.id.lineartopAd);
				linearTopAd.setVisibility(View.VISIBLE);
				TextView appnameAd = (TextView) findViewById(R.id.topadname);
				appnameAd.setVisibility(View.VISIBLE);
				appnameAd.setSelected(true);
				TextView appinstall = (TextView) findViewById(R.id.topadsinstall);
				appinstall.setVisibility(View.VISIBLE);
				setAlphaAnimation(appinstall);


				// These layout params are changed in place during onCreate, so they apply at the
				// first layout. On a 1080 px wide screen the icon is 216x216, the install label
				// 270x135 and the name 540 wide.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) appiconadd.getLayoutParams();
				layoutParams.width = Appdata.screenwidth / 5;
				layoutParams.height = Appdata.screenwidth / 5;

                LinearLayout.LayoutParams labelInstall = (LinearLayout.LayoutParams) appinstall.getLayoutParams();
				labelInstall.width = Appdata.screenwidth / 4;
				labelInstall.height = Appdata.screenwidth / 8;

				LinearLayout.LayoutParams appnameparams = (LinearLayout.LayoutParams) appnameAd.getLayoutParams();
				appnameparams.width = Appdata.screenwidth / 2;

				loadFromurl(MainActivity.add1_100.get(6).get("name"), appiconadd);
				appnameAd.setText(MainActivity.add1_100.get(6).get("appname"));

				linearTopAd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Checked again at tap time because add1_100 is a static list read after
						// set-up has finished.
						if (MainActivity.add1_100.size() > 6) {


							String url = MainActivity.add1_100.get(6).get("url");
							Uri uri = Uri.parse(url);
							Intent appStoreIntent = new Intent(Intent.ACTION_VIEW, uri);
							// FLAG_ACTIVITY_NO_HISTORY keeps the opened link's activity off the
							// back stack once the user leaves it.
							appStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
									Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
									Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
							try {
								startActivity(appStoreIntent);
							} catch (ActivityNotFoundException e) {
								// With no app for the link at all, the tap does nothing.
								try {
									startActivity(new Intent(Intent.ACTION_VIEW,
											Uri.parse(url)));
								} catch (ActivityNotFoundException e2) {
								}
							}
						}
					}
				});

			}
		} catch (Exception exception) {
			// Any exception thrown while the bar is set up is only printed, so the rest of the
			// screen still works without the promotion.
			exception.printStackTrace();
		}

	}

	/**
	 * Loads an icon from MainActivity.url1 followed by the given name, using
	 * MainActivity.imageOptions; the listener overrides only pass each event on to their defaults.
	 */
	private void loadFromurl(String url, ImageView icon) {
		 try {
			ImageLoader.getInstance().displayImage(MainActivity.url1 + url,  icon, MainActivity.imageOptions, new SimpleImageLoadingListener() {

				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {

					super.onLoadingCancelled(imageUri, view);
				}
	            	@Override
	            	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	            		super.onLoadingComplete(imageUri, view, loadedImage);
	            	}
	            	@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	            		
	        			super.onLoadingFailed(imageUri, view, failReason);
	        		}
	            	@Override
					public void onLoadingStarted(String imageUri, View view) {
	            		super.onLoadingStarted(imageUri, view);
	        		}
	            });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Fades the view between 60% and full opacity, 300 ms each way and reversing forever, so one
	 * full pulse takes 600 ms.
	 */
	public void setAlphaAnimation(View view) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.6f, 1f);
		alphaAnimation.setDuration(300);
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		view.startAnimation(alphaAnimation);
	}


	/**
	 * Row holder for the RecyclerView, which registers itself as the click listener for the whole
	 * row.
	 */
	public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView nameText;
		TextView durationText;
		ImageView thumbImage;
		private GallaryPhotosActivity activity;

		public RecyclerViewHolders(View itemView) {
			super(itemView);
			activity = GallaryPhotosActivity.this;
			itemView.setOnClickListener(this);
			nameText = (TextView) itemView.findViewById(R.id.name);
			durationText = (TextView) itemView.findViewById(R.id.duration);
			thumbImage = (ImageView) itemView.findViewById(R.id.thumb);




		}


		@Override
		public void onClick(View v) {
			// The adapter position indexes FileUtils.cursorData, the same list the adapter shows.
			int i=getAdapterPosition();
			System.out.println("Lllllllllllllllllllllllll----------1111");
			MyVideoPlayer.filePathAfterCut=FileUtils.cursorData.get(i).getPath();


			Intent intent=new Intent();
			intent.setClass(activity,MyVideoPlayer.class);
			activity.startActivity(intent);
		}
	}


	/**
	 * Binds each MediaObject to a video_item row with a thumbnail, the file path and the raw
	 * duration value.
	 */
	public  class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolders> {

		private Context context;
		private ArrayList<MediaObject> mediaList;
		private ImageLoader imageLoader;
		private GallaryPhotosActivity activity;

		public  RecyclerViewAdapter(GallaryPhotosActivity context, ArrayList<MediaObject> mediaList) {
			activity = GallaryPhotosActivity.this;
			this.context = context;
			this.mediaList = mediaList;
			// Copies the static loader at construction, so it is null here if onCreate has not yet
			// set imgLoader.
			this.imageLoader = GallaryPhotosActivity.imgLoader;
		}

		@Override
		public RecyclerViewHolders onCreateViewHolder(ViewGroup viewGroup, int i) {
			// Create layout for one row in list view
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_item, null);
			// The holder is an inner class, so it has to be created through an outer activity
			// instance.
			return activity.new RecyclerViewHolders(view);
		}

		@Override
		public void onBindViewHolder(RecyclerViewHolders holder, int i) {
			// Loads the thumbnail from getvideouri(). An empty URI shows the trans drawable.
			// IN_SAMPLE_POWER_OF_2 decodes at a power-of-two downscale, and each load waits 100 ms
			// first.
			this.imageLoader.displayImage(this.mediaList.get(i).getvideouri(), holder.thumbImage, new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.trans).cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(100).displayer(new SimpleBitmapDisplayer()).build());
			holder.nameText.setText(this.mediaList.get(i).getPath());
			// Shows the duration exactly as getDuration() returns it, with no time formatting.
			holder.durationText.setText(String.valueOf(this.mediaList.get(i).getDuration()));
		}

		@Override
		public int getItemCount() {
			// Return number of row or segment from your arraylist
			return this.mediaList.size();
		}
	}

}
