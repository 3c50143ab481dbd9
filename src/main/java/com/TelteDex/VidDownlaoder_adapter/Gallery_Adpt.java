/*
 * Feeds a grid with square thumbnails of image files given by path. Each row view is inflated once
 * and its ImageView is cached in a holder through the view tag. Every call to getView decodes the
 * file again and crops it to 110 by 110 pixels.
 */
package com.TelteDex.VidDownlaoder_adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.TelteDex.R;

import java.util.ArrayList;

public class Gallery_Adpt extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<String> filePaths = new ArrayList<String>();
    /**
     * Static and replaced by each new adapter, so it holds the list of the most recently built
     * adapter.
     */
    private static ArrayList<String> allFilePaths = new ArrayList<String>();

    public Gallery_Adpt(Context context) {
    }

    public Gallery_Adpt(Context context, ArrayList<String> filePaths) {

        // Only this constructor sets the inflater and the list that getView uses.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.filePaths = filePaths;
        allFilePaths = filePaths;
    }

    @Override
    public int getCount() {
        return filePaths.size();
    }

    @Override
    public String getItem(int i) {
        return filePaths.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and
        // tagged; otherwise the tag gives the cached holder.
        if (convertView == null){

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.grid_gallery_item, null);
            holder.thumbnail = (ImageView)convertView.findViewById(R.id.grid_item);

            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder)convertView.getTag();
        }

        Bitmap bitmap = BitmapFactory.decodeFile(filePaths.get(position));
        // extractThumbnail scales and center-crops the decoded bitmap to exactly 110 by 110
        // pixels.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, 110, 110);
        holder.thumbnail.setImageBitmap(bitmap);
        return convertView;
    }

    final class ViewHolder{
        ImageView thumbnail;
    }
}
