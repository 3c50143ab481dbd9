/*
 * Supplies the rows of an album list, one row per GalleryPhotoAlbum showing its bucket name and
 * item count in the title font. Rows alternate between two background drawables by position
 * parity.
 */
package com.TelteDex.VidDownlaoder_videoselectgallery;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TelteDex.R;
import com.TelteDex.VidDownlaoder_videoselectgallery.model.GalleryPhotoAlbum;
import com.TelteDex.VidDownlaoder_videoselectgallery.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GallarylistAdapter extends BaseAdapter {
	private ArrayList<GalleryPhotoAlbum> albums;
	private LayoutInflater inflater = null;
	private Typeface typeface;

	public GallarylistAdapter(Context context, ArrayList<GalleryPhotoAlbum> mediaItems, ImageLoader imageLoader) {
		this.albums = mediaItems;
		// The font is loaded once here and reused for every row instead of being loaded per row.
		typeface = Typeface.createFromAsset(context.getAssets(), Utils.appFontTitle);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the album object, so callers must index albums
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		// A fresh row is inflated on every call and convertView is never reused.
		View rowView = inflater.inflate(R.layout.listitem, null);

		holder.nameText = (TextView) rowView.findViewById(R.id.textViewList);
		holder.totalText = (TextView) rowView.findViewById(R.id.textViewTotal);
		holder.albumLayout = (LinearLayout) rowView.findViewById(R.id.layList2);

		// Even positions (0, 2, …) get divider_1 and odd positions (1, 3, …) get divider_2, which
		// stripes the list.
		if (position % 2 == 0) {
			holder.albumLayout.setBackgroundResource(R.drawable.divider_1);
		}
		if (position % 2 != 0) {
			holder.albumLayout.setBackgroundResource(R.drawable.divider_2);
		}

		holder.nameText.setText(albums.get(position).getbucket()); // SET ALBUM NAME
		holder.totalText.setText(String.valueOf(albums.get(position).getTotalCount())); // SET LIST COUNT
		holder.nameText.setTypeface(typeface);
		holder.totalText.setTypeface(typeface);
		return rowView;
	}

	public class Holder {
		TextView nameText;
		TextView totalText;
		LinearLayout albumLayout;
	}
}
