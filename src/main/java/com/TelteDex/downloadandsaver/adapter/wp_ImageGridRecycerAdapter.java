/*
 * Binds image files to a grid of thumbnails that switches between browsing and selecting. In
 * browse mode a tap opens a viewer chosen by galleryType, first showing the loaded ad on the click
 * counter's turn; a long press enters select mode, checks that cell and notifies the long-click
 * listener. In select mode taps toggle checkboxes, whose listener writes the flag back into
 * fileModels, and the bulk methods check, uncheck or delete the flagged entries and redraw. These
 * methods read and replace entries of the one list passed in, so the caller's list sees the
 * changes.
 */
package com.TelteDex.downloadandsaver.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.TelteDex.Appdata;
import com.TelteDex.R;
import com.TelteDex.downloadandsaver.activity.wp_RecentImageGalleryActivity;
import com.TelteDex.downloadandsaver.activity.wp_SavedImageGalleryActivity;
import com.TelteDex.VidDownlaoder_extras.SmoothCheckBox;
import com.TelteDex.downloadandsaver.extras.wp_Constants;
import com.TelteDex.downloadandsaver.extras.wp_UtilsV;
import com.TelteDex.downloadandsaver.models.wp_FileModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of image files with a selection mode. checkboxVisibility is the shared switch: View.GONE
 * means browse mode and View.VISIBLE means select mode.
 */
public class wp_ImageGridRecycerAdapter extends RecyclerView.Adapter<wp_ImageGridRecycerAdapter.ViewHolderImages> {
    int galleryType;
    private Context context;
    /**
     * Held by reference as passed in, so the set and remove calls below change the caller's list
     * too; it is null after the one-argument constructor, where getItemCount reports 0.
     */
    ArrayList<wp_FileModel> fileModels;

    /**
     * Set through setOnItemLongClickListener; the long-press handler calls it after entering
     * select mode.
     */
    onItemLongClickListener longClickListener;

    int checkboxVisibility = View.GONE;

    /**
     * Leaves fileModels null and galleryType 0; getItemCount then returns 0, while the select,
     * delete and reset methods need a list to walk.
     */
    public wp_ImageGridRecycerAdapter(Context context) {
        this.context = context;
    }

    /**
     * galleryType picks the viewer activity on click: wp_Constants.RECENT_IMAGE opens the recent
     * viewer, wp_Constants.SAVED_IMAGE the saved viewer, and any other value opens nothing.
     */
    public wp_ImageGridRecycerAdapter(Context context, ArrayList<wp_FileModel> fileModels, int galleryType) {
        this.context = context;
        this.fileModels = fileModels;
        this.galleryType = galleryType;
    }

    public void setClickListener(ClickListener clickListener) {
    }

