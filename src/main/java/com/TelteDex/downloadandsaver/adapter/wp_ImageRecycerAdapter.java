/*
 * Shows image files as a list of circular thumbnails, each opening wp_RecentImageGalleryActivity
 * on tap with its file name and position. The adapter binds each row from the list it was given by
 * position, and counts taps through the shared click counter to decide when the loaded full-screen
 * ad is shown before the viewer starts.
 */
package com.TelteDex.downloadandsaver.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.TelteDex.Appdata;
import com.TelteDex.R;
import com.TelteDex.downloadandsaver.activity.wp_RecentImageGalleryActivity;
import com.TelteDex.downloadandsaver.extras.wp_UtilsV;
import com.TelteDex.downloadandsaver.models.wp_ImageFileModel;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class wp_ImageRecycerAdapter extends RecyclerView.Adapter<wp_ImageRecycerAdapter.ViewHolderImages> {
    private Context context;
    private ArrayList<wp_ImageFileModel> fileModels;

    /**
     * Keeps the given list itself, not a copy; a null list gives a count of 0.
     */
    public wp_ImageRecycerAdapter(Context context, ArrayList<wp_ImageFileModel> fileModels) {
        this.context = context;
        this.fileModels = fileModels;
    }

    public void setClickListener(ClickListener clickListener) {
    }

    @Override
    public ViewHolderImages onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wp_custom_row_image_recyler_view, viewGroup, false);
        return new ViewHolderImages(view);

    }

    /**
     * Loads the path string straight into the circular view; the row's click handler captures this
     * position and file name at bind time.
     */
    @Override
    public void onBindViewHolder(ViewHolderImages holder, final int position) {
        wp_ImageFileModel dataItem = fileModels.get(position);
        String filePath = dataItem.getImageFilePath();
        final String fileName = dataItem.getImageFileName();
        Log.e("position of recycler view", filePath);
        Glide.with(context).load(filePath).into(holder.profileImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // On the counter's turn the loaded ad shows, if one has loaded; the viewer opens
                // either way.
                if (showFullScreenAd()) {
                    Appdata.ShowAdmobLoadedAd(context);
                }
                // There is no gallery type here: every tap opens wp_RecentImageGalleryActivity
                // with the name and position as extras.
                Intent intent = new Intent(context, wp_RecentImageGalleryActivity.class);
                intent.putExtra("fileName", fileName);
                intent.putExtra("filePosition", position);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fileModels != null ? fileModels.size() : 0;
    }

    public interface ClickListener {
        void itemClicked(View view, int position);
    }

    /**
     * Only the circular image is looked up; the whole row takes the click.
     */
    final class ViewHolderImages extends RecyclerView.ViewHolder {
        CircleImageView profileImage;

        public ViewHolderImages(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.imgProfile);

        }
    }

    /**
     * Same counter as the grid adapter under the same "clickCount" key, so taps in both adapters
     * add to one count.
     */
    public boolean showFullScreenAd() {
        // The sixth tap after a reset returns true: stored counts 0 to 4 become 1 to 5 with false,
        // and a stored 5 resets to 0 with true.
        int clickCount = wp_UtilsV.getValue(context, "clickCount");
        if (clickCount >= 5) {
            wp_UtilsV.putValue(context, "clickCount", 0);
            return true;
        } else {
            wp_UtilsV.putValue(context, "clickCount", clickCount + 1);
            return false;
        }
    }

}
