/*
 * Shows saved images as a grid of cells, each with a selection checkbox, and supports a select
 * mode. The checkboxVisibility field is the mode. A long press calls setVisible, which turns the
 * mode on, checks that cell and redraws, and then tells the long-click listener. In select mode a
 * tap toggles the checkbox, whose listener writes the state back into fileModels; outside it a tap
 * opens ImageGalleryActivity. The bulk methods check, uncheck or delete entries, mostly by
 * replacing each model with a fresh copy of its path and name before notifying the RecyclerView.
 */
package com.TelteDex.VidDownlaoder_adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.TelteDex.Insta.ImageGalleryActivity;
import com.TelteDex.R;
import com.TelteDex.VidDownlaoder_extras.SmoothCheckBox;
import com.TelteDex.downloadandsaver.models.wp_FileModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

public class ImageGridRecycerAdapter extends RecyclerView.Adapter<ImageGridRecycerAdapter.ViewHolderImages>{
    private Context context;
    /**
     * Holds one model per cell; list indexes are the adapter positions, and every method indexes
     * it directly.
     */
    ArrayList<wp_FileModel> fileModels;
    File file = new File(Environment.getExternalStorageDirectory() + "/InstaSave/Images/");

    /**
     * Serves as both the select-mode flag and the checkbox visibility: GONE for browsing, VISIBLE
     * for selecting. It is read at bind time and at click time, so a change shows only after a
     * redraw.
     */
    int checkboxVisibility = View.GONE;
    onItemLongClickListener longClickListener;

    /**
     * Called after a long press has turned on select mode, with the pressed position.
     */
    public interface onItemLongClickListener {
        public void onItemLongClick(int position);
    }

    public void setOnItemLongClickListener(onItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public ImageGridRecycerAdapter(Context context, ArrayList<wp_FileModel> fileModels) {
        this.context = context;
    }

    /**
     * The list is kept by reference, so the set and remove calls made here change the caller's
     * list too.
     */
    public ImageGridRecycerAdapter(Context context,ArrayList<wp_FileModel> fileModels,int type){
        this.context = context;
        this.fileModels = fileModels;
    }

    public void setClickListener(ClickListener clickListener) {
    }

    @Override
    public ImageGridRecycerAdapter.ViewHolderImages onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_row_for_image_recycler, parent, false);

        return new ViewHolderImages(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolderImages holder, final int position) {
        // The context must be an Activity, because its window supplies the screen width.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int width = displayMetrics.widthPixels;

        final wp_FileModel model = fileModels.get(position);
        final String filePath = model.getImageFilePath();

        final String fileName=model.getImageFileName();
        Log.e("file path in VidDownlaoder_adapter "+position +"  ",filePath+"");

        final Boolean fileChecked = model.getImageChecked();
        Log.e("file image is visiblity or not",fileChecked+"");

        // Only entries with a path are drawn and given listeners.
        if (filePath != null) {
            // Each cell is a third of the screen width less a margin: for a width of 1080 pixels,
            // (1080 - 10) / 3 = 356 by 180 pixels.
            Glide.with(context).load(new File(filePath)).apply(new RequestOptions().override((width - 10) / 3, 180)).into(holder.imageView);
            holder.checkBox.setVisibility(checkboxVisibility);

            // A recycled holder's listener belongs to its earlier position, so it is dropped
            // before the check state is set.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(fileChecked);
            holder.checkBox.setTag(filePath);

            holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @SuppressLint("LongLogTag")
                @Override
                public boolean onLongClick(View view) {
                    // If no long-click listener was set, the call throws and the catch logs it,
                    // with select mode already on.
                    try {
                        setVisible(position, View.VISIBLE);
                        longClickListener.onItemLongClick(position);
                    } catch (Exception e) {
                        Log.e("Exception in filemodel arrat list", "");
                    }
                    return true;
                }
            });