    @Override
    public ViewHolderImages onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wp_custom_row_for_image_recycler, viewGroup, false);
        return new ViewHolderImages(view);
    }

    /**
     * Sizes each thumbnail to a third of the screen width less 10 pixels, by 180 pixels, restores
     * the cell's checkbox from the model and wires the long-press, checkbox and tap handlers for
     * this position. A 1080-pixel-wide screen gives (1080 - 10) / 3 = 356 pixels, since integer
     * division drops the remainder.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(final ViewHolderImages holder, final int position) {
        // context must be an Activity. The cast fails for any other Context.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;

        wp_FileModel dataItem = fileModels.get(position);

        String filePath = dataItem.getImageFilePath();
        final String fileName = dataItem.getImageFileName();
        Log.e("file path in VidDownlaoder_adapter " + position + "  ", "" + filePath);

        Boolean fileChecked = dataItem.getImageChecked();
        Log.e("file image is visiblity or not", "" + fileChecked);

        // With a null path nothing below runs, so a recycled cell keeps the picture, checkbox
        // state and handlers of the row it showed before.
        if (filePath != null) {
            RequestOptions requestOptions = new RequestOptions();
            Glide.with(context)
                    .load(new File(filePath))
                    .apply(requestOptions.override((width - 10) / 3, 180))
                    .into(holder.image);
            // All cells share one visibility value, so the checkboxes appear or hide together.
            holder.checkBox.setVisibility(checkboxVisibility);
            // A recycled holder still has the listener of the row it showed before; it goes first,
            // so setting this row's state does not write into that row's entry.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(fileChecked);
            holder.checkBox.setTag(filePath);
            // Returning true consumes the long press, so no click follows it. setVisible runs
            // before the listener call, so select mode is entered and the cell checked even when
            // no listener is set and the call lands in the catch.
            holder.image.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    try {
                        setVisible(position, View.VISIBLE);
                        longClickListener.onItemLongClick(position);
                    } catch (Exception e) {
                        Log.e("Exception in filemodel arrat list", "");
                    }
                    return true;
                }
            });
            // The change listener is only attached while in select mode.
            if (checkboxVisibility == View.VISIBLE) {
                holder.checkBox.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                    public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                        // The entry is replaced by a new model holding only the path and the new
                        // flag, not edited in place.
                        wp_FileModel newDataItem = new wp_FileModel();
                        newDataItem.setImageFilePath(fileModels.get(position).getImageFilePath());
                        if (isChecked) {
                            newDataItem.setImageChecked(true);
                            fileModels.set(position, newDataItem);
                            Log.e("checkbox change listener if", "called");
                        } else {
                            newDataItem.setImageChecked(false);
                            fileModels.set(position, newDataItem);
                            Log.e("checkbox change listener else", "called");
                        }
                    }
                });
            }
            // In select mode a tap flips the checkbox, which fires the change listener above and
            // so updates the model; no viewer opens.
            holder.image.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (checkboxVisibility == View.VISIBLE) {
                        if (holder.checkBox.isChecked()) {
                            holder.checkBox.setChecked(false);
                            return;
                        } else holder.checkBox.setChecked(true);
                    } else {
                        // On the counter's turn the loaded ad shows, if one has loaded; the viewer
                        // opens either way.
                        if (showFullScreenAd()) {
                            Appdata.ShowAdmobLoadedAd(context);
                        }
                        // The viewer gets the file name and this cell's adapter position as
                        // extras.
                        if (galleryType == wp_Constants.RECENT_IMAGE) {
                            Intent intent = new Intent(context, wp_RecentImageGalleryActivity.class);
                            intent.putExtra("fileName", fileName);
                            intent.putExtra("filePosition", position);
                            context.startActivity(intent);
                        } else if (galleryType == wp_Constants.SAVED_IMAGE) {
                            Intent intent = new Intent(context, wp_SavedImageGalleryActivity.class);
                            intent.putExtra("fileName", fileName);
                            intent.putExtra("filePosition", position);
                            context.startActivity(intent);
                        }
                    }
                }
            });
            Log.e("position of recycler view", "" + position);
        }
    }

    @Override
    public int getItemCount() {
        return fileModels != null ? fileModels.size() : 0;
    }

    /**
     * Redraws every cell from the current list and mode.
     */
    public void refreshadapter() {
        notifyDataSetChanged();
    }

    /**
     * Stores the given count in the private "PrefData" preferences under "arrayListCount"; apply()
     * writes in the background and reports no failure.
     */
    public void putArrayCountInSharedPref(int arrayListLength) {
        SharedPreferences pref = context.getSharedPreferences("PrefData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("arrayListCount", arrayListLength);
        editor.apply();
    }

    public interface ClickListener {
        void itemClicked(View view, int position);
    }

    public void resetAdapter() {
        for (wp_FileModel fileModel : fileModels) {
            // Unlike the other reset paths, this keeps the existing models and clears their flag
            // in place. It then returns to browse mode with View.GONE.
            fileModel.isImageChecked = false;
        }
        checkboxVisibility = View.GONE;
        notifyDataSetChanged();
    }

    /**
     * Holds the thumbnail and its checkbox from the row layout, looked up once per created view.
     */
    public class ViewHolderImages extends RecyclerView.ViewHolder {
        ImageView image;
        SmoothCheckBox checkBox;

        public ViewHolderImages(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img);
            checkBox = itemView.findViewById(R.id.chkbox);
        }
    }

    public void setOnItemLongClickListener(onItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public interface onItemLongClickListener {
        void onItemLongClick(int position);
    }

    /**
     * Marks every entry checked, copying name and path into new models, without touching
     * checkboxVisibility, so the checkboxes show only if select mode is already on.
     */
    public void setAsAllSelected() {
        for (int i = 0; i < fileModels.size(); i++) {
            wp_FileModel dataItem = new wp_FileModel();
            dataItem.setImageFileName(fileModels.get(i).getImageFileName());
            dataItem.setImageFilePath(fileModels.get(i).getImageFilePath());
            dataItem.setImageChecked(true);
            fileModels.set(i, dataItem);
        }
        notifyDataSetChanged();
    }

    /**
     * The visibility argument applies to the checkboxes of all rows, so passing View.VISIBLE enters
     * select mode. The entry at position is rebuilt checked and loses its file name.
     */
    public void setVisible(final int position, int visibility) {
        checkboxVisibility = visibility;
        wp_FileModel dataItem = new wp_FileModel();
        dataItem.setImageFilePath(fileModels.get(position).getImageFilePath());
        dataItem.setImageChecked(true);
        fileModels.set(position, dataItem);
        notifyDataSetChanged();
    }

    /**
     * Toggles select-all: if every entry is checked all become unchecked, otherwise all become
     * checked. With 3 of 5 checked the count 3 differs from 5, so all five become checked; a
     * second call finds 5 of 5 and clears them. An empty list counts 0 of 0 and takes the uncheck
     * branch, changing nothing.
     */
    public void selectAllImages() {
        wp_FileModel dataItem;
        boolean areAllImagesChecked = false;
        int checkedCount = 0;
        for (int i = 0; i < fileModels.size(); i++) {
            if (fileModels.get(i).getImageChecked()) {
                checkedCount++;
            }
        }
        if (checkedCount == fileModels.size()) {
            areAllImagesChecked = true;
        }
        if (areAllImagesChecked) {
            for (int i = 0; i < fileModels.size(); i++) {
                dataItem = new wp_FileModel();
                dataItem.setImageFilePath(fileModels.get(i).getImageFilePath());
                dataItem.setImageChecked(false);
                fileModels.set(i, dataItem);
            }
        } else {
            for (int i = 0; i < fileModels.size(); i++) {
                dataItem = new wp_FileModel();
                dataItem.setImageFilePath(fileModels.get(i).getImageFilePath());
                dataItem.setImageChecked(true);
                fileModels.set(i, dataItem);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Counts the checked entries for the message and asks first; the deletion itself runs in
     * DeleteConfirmListener, which reads the flags again when Ok is pressed. The dialog opens even
     * when the count is 0.
     */
    public void deleteFiles() {
        int checkedCount = 0;
        for (int i = 0; i < fileModels.size(); i++) {
            if (fileModels.get(i).getImageChecked()) {
                checkedCount++;
            }
        }
        new AlertDialog.Builder(context)
                .setTitle("Confirm")
                .setMessage("Are you sure to delete " + checkedCount + " Images ?")
                .setCancelable(true)
                .setPositiveButton("Ok", new DeleteConfirmListener())
                .setNegativeButton("Cancel", new CancelDeleteListener())
                .show();
    }

    /**
     * Deletes each checked file from storage and drops its entry only when File.delete() returns
     * true, so entries whose file could not be deleted stay listed and checked.
     */
    final class DeleteConfirmListener implements DialogInterface.OnClickListener {
        public final void onClick(DialogInterface dialog, int id) {
            // With entries A, B, C where A and B are checked: A is removed at j = 0, j drops to
            // -1, and the loop's j++ brings it back to 0, which now holds B.
            for (int j = 0; j < fileModels.size(); j++) {
                String filepath = fileModels.get(j).getImageFilePath();
                if (fileModels.get(j).getImageChecked()) {
                    final File file = new File(filepath);
                    Log.e("file  no ", j + " is delete ");
                    if (file.delete()) {
                        fileModels.remove(j);
                        notifyItemRemoved(j);
                        // the next item has moved into this index
                        j--;
                    }
                }
            }
            // A full redraw after the per-item removals rebinds every remaining cell, so its
            // handlers capture the shifted positions.
            notifyDataSetChanged();
        }
    }

    final class CancelDeleteListener implements DialogInterface.OnClickListener {
        public final void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
        }
    }

    /**
     * Leaves select mode and unchecks every entry, rebuilding each as a new model with the path
     * and a false flag.
     */
    public void hideAllCheckbox() {
        checkboxVisibility = View.GONE;
        for (int i = 0; i < fileModels.size(); i++) {
            wp_FileModel dataItem = new wp_FileModel();
            dataItem.setImageFilePath(fileModels.get(i).getImageFilePath());
            dataItem.setImageChecked(false);
            fileModels.set(i, dataItem);
        }
        notifyDataSetChanged();
    }

    /**
     * Counts taps in the shared "clickCount" value: it adds one and returns false until the stored
     * count reaches 5, then resets it to 0 and returns true. From 0, taps one to five store 1 to 5
     * and return false, and the sixth finds 5 and returns true, so one tap in six shows the ad.
     */
    public boolean showFullScreenAd() {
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
