/*
 * Shows video files as a grid of thumbnails with a selection mode, backed by a list of
 * wp_FileModel passed in by the caller that the adapter edits in place. A tap opens VideoPlayer
 * with the path and the type code. A long press turns on checkboxes for every row, checks the
 * pressed one, then tells the registered long-click listener. While checkboxes show, taps toggle
 * them and the change listener writes a fresh model into the list; bulk methods select, clear or
 * delete checked entries, each ending with notifyDataSetChanged so all rows rebind from the list.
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

import com.TelteDex.R;
import com.TelteDex.Insta.VideoPlayer;
import com.TelteDex.downloadandsaver.extras.wp_Constants;
import com.TelteDex.downloadandsaver.extras.wp_PrefKeys;
import com.TelteDex.VidDownlaoder_extras.SmoothCheckBox;
import com.TelteDex.downloadandsaver.models.wp_FileModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

public class wp_VideoGridRecycerAdapter extends RecyclerView.Adapter<wp_VideoGridRecycerAdapter.ViewHolderImages> {
    private Context context;
    ArrayList<wp_FileModel> fileModels;
    /**
     * Shared by all rows: GONE until a long press sets VISIBLE through setVisible, and back to
     * GONE through resetAdapter or hideAllCheckbox.
     */
    int checkboxVisibility = View.GONE;
    /**
     * Passed on unchanged as the "type" extra when a tap opens the player.
     */
    int type;
    /**
     * Stays null until setOnItemLongClickListener is called.
     */
    onItemLongClickListener longClickListener;

    /**
     * Leaves fileModels null and type 0, so getItemCount returns 0 and no rows are bound.
     */
    public wp_VideoGridRecycerAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference, not copied, so edits made here show in the caller's list and
     * the other way round.
     */
    public wp_VideoGridRecycerAdapter(Context context, ArrayList<wp_FileModel> fileModelArrayList, int type) {
        this.context = context;
        this.type = type;
        this.fileModels = fileModelArrayList;
    }

    public void setClickListener(ClickListener clickListener) {

    }

    @Override
    public ViewHolderImages onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Inflated against the parent for its layout params but not attached, since the
        // RecyclerView attaches the row itself.
        View rowView = inflater.inflate(R.layout.wp_custom_row_for_image_recycler, viewGroup, false);
        // Return a new holder instance
        return new ViewHolderImages(rowView);
    }

    public class ViewHolderImages extends RecyclerView.ViewHolder {
        ImageView image;
        SmoothCheckBox checkBox;

        public ViewHolderImages(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img);
            checkBox = itemView.findViewById(R.id.chkbox);
        }
    }

    @Override
    @SuppressLint({"LongLogTag", "WrongConstant"})
    public void onBindViewHolder(final ViewHolderImages holder, final int position) {

        // Requires the context to be an Activity; the cast throws for any other context.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;

        wp_FileModel fileModel = fileModels.get(position);
        String path = fileModel.getImageFilePath();
        Log.e("file path in VidDownlaoder_adapter " + position + "  ", "" + path);
        Boolean isChecked = fileModel.getImageChecked();
        Log.e("file image is visiblity or not", "" + isChecked);
        // With a null path nothing is bound, so the holder keeps the image and listeners from
        // whatever row it showed before.
        if (path != null) {
            // Each thumbnail is decoded to a third of the screen width less a margin: on a 1080 px
            // screen, (1080 - 10) / 3 = 356 by 180 px.
            Glide.with(context).
                    load(new File(path)).
                    apply(new RequestOptions()
                            .override((width - 10) / 3, 180)).
                    into(holder.image);
            holder.checkBox.setVisibility(checkboxVisibility);
            // A recycled holder still has the listener of the row it showed before; it goes first,
            // so setting this row's state does not write into that row's entry.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(isChecked);
            holder.checkBox.setTag(path);
            holder.image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    try {
                        // Turns on selection mode for all rows and checks this one before the
                        // listener hears of it; if the call to the listener throws, the exception
                        // is only logged and the selection still stands.
                        setVisible(position, View.VISIBLE);
                        longClickListener.onItemLongClick(position);
                    } catch (Exception e) {
                        Log.e("Exception in filemodel arrat list", "");
                    }
                    // Returning true consumes the long press, so the tap listener below does not
                    // also fire.
                    return true;
                }
            });
            // The change listener is attached only in selection mode; otherwise the checkbox keeps
            // the null listener set above.
            if (checkboxVisibility == View.VISIBLE) {
                holder.checkBox.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                        // Replaces the entry with a new model holding only the path and the new
                        // flag instead of changing the old object; position is the one captured
                        // when this row was bound.
                        wp_FileModel updatedModel = new wp_FileModel();
                        updatedModel.setImageFilePath(fileModels.get(position).getImageFilePath());
                        if (isChecked) {
                            updatedModel.setImageChecked(true);
                            fileModels.set(position, updatedModel);
                            Log.e("checkbox change listener if", "called");
                        } else {
                            updatedModel.setImageChecked(false);
                            fileModels.set(position, updatedModel);
                            Log.e("checkbox change listener else", "called");
                        }
                    }
                });
            }
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Outside selection mode a tap plays the file; inside it, toggling the
                    // checkbox fires the change listener, which updates the list.
                    if (checkboxVisibility != View.VISIBLE) {
                        Intent intent = new Intent(context, VideoPlayer.class);
                        intent.putExtra("type", type);
                        intent.putExtra("Vplay", fileModels.get(position).getImageFilePath());
                        context.startActivity(intent);
                    } else {
                        if (holder.checkBox.isChecked()) {
                            holder.checkBox.setChecked(false);
                        } else {
                            holder.checkBox.setChecked(true);
                        }
                    }

                }
            });

            Log.e("position of recycler view", position + "");

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return fileModels != null ? fileModels.size() : 0;
    }

    public void refreshadapter() {
        notifyDataSetChanged();
    }

    public interface ClickListener {
        void itemClicked(View view, int position);
    }
    /**
     * Stores length under shKeyArrayListCount in the PrefData file; apply writes to disk
     * asynchronously.
     */
    public void putArrayCountInSharedPref(int length) {
        SharedPreferences sp = context.getSharedPreferences(wp_PrefKeys.shKeyPrefData, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(wp_PrefKeys.shKeyArrayListCount, length);
        edit.apply();
    }
    public void resetAdapter() {
        // Unlike the other bulk methods, this clears the flag on the existing objects instead of
        // replacing them.
        for (wp_FileModel model : fileModels) {
            model.isImageChecked = false;
        }
        checkboxVisibility = View.GONE;
        notifyDataSetChanged();
    }
    public void setOnItemLongClickListener(onItemLongClickListener listener) {
        longClickListener = listener;
    }

    /**
     * Checks every entry without touching checkboxVisibility, so the boxes only show if selection
     * mode is already on.
     */
    public void setAsAllSelected() {
        for (int i = 0; i < fileModels.size(); i++) {
            wp_FileModel fileModel = new wp_FileModel();
            fileModel.setImageFilePath(fileModels.get(i).getImageFilePath());
            fileModel.setImageChecked(true);
            fileModels.set(i, fileModel);
        }
        notifyDataSetChanged();
    }

    public interface onItemLongClickListener {
        void onItemLongClick(int position);
    }

    /**
     * Sets the mode for all rows to visible, and replaces the entry at position with a checked
     * copy; other rows keep their flags.
     */
    public void setVisible(int position, int visible) {
        checkboxVisibility = visible;
        wp_FileModel fileModel = new wp_FileModel();
        fileModel.setImageFilePath(fileModels.get(position).getImageFilePath());//path
        fileModel.setImageChecked(true);
        fileModels.set(position, fileModel);
        notifyDataSetChanged();
    }

    /**
     * Works as a toggle: if every entry is checked, all are unchecked, otherwise all are checked;
     * with 3 of 5 checked, all 5 become checked, and an empty list matches 0 == 0 and takes the
     * uncheck branch.
     */
    public void selectAllImages() {
        int checkBoxCount = 0;
        for (int i = 0; i < fileModels.size(); i++) {
            if (fileModels.get(i).getImageChecked()) {
                checkBoxCount++;
            }
        }
        if (checkBoxCount == fileModels.size()) {
            //Removing All Items
            for (int i = 0; i < fileModels.size(); i++) {
                wp_FileModel fileModel = new wp_FileModel();
                fileModel.setImageFilePath(fileModels.get(i).getImageFilePath());//path
                fileModel.setImageChecked(false);
                fileModels.set(i, fileModel);
            }
        } else {
            //Selecting All Items
            for (int i = 0; i < fileModels.size(); i++) {
                wp_FileModel fileModel = new wp_FileModel();
                fileModel.setImageFilePath(fileModels.get(i).getImageFilePath());//path
                fileModel.setImageChecked(true);
                fileModels.set(i, fileModel);
            }

        }
        notifyDataSetChanged();
    }

    /**
     * The count here only feeds the dialog message; files are deleted in DeleteConfirmListener
     * once Ok is pressed, rechecking each flag at that time.
     */
    public void deleteFiles() {
        int checkBoxCount = 0;
        for (int i = 0; i < fileModels.size(); i++) {
            if (fileModels.get(i).getImageChecked()) {
                checkBoxCount++;
            }
        }
        new AlertDialog.Builder(context)
                .setTitle(wp_Constants.titleConfirm)

                .setMessage("Are you sure to delete " + checkBoxCount + " Videos ?")
                .setCancelable(true)
                .setPositiveButton("Ok", new DeleteConfirmListener())
                .setNegativeButton("Cancel", new CancelListener())
                .show();

    }

    final class DeleteConfirmListener implements DialogInterface.OnClickListener {


        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // Deletes checked files from disk and drops their entries; a file that fails to delete
            // stays in the list, still checked.
            for (int i = 0; i < fileModels.size(); i++) {
                String path = fileModels.get(i).getImageFilePath();
                if (fileModels.get(i).getImageChecked()) {
                    //image is checked so delete these images
                    File fdelete = new File(path);
                    if (fdelete.delete()) {
                        fileModels.remove(i);
                        // the next item has moved into this index
                        i--;
                    }
                }
            }
            // Selection mode stays on after deleting, because checkboxVisibility is not changed
            // here.
            notifyDataSetChanged();
        }
    }

    final class CancelListener implements DialogInterface.OnClickListener {


        @Override
        public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Leaves selection mode and unchecks every entry by replacing each one with a new unchecked
     * model.
     */
    public void hideAllCheckbox() {
        checkboxVisibility = View.GONE;
        for (int i = 0; i < fileModels.size(); i++) {
            wp_FileModel fileModel = new wp_FileModel();
            fileModel.setImageFilePath(fileModels.get(i).getImageFilePath());//path
            fileModel.setImageChecked(false);
            fileModels.set(i, fileModel);
        }
        notifyDataSetChanged();
    }
}