            // The change listener is attached only in select mode.
            if (checkboxVisibility==View.VISIBLE) {
                // The position is the one captured at bind time, so this listener writes to that
                // index.
                holder.checkBox.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SmoothCheckBox smoothCheckBox, boolean isChecked) {

                        // A new model replaces the entry, copying the path and the file name.
                        wp_FileModel model1 = new wp_FileModel();
                        model1.setImageFilePath(fileModels.get(position).getImageFilePath());
                        model1.setImageFileName(fileModels.get(position).getImageFileName());
                        if (isChecked) {
                            model1.setImageChecked(true);
                            fileModels.set(position, model1);
                            Log.e("checkbox change listener if", "called");
                        } else {
                            model1.setImageChecked(false);
                            fileModels.set(position, model1);
                            Log.e("checkbox change listener else", "called");
                        }
                    }
                });
            }

            holder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Toggling the checkbox here fires the change listener attached above, which
                    // stores the new state in fileModels.
                    if (checkboxVisibility==View.VISIBLE) {
                        if (holder.checkBox.isChecked()) {

                            holder.checkBox.setChecked(false);
                        } else {
                            holder.checkBox.setChecked(true);
                        }


                    }else {
                        // The gallery receives the file's name and its position in this list.
                        Intent intent = new Intent(context, ImageGalleryActivity.class);
                        intent.putExtra("fileName", fileName);
                        intent.putExtra("filePosition", position);
                        context.startActivity(intent);

                    }
                }
            });
            Log.e("position of recycler view", position + "");

        }

        }

    @Override
    public int getItemCount() {
        // Returns 0 while fileModels is null.
        return fileModels != null ? fileModels.size():0;
    }


    public void refreshadapter() {
        this.notifyDataSetChanged();
    }

    /**
     * Stores the count under "arrayListCount" in the private "PrefData" preferences; apply writes
     * in the background.
     */
    public void putArrayCountInSharedPref(int arraySize) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("PrefData", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("arrayListCount", arraySize);
        editor.apply();
    }

    /**
     * Unchecks every model, leaves select mode and redraws.
     */
    public void resetAdapter() {
        // Changes the models in place, unlike the other methods, which replace them with copies.
        for(wp_FileModel imgModel:fileModels){
            imgModel.isImageChecked=false;
        }

        checkboxVisibility=View.GONE;
        notifyDataSetChanged();
    }


    public class ViewHolderImages extends RecyclerView.ViewHolder{

        ImageView imageView;
        SmoothCheckBox checkBox;
        public ViewHolderImages(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img);
            checkBox = (SmoothCheckBox) itemView.findViewById(R.id.chkbox);

        }
    }

    /**
     * Checks every entry with a fresh copy of its name and path; the mode is left as it is.
     */
    public void setAsAllSelected() {

        for(int i=0;i<fileModels.size();i++){
            wp_FileModel fileModel = new wp_FileModel();
            fileModel.setImageFileName(fileModels.get(i).getImageFileName());
            fileModel.setImageFilePath(fileModels.get(i).getImageFilePath());
            fileModel.setImageChecked(true);
            fileModels.set(i,fileModel);
        }
        notifyDataSetChanged();
    }

    /**
     * Setting the mode redraws the whole list. The item at position is replaced by a checked copy
     * of its path and name.
     */
    public void setVisible(int position, int visible) {

        // The mode changes before the redraw, so every cell is rebound with its checkbox shown or
        // hidden. The position must be in range for fileModels.
        checkboxVisibility = visible;
        wp_FileModel model = new wp_FileModel();
        model.setImageFilePath(fileModels.get(position).getImageFilePath());
        model.setImageFileName(fileModels.get(position).getImageFileName());
        model.setImageChecked(true);
        fileModels.set(position, model);
        notifyDataSetChanged();
    }

    /**
     * Toggles selection of the whole list: if every entry is checked, all are unchecked, otherwise
     * all are checked. With three entries of which two are checked, one call checks all three and
     * the next unchecks them. An empty list counts 0 of 0 and takes the unchecking branch, which
     * changes nothing.
     */
    public void selectAllImages() {
        int count=0;
        for (int i=0; i<fileModels.size();i++) {
            if (fileModels.get(i).getImageChecked()) {
                count++;
            }
        }
        if(count==fileModels.size()) {
            for (int i = 0; i < fileModels.size(); i++) {
                wp_FileModel model = new wp_FileModel();
                model.setImageFilePath(fileModels.get(i).getImageFilePath());
                model.setImageFileName(fileModels.get(i).getImageFileName());
                model.setImageChecked(false);
                fileModels.set(i, model);
            }
        }
        else
        {
            for (int i = 0; i < fileModels.size(); i++) {
                wp_FileModel model = new wp_FileModel();
                model.setImageFilePath(fileModels.get(i).getImageFilePath());
                model.setImageFileName(fileModels.get(i).getImageFileName());
                model.setImageChecked(true);
                fileModels.set(i, model);
            }

        }
        notifyDataSetChanged();
    }

    public void deleteFiles() {
        // The count only feeds the confirmation message, for example "Are you sure to delete 2
        // Images ?"; nothing is deleted until Ok is pressed.
        int count = 0;

        for (int i = 0; i < fileModels.size(); i++) {
            if (fileModels.get(i).getImageChecked()) {
                count++;
            }
        }

        new android.app.AlertDialog.Builder(context).setTitle("Confirm")
                .setMessage("Are you sure to delete " + count + " Images ?")
                .setCancelable(true)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Example: for [A checked, B, C checked] with both deletes succeeding, A
                        // is removed at index 0 and B moves to 0 and is skipped. C is then removed
                        // at index 1, leaving [B].
                        for (int i = 0; i < fileModels.size(); i++) {
                            String path = fileModels.get(i).getImageFilePath();
                            if (fileModels.get(i).getImageChecked()) {
                                File file = new File(path);
                                Log.e("file  no ",i+" is delete ");
                                // A file that fails to delete keeps its entry, still checked.
                                if (file.delete()) {
                                    fileModels.remove(i);
                                    notifyItemRemoved(i);
                                    // the next item has shifted into this index
                                    i--;
                                }
                            }
                        }
                        // A full redraw follows the per-item removal notices.
                        notifyDataSetChanged();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Leaves select mode and unchecks everything, keeping the paths and names.
     */
    public void hideAllCheckbox() {
        checkboxVisibility=View.GONE;
        for(int i=0;i<fileModels.size();i++){
            wp_FileModel model=new wp_FileModel();
        model.setImageFilePath(fileModels.get(i).getImageFilePath());
        model.setImageFileName(fileModels.get(i).getImageFileName());
        model.setImageChecked(false);
        fileModels.set(i,model);
        }
        notifyDataSetChanged();
    }

    public interface ClickListener {
        void itemClicked(View view, int position);
    }
}
