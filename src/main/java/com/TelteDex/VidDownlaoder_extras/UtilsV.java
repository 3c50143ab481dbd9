/*
 * Lists .mp4 files from a storysaver Images folder on external storage as wp_FileModel entries,
 * showing an alert dialog when the folder is missing or empty. It also stores and reads ints in
 * the private prefData preferences and reports screen width. The instance methods use the Context
 * given to the constructor; the static ones take a Context per call.
 */
package com.TelteDex.VidDownlaoder_extras;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Environment;
import android.view.Display;
import android.view.WindowManager;

import com.TelteDex.downloadandsaver.models.wp_FileModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

 public class UtilsV {

    private Context context;
    /**
     * Reassigned on every putValue and getValue call, so it holds only the instance fetched last.
     */
    private static SharedPreferences sharedPreferences;


    public UtilsV(Context context) {
        this.context = context;
    }
    /**
     * Returns an empty list when the folder is missing, unreadable, empty or has no .mp4 files;
     * the first two cases also show a dialog, which needs a Context able to display one.
     */
    public ArrayList<wp_FileModel> getFilePaths() {
        ArrayList<wp_FileModel> videosFile = new ArrayList<>();

        File directory = new File(Environment.getExternalStorageDirectory() + "/storysaver/Images/");
        if (directory.isDirectory()) {
            File[] listOfFiles = directory.listFiles();
            // A folder that cannot be listed counts as empty.
            if (listOfFiles == null) listOfFiles = new File[0];
            // Reverse natural File order sorts by path descending, so names that sort later come
            // first.
            Arrays.sort(listOfFiles, Collections.<File>reverseOrder());
            // An unreadable folder reaches here as an empty array and gets the "No videos found"
            // dialog.
            if (listOfFiles.length > 0) {
                for (File file : listOfFiles) {
                    // The .mp4 test below runs on the whole path, so a name like clip.mp4.part
                    // also passes.
                    String filePath = file.getAbsolutePath();
                    String fileName = file.getName();

                    // Checking for only video files
                    if (filePath.contains(".mp4")) {
                        wp_FileModel fileModel = new wp_FileModel();
                        // Every entry starts unselected.
                        fileModel.setImageChecked(false);
                        fileModel.setImageFilePath(filePath);
                        fileModel.setImageFileName(fileName);


                        videosFile.add(fileModel);

                    }
                }

            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert
                        .setTitle("No videos found !")
                        .setMessage("Your saved videos will appear here")
                        .setPositiveButton("OK", null);
                alert.show();

            }
        } else {
            // Showing AlertDialog if storysaver folder not occur in directory

            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert
                    .setTitle("Error!")
                    .setMessage("Sorry, this is embarrasing!!\nLet us know about this via email")
                    .setPositiveButton("OK", null);
            alert.show();
        }

        return videosFile;
    }

    public static void putValue(Context context, String key, int value) {
        sharedPreferences = context.getSharedPreferences(Shkeys.prefData, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so
        // getValue in the same process sees the new value right away.
        editor.apply();
    }


    public static int getValue(Context context, String key) {
        sharedPreferences = context.getSharedPreferences(Shkeys.prefData, context.MODE_PRIVATE);
        // A key never stored reads as 0.
        return sharedPreferences.getInt(key, 0);
    }
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point screenSize = new Point();
        // Where getSize is missing the call throws NoSuchMethodError, and the older getWidth and
        // getHeight fill the point instead; only the width is returned.
        try {
            display.getSize(screenSize);
        } catch (java.lang.NoSuchMethodError e) {
            screenSize.x = display.getWidth();
            screenSize.y = display.getHeight();
        }
        return screenSize.x;
    }
}
