/*
 * Lists the entries in the status folder whose paths contain ".mp4" in a three-column grid, with
 * long-press selection, a two-group options menu, app sharing and a confirmed copy into an
 * app-named folder. onCreateView builds videoFiles through fetchImageLocationAndName and hands it
 * to the video adapter, whose checked flags SaveFiles reads. Chosen names go into
 * wp_RecentImagesFragment's static selectedFileNames, and this class's own copyDirectory copies
 * from that list, so the two fragments share it.
 */
package com.TelteDex.downloadandsaver.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.TelteDex.R;
import com.TelteDex.downloadandsaver.adapter.wp_VideoGridRecycerAdapter;
import com.TelteDex.downloadandsaver.extras.wp_Constants;
import com.TelteDex.downloadandsaver.extras.wp_UtilsV;
import com.TelteDex.downloadandsaver.models.wp_FileModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class wp_RecentVideosFragment extends Fragment implements wp_VideoGridRecycerAdapter.onItemLongClickListener {

    private View rootView;
    /**
     * Set only when storage is mounted; otherwise it stays null and nothing is listed.
     */
    private File videoDir;
    private File[] videoFileArray;
    private ArrayList<wp_FileModel> videoFiles;
    wp_VideoGridRecycerAdapter videoAdapter;
    private RecyclerView recyclerView;
    /**
     * True from a long press until close; onCreateOptionsMenu reads it to choose the visible
     * group.
     */
    private boolean selectionMode;
    /**
     * Must be set by onCreateOptionsMenu before onItemLongClick or the action handlers change its
     * groups.
     */
    private Menu menu;
    AlertDialog confirmDialog;
    String downloadSubPath = "";
    /**
     * Same fixed status folder as the image fragment; both the listing and the copy use it.
     */
    File statusesDir = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");
    /**
     * Starts at the external storage root because downloadSubPath is empty; the Yes listener
     * reassigns it.
     */
    File downloadDir = new File(Environment.getExternalStorageDirectory() + downloadSubPath);

    public wp_RecentVideosFragment() {
        // Required empty public constructor
    }

    /**
     * Uses the same "tab_position" key as the image fragment's TAB_POSITION.
     */
    public static wp_RecentVideosFragment newInstance(int position) {
        wp_RecentVideosFragment fragment = new wp_RecentVideosFragment();
        Bundle args = new Bundle();
        args.putInt("tab_position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Needed so the fragment's options menu callbacks are called.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.wp_fragment_saved_video, container, false);
        // Must run before the adapter is built, because it replaces videoFiles with a new list
        // object that the adapter then keeps.
        fetchImageLocationAndName();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.videoGridRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setHasFixedSize(true);
        videoAdapter = new wp_VideoGridRecycerAdapter(getActivity(), videoFiles, wp_Constants.RECENT_VIDEO);
        recyclerView.setAdapter(videoAdapter);


        // Long presses come back here and turn on selection mode.
        videoAdapter.setOnItemLongClickListener(this);
        return rootView;
    }

    public void fetchImageLocationAndName() {


        // Only read the statuses folder when external storage is mounted
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // If storage is not mounted, videoDir keeps null or its value from an earlier call,
            // and a toast is shown instead.
            videoDir = new File(statusesDir + File.separator);
            Log.e("file location", videoDir.toString());
        } else {
            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        }


// if videoDir is acutal a Directory.
        videoFiles = new ArrayList<wp_FileModel>();
        if (videoDir != null && videoDir.isDirectory()) {

            // listFiles returns null on an I/O error, and then the list stays empty.
            videoFileArray = videoDir.listFiles();

            if (videoFileArray != null) {
                Log.e("file length", "" + videoFileArray.length);
                for (int i = 0; i < videoFileArray.length; i++) {
                    String imgPath = videoFileArray[i].getAbsolutePath();
                    // Matches ".mp4" anywhere in the full path, case-sensitive: "clip.mp4" is
                    // added, "clip.MP4" is not.
                    if (imgPath.contains(".mp4")) {

                        wp_FileModel model = new wp_FileModel();
                        // Only the path and the checked flag are set; the file name is not.
                        model.setImageFilePath(imgPath);
                        model.setImageChecked(false);
                        videoFiles.add(model);

                    }
                    Log.e("file path string ", imgPath);
                }
            }
        }
    }

    @Override
    public void onItemLongClick(int position) {
        selectionMode = true;


        // Shows the selection group and hides the normal one.
        menu.setGroupVisible(R.id.menuGroup1, true);
        menu.setGroupVisible(R.id.menuGroup2, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Rebuilds the menu with the group that matches selectionMode, so a menu recreated during
        // selection keeps the selection actions.
        getActivity().getMenuInflater().inflate(R.menu.wp_menu_recent_video_fragment, menu);
        this.menu = menu;
        if (selectionMode) {
            this.menu.setGroupVisible(R.id.menuGroup1, true);
            this.menu.setGroupVisible(R.id.menuGroup2, false);
        } else {
            super.onCreateOptionsMenu(menu, inflater);
            this.menu.setGroupVisible(R.id.menuGroup1, false);
            this.menu.setGroupVisible(R.id.menuGroup2, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true, so each matched branch counts as handled; only the final else asks the base
        // class.
        boolean handled = true;
        int id = item.getItemId();
        if (id == R.id.action_close) {
            selectionMode = false;
            menu.setGroupVisible(R.id.menuGroup1, false);
            menu.setGroupVisible(R.id.menuGroup2, true);
            videoAdapter.hideAllCheckbox();

        } else if (id == R.id.action_download) {
            // Only opens the confirm dialog; the copy happens in VideoSaveConfirmListener.
            SaveFiles();
        } else if (id == R.id.action_select_all) {
            videoAdapter.selectAllImages();
        } else if (id == R.id.action_rate_us) {
            try {
                // Tries the store app's market: scheme first and falls back to the web page for
                // the same package.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName())));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
            }
        } else if (id == R.id.action_share_this_app) {
            shareThisApp();
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Builds the same chooser as the image fragment: explicit text/plain ACTION_SEND entries with
     * a store link, using getContext() for the package name and manager.
     */
    public void shareThisApp() {
        Resources resources = getResources();

        Intent emailIntent = new Intent();
        emailIntent.setType("text/plain");

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String app_title = getString(R.string.app_name);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, app_title);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "\n" + resources.getString(R.string.share_subject) + "\n\nhttps://play.google.com/store/apps/details?id=" + getContext().getPackageName() + " \n\n");

        Intent openInChooser = Intent.createChooser(emailIntent, resources.getString(R.string.share_chooser_text));

        // One labeled entry for each activity that accepts a text/plain ACTION_SEND.
        List<ResolveInfo> resInfo = getContext().getPackageManager().queryIntentActivities(sendIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
        for (int i = 0; i < resInfo.size(); i++) {
            // Extract the label, append it, and repackage it in a
            // LabeledIntent
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, app_title);
            intent.putExtra(Intent.EXTRA_TEXT, "\n" + resources.getString(R.string.share_subject) + "\n\nhttps://play.google.com/store/apps/details?id=" + getContext().getPackageName() + "\n\n");
            intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(getContext().getPackageManager()), ri.icon));
        }

        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);

        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(openInChooser);
    }

    /**
     * Fills the image fragment's static name list, clearing any names stored there, then asks for
     * confirmation even when the count is 0.
     */
    public void SaveFiles() {
        wp_RecentImagesFragment.selectedFileNames.clear();
        int selectedFileCount = 0;
        for (int j = 0; j < videoFiles.size(); j++) {
            if (videoFiles.get(j).getImageChecked()) {
                selectedFileCount = selectedFileCount + 1;
                // For example, ".../.Statuses/v1.mp4" adds "v1.mp4".
                wp_RecentImagesFragment.selectedFileNames.add(videoFiles.get(j).getImageFilePath().substring(videoFiles.get(j).getImageFilePath().lastIndexOf("/") + 1) + "");
            }
        }
        confirmDialog = new AlertDialog.Builder(getActivity()).create();
        confirmDialog.setTitle("Confirm");
        confirmDialog.setMessage("Are you sure to save " + selectedFileCount + " videos ?");
        confirmDialog.setCancelable(true);

        // Listeners are attached before show so the button colors apply on first display.
        confirmDialog.setOnShowListener(new VideoDialogShowListener());
        confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new VideoSaveConfirmListener());
        confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new VideoSaveCancelListener());
        confirmDialog.show();
        confirmDialog.getWindow().setGravity(Gravity.CENTER);

    }


    /**
     * Closes the dialog without copying; selection mode and the checkboxes stay on.
     */
    class VideoSaveCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            confirmDialog.dismiss();
        }
    }

    /**
     * Colors both buttons once they exist, which is only after show.
     */
    class VideoDialogShowListener implements DialogInterface.OnShowListener {
        @Override
        public void onShow(DialogInterface dialog) {
            confirmDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
            confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Points downloadDir at "/" + app name + "/" under external storage and copies the shared name
     * list from statusesDir there, with a toast for success or failure.
     */
    class VideoSaveConfirmListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            try {
                downloadSubPath = "/" + getResources().getString(R.string.app_name) + "/";
                downloadDir = new File(Environment.getExternalStorageDirectory() + downloadSubPath);
                // statusesDir is a directory, so each name in selectedFileNames is copied through
                // a recursive call.
                copyDirectory(statusesDir, downloadDir);
                Toast.makeText(getContext(), "Selected Vedio has been downloaded.", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            // Runs whether or not the copy threw; the menu groups are left as they were.
            videoAdapter.hideAllCheckbox();
            confirmDialog.dismiss();
        }
    }


    /**
     * Works like the image fragment's copy but reads wp_RecentImagesFragment.selectedFileNames: a
     * directory source copies only the listed names, and a file source copies its bytes.
     */
    public void copyDirectory(File sourceLocation, File targetLocation)
            throws IOException {

        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists()) {
                // The mkdirs result is not checked; a failure surfaces as an IOException from
                // FileOutputStream.
                targetLocation.mkdirs();
            }

            // An empty name list copies nothing and raises no error.
            for (int j = 0; j < wp_RecentImagesFragment.selectedFileNames.size(); j++) {
                copyDirectory(new File(sourceLocation, wp_RecentImagesFragment.selectedFileNames.get(j)),
                        new File(targetLocation, wp_RecentImagesFragment.selectedFileNames.get(j)));
            }
        } else {

            // Both streams are closed when the copy ends or throws.
            try (InputStream in = new FileInputStream(sourceLocation);
                 OutputStream out = new FileOutputStream(targetLocation)) {
                // Copy the bits from input stream to output stream
                byte[] buf = new byte[1024];
                int len;
                // Stops when read returns -1 at end of file, writing only the bytes read each
                // time.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
    }


    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    /**
     * Counts calls under "clickCount" through wp_UtilsV. For example, a stored 3 becomes 4 and
     * false is returned, while a stored 5 is reset to 0 and true is returned.
     */
    public boolean showFullScreenAd() {
        boolean showAd = false;

        int clickCount = wp_UtilsV.getValue(getActivity(), "clickCount");
        if (clickCount >= 5) {
            //SHOW THE FULL SCREEN ADD `
            showAd = true;
            wp_UtilsV.putValue(getContext(), "clickCount", 0);
        } else {
            wp_UtilsV.putValue(getActivity(), "clickCount", ++clickCount);
        }
        return showAd;
    }
}
