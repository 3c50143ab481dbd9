/*
 * Adapts a list of MediaObject videos for a GridView; each cell loads its thumbnail from the
 * video's URI through the given ImageLoader. Two static helpers query MediaStore on an activity:
 * one turns a video ID into a thumbnail path, the other turns a URI into a video ID.
 */
package com.TelteDex.VidDownlaoder_videoselectgallery;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.TelteDex.R;
import com.TelteDex.VidDownlaoder_videoselectgallery.model.MediaObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
	private ArrayList<MediaObject> mediaList;
	private LayoutInflater inflater = null;
	/**
	 * Projections for the static helpers below, each reading a single column.
	 */
	public static String[] mediaColumns = { MediaStore.Video.Media._ID };
	public static String[] thumbColumns = { MediaStore.Video.Thumbnails.DATA };
	private ImageLoader imageLoader;

	public GridAdapter(Context context, ArrayList<MediaObject> mediaItems, ImageLoader imageLoader) {
		this.mediaList = mediaItems;
		this.imageLoader = imageLoader;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mediaList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		// Each call inflates a new cell and ignores convertView.
		View rowView = inflater.inflate(R.layout.gridtem, null);

		holder.thumbImage = (ImageView) rowView.findViewById(R.id.imageViewCategory);
		// Options are built again for every cell. A null or empty URI shows the trans drawable,
		// and the image is decoded at a power-of-two downscale after a 100 ms delay.
		imageLoader.displayImage(mediaList.get(position).getvideouri(), holder.thumbImage, new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.trans).cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(100).displayer(new SimpleBitmapDisplayer()).build());

		return rowView;
	}

	public static String getThumbnailPathForLocalFile(Activity context, Uri fileUri, int fileId) {
		// managedQuery gives the cursor's lifecycle to the activity, so it is not closed here.
		Cursor thumbCursor = context.managedQuery(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + " = " + fileId, null, null);
		// Returns null when no thumbnail row matches the video ID, or the first matching row's
		// data path when one does.
		return !thumbCursor.moveToFirst() ? null : thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
	}

	public static long getFileId(Activity context, Uri fileUri) {
		Cursor cursor = context.managedQuery(fileUri, mediaColumns, null, null, null);
		// Returns 0 when the query yields no rows; otherwise the first row's _ID, read as an int
		// and widened to long.
		return !cursor.moveToFirst() ? 0 : cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
	}

	public class Holder {
		ImageView thumbImage;
	}
}
