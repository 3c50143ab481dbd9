/*
 * Lists saved .mp4 videos from a folder named after the app under external storage, showing an
 * alert dialog when that folder is missing or has no entries. It also stores and reads int values
 * in a private preferences file, and measures the display width. Instance methods use the Context
 * given to the constructor, while the static preference helpers take their own Context and
 * overwrite the shared static field on each call.
 */
package com.TelteDex.downloadandsaver.extras;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Environment;
import android.view.Display;
import android.view.WindowManager;

import com.TelteDex.R;
import com.TelteDex.downloadandsaver.models.wp_FileModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class wp_UtilsV {

    private Context context;

    /**
     * Reassigned by every putValue and getValue call, so it holds whichever "prefData" handle was
     * opened last.
     */
    private static SharedPreferences preferences;

    public wp_UtilsV(Context context) {
        this.context=context;
    }

    /**
     * for getting the saved videos (.mp4 files in the app folder)
     *
     * @return list of file models (containing paths and names)
     */
    public ArrayList<wp_FileModel> getFilePaths() {


        String fileName;
        boolean isMp4;
        ArrayList<wp_FileModel> imagePaths = new ArrayList<>();

        // The folder name is appended to the storage root, e.g. "/storage/emulated/0" plus
        // "/<app_name>/".
        String targetPath = "/" + context.getString(R.string.app_name)+"/";
        File targetDirectory = new File(Environment.getExternalStorageDirectory() + targetPath);

        if (targetDirectory.isDirectory()) {
            File[] files = targetDirectory.listFiles();
            // listFiles() returns null when the folder can't be read
            if (files == null) {
                files = new File[0];
            }
            // Reverse natural File order compares path names lexicographically, so "b.mp4" comes
            // before "a.mp4".
            Arrays.sort(files, Collections.<File>reverseOrder());

            // Only an empty or unreadable folder shows this dialog; a folder holding only non-.mp4
            // files returns an empty list silently.
            if (files.length > 0) {
                for (File file : files) {

                    String path = file.getAbsolutePath();
                    fileName = file.getName();

                    // Only names ending in ".mp4" count as saved videos.
                    isMp4 = path.endsWith(".mp4");


                    if (isMp4){
                        wp_FileModel model = new wp_FileModel();
                        // Every model starts unchecked.
                        model.setImageChecked(false);
                        model.setImageFilePath(path);
                        model.setImageFileName(fileName);
                        imagePaths.add(model);
                    }


                }
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setTitle("No videos found !");
                alertDialog.setMessage("Your saved videos will appear here");
                alertDialog.setPositiveButton("OK", null);
                alertDialog.show();
            }


        } else {
            // Reached when the path is missing or is a regular file.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle("Error!");
            alertDialog.setMessage("Sorry, this is embarrasing!!\nLet us know about this via email");
            alertDialog.setPositiveButton("OK", null);
            alertDialog.show();
        }

        // Both failure branches still return the empty list after showing their dialog.
        return imagePaths;
    }



    public static void putValue(Context context,
                                String key, int pos) {
        preferences = context
                .getSharedPreferences("prefData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, pos);
        // apply() writes to disk asynchronously, but a following getValue already sees the new
        // value in memory.
        editor.apply();
    }

    public static int getValue(Context context, String key) {
        preferences = context
                .getSharedPreferences("prefData", Context.MODE_PRIVATE);
        // A missing key yields 0, which is indistinguishable from a stored 0.
        return preferences.getInt(key, 0);
    }


    public int getScreenWidth() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();

        // If getSize is unavailable, the catch falls back to getWidth and getHeight; only the
        // width is returned.
        try {
            display.getSize(size);
        } catch (NoSuchMethodError ignore) {
            size.x = display.getWidth();
            size.y = display.getHeight();
        }

        int screenWidth = size.x;
        return screenWidth;
    }

}
