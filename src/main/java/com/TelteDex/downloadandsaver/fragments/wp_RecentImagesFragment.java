/*
 * Lists the image files (.jpg, .jpeg, .png, .gif) in the status folder on external storage in a
 * three-column grid. A long press lets the user pick some, then share them or copy them into a
 * folder named after the app. onCreateView fills mediaFiles through fetchImageLocationAndName and
 * hands that same list to the adapter, which sets each model's checked flag; the share and save
 * actions read those flags back. The options menu has two groups that selectionMode switches
 * between: group 1 while selecting, group 2 otherwise. Saving goes through a confirm dialog:
 * SaveFiles fills the static selectedFileNames, and the Yes listener copies only those names.
 */
package com.TelteDex.downloadandsaver.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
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
import com.TelteDex.downloadandsaver.adapter.wp_ImageGridRecycerAdapter;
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

public class wp_RecentImagesFragment extends Fragment implements wp_ImageGridRecycerAdapter.onItemLongClickListener {
    /**
     * Key under which newInstance stores the tab index in the arguments bundle.
     */
    public static final String TAB_POSITION = "tab_position";
    /**
     * Built in setRecyclerView over mediaFiles; the menu actions use it to select all items or
     * hide the checkboxes.
     */
    wp_ImageGridRecycerAdapter imageAdapter;
    /**
     * Menu last passed to onCreateOptionsMenu; onItemLongClick and the action handlers switch its
     * groups, so it must be set before they run.
     */
    Menu menu;
    private View rootView;
    private RecyclerView recyclerView;
    private Context appContext;
    private File[] mediaFileArray;
    /**
     * Scratch fields that the fetch loop overwrites for each listed file.
     */
    private String filePath, fileName;
    private ArrayList<wp_FileModel> mediaFiles;
    private File mediaDir;
    /**
     * True from a long press until close or a successful save; onCreateOptionsMenu reads it to
     * choose the visible group.
     */
    private boolean selectionMode;
    /**
     * Empty until the Yes listener sets it to "/" + app name + "/", so downloadDir starts as the
     * external storage root itself.
     */
    String downloadSubPath = "";
    /**
     * Fixed source folder for both the listing and the copy; it is built once and not tied to the
     * storage state check.
     */
    File statusesDir = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");
    File downloadDir = new File(Environment.getExternalStorageDirectory() + downloadSubPath);
    /**
     * Rebuilt on each SaveFiles call; the nested listeners reach the dialog through this field,
     * not through their dialog argument.
     */
    AlertDialog confirmDialog;
    /**
     * Static, so it is shared by every instance of this fragment and by the video fragment, which
     * clears, fills and reads the same list.
     */
    static ArrayList<String> selectedFileNames = new ArrayList<>();

    public wp_RecentImagesFragment() {
        // Required empty public constructor
    }

    /**
     * Factory that puts the tab position into the fragment's arguments before returning it.
     */
    public static wp_RecentImagesFragment newInstance(int position) {
        wp_RecentImagesFragment fragment = new wp_RecentImagesFragment();
        Bundle args = new Bundle();
        args.putInt(TAB_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Application context, used later for the package name and the package manager.
        appContext = getActivity().getApplicationContext();
        // Created once per fragment; the fetch empties it before filling it again, so a view
        // created again without a new onCreate lists each file once.
        mediaFiles = new ArrayList<>();
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.wp_fragment_saved_images, container, false);
        // Must come after inflation, because setRecyclerView looks up the grid inside rootView.
        setRecyclerView();
        return rootView;
    }

    public void setRecyclerView() {

        // Fills mediaFiles before the adapter is built on it, so the first layout already shows
        // every matching file.
        fetchImageLocationAndName();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.imgGridRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setHasFixedSize(true);
        // The adapter gets the same list object, so the checked flags it sets are the ones that
        // share and save read.
        imageAdapter = new wp_ImageGridRecycerAdapter(getActivity(), mediaFiles, wp_Constants.RECENT_IMAGE);
        recyclerView.setAdapter(imageAdapter);
        // Routes long presses here, which turns on selection mode.
        imageAdapter.setOnItemLongClickListener(this);
    }

    /**
     * this method fetches file name and file location information and file.
     */
    public void fetchImageLocationAndName() {

        // Only read the statuses folder when external storage is mounted
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // If storage is not mounted, mediaDir keeps null or its value from an earlier call;
            // with null the list below stays empty.
            mediaDir = new File(statusesDir + File.separator);
            Log.e("file location", mediaDir.toString());
        } else {
            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        }

        mediaFiles.clear();
        // if mediaDir is acutal a Directory.
        if (mediaDir != null && mediaDir.isDirectory()) {
            // put list of files in mediaFileArray
            mediaFileArray = mediaDir.listFiles();

            // listFiles returns null on an I/O error, and then nothing is added.
            if (mediaFileArray != null) {
                Log.e("file length", "" + mediaFileArray.length);
                for (int i = 0; i < mediaFileArray.length; i++) {
                    filePath = mediaFileArray[i].getAbsolutePath();
                    fileName = mediaFileArray[i].getName();
                    // Case-sensitive suffix test: "a.jpg" is added, "a.JPG" is not, and files such
                    // as videos are left out.
                    if (fileName.endsWith(".jpg") ||
                            fileName.endsWith(".jpeg") ||
                            fileName.endsWith(".png") ||
                            fileName.endsWith(".gif")) {

                        wp_FileModel model = new wp_FileModel();
                        model.setImageFilePath(filePath);
                        model.setImageFileName(fileName);
                        // Every entry starts unselected, whatever was checked before the refetch.
                        model.setImageChecked(false);
                        mediaFiles.add(model);
                    }
                }

            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Runs whenever the menu is created again, so it restores the group that matches
        // selectionMode.
        getActivity().getMenuInflater().inflate(R.menu.wp_menu_recent_images_fragment, menu);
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
        boolean handled = false;
        int id = item.getItemId();

        if (id == R.id.action_share) {
            ArrayList<Uri> files = new ArrayList<Uri>();
            for (int i = 0; i < mediaFiles.size(); i++) {
                if (mediaFiles.get(i).getImageChecked()) {
                    Log.e("image is checked or not", mediaFiles.get(i).getImageChecked() + "");
                    Log.e("imag file path for shar", mediaFiles.get(i).getImageFilePath());
                    File file = new File(mediaFiles.get(i).getImageFilePath());
                    Uri uri = Uri.fromFile(file);
                    files.add(uri);
                }
            }

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            // The type is image/jpeg for every file, including png and gif entries.
            intent.setType("image/jpeg");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Share images..."));

            handled = true;
        } else if (id == R.id.action_rate_us) {
            try {
                // Tries the store app's market: scheme first; if no activity handles it, opens the
                // web page for the same package.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appContext.getPackageName())));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appContext.getPackageName())));
            }
            handled = true;
        }else if (id == R.id.action_share_this_app) {

            shareThisApp();
            handled = true;
        } else if (id == R.id.action_download) {
            // Only opens the confirm dialog; the copy happens in ImageSaveConfirmListener.
            SaveFiles();
            handled = true;
        } else if (id == R.id.action_close) {
            // Leaves selection mode and swaps back to group 2; the adapter's hideAllCheckbox
            // handles the grid.
            selectionMode = false;
            menu.setGroupVisible(R.id.menuGroup1, false);
            menu.setGroupVisible(R.id.menuGroup2, true);
            imageAdapter.hideAllCheckbox();
            handled = true;
        } else if (id == R.id.action_select_all) {
            imageAdapter.selectAllImages();
            handled = true;
        } else {
            // Ids not matched above go to the base class, which returns false unless it handles
            // them.
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onItemLongClick(int position) {
        // Shows the selection group; menu must already be set by onCreateOptionsMenu.
        selectionMode = true;
        menu.setGroupVisible(R.id.menuGroup1, true);
        menu.setGroupVisible(R.id.menuGroup2, false);
    }


    /**
     * The chooser's own target intent has no action, so the listed targets come from
     * EXTRA_INITIAL_INTENTS: one explicit ACTION_SEND intent per activity that accepts text/plain,
     * each carrying the app name as subject and a store link as text.
     */
    public void shareThisApp() {
        Resources resources = getResources();

        Intent emailIntent = new Intent();
        emailIntent.setType("text/plain");

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String app_title = getString(R.string.app_name);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, app_title);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "\n" + resources.getString(R.string.share_subject) + "\n\nhttps://play.google.com/store/apps/details?id=" + appContext.getPackageName() + " \n\n");

        Intent openInChooser = Intent.createChooser(emailIntent, resources.getString(R.string.share_chooser_text));

        // Finds every activity that can receive a text/plain ACTION_SEND; each one becomes one
        // labeled chooser entry.
        List<ResolveInfo> resInfo = appContext.getPackageManager().queryIntentActivities(sendIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
        for (int i = 0; i < resInfo.size(); i++) {
            // Extract the label, append it, and repackage it in a
            // LabeledIntent
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            Intent intent = new Intent();
            // Explicit component, so the entry opens exactly that activity.
            intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, app_title);
            intent.putExtra(Intent.EXTRA_TEXT, "\n" + resources.getString(R.string.share_subject) + "\n\nhttps://play.google.com/store/apps/details?id=" + appContext.getPackageName() + "\n\n");
            // Label and icon come from the resolved activity, so the chooser shows its usual name.
            intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(appContext.getPackageManager()), ri.icon));
        }

        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);

        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(openInChooser);
    }

    /**
     * Stores the file name of each checked item and counts them, then asks for confirmation. For
     * example, ".../.Statuses/abc.jpg" gives "abc.jpg". The dialog is shown even when the count is
     * 0.
     */
    public void SaveFiles() {
        selectedFileNames.clear();
        int selectedFileCount = 0;
        for (int j = 0; j < mediaFiles.size(); j++) {
            if (mediaFiles.get(j).getImageChecked()) {
                selectedFileCount = selectedFileCount + 1;
                // Takes the text after the last "/"; with no "/" lastIndexOf gives -1 and the
                // whole path is kept.
                selectedFileNames.add(mediaFiles.get(j).getImageFilePath().substring(mediaFiles.get(j).getImageFilePath().lastIndexOf("/") + 1) + "");
            }
        }
        confirmDialog = new AlertDialog.Builder(getActivity()).create();
        confirmDialog.setTitle("Confirm");
        confirmDialog.setMessage("Are you sure to save " + selectedFileCount + " Images ?");
        confirmDialog.setCancelable(true);

        // Listeners are attached before show, so the show listener colors both buttons on first
        // display.
        confirmDialog.setOnShowListener(new ImageDialogShowListener());
        confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new ImageSaveConfirmListener());
        confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new ImageSaveCancelListener());
        confirmDialog.show();
        // Gravity is set on the window after show has created it.
        confirmDialog.getWindow().setGravity(Gravity.CENTER);
    }


    /**
     * For a directory, creates the target directory if needed and copies only the names in
     * selectedFileNames, each through a recursive call; for a file, copies its bytes.
     */
    public void copyDirectory(File sourceLocation, File targetLocation)
            throws IOException {

        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists()) {
                // The mkdirs result is not checked; if creation fails, the FileOutputStream below
                // throws and the IOException reaches the caller.
                targetLocation.mkdirs();
            }

            // An empty name list copies nothing and returns normally.
            for (int j = 0; j < selectedFileNames.size(); j++) {
                copyDirectory(new File(sourceLocation, selectedFileNames.get(j)),
                        new File(targetLocation, selectedFileNames.get(j)));
            }
        } else {

            // Both streams are closed when the copy ends or throws.
            try (InputStream in = new FileInputStream(sourceLocation);
                 OutputStream out = new FileOutputStream(targetLocation)) {
                // Copy the bits from input stream to output stream
                byte[] buf = new byte[1024];
                int len;
                // Loops until read returns -1 at end of file, writing only the len bytes read each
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
     * Closes the dialog without copying; selection mode and the checkboxes stay as they are.
     */
    class ImageSaveCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            confirmDialog.dismiss();
        }
    }

    /**
     * Colors both buttons once the dialog is showing, since getButton only returns them after
     * show.
     */
    class ImageDialogShowListener implements DialogInterface.OnShowListener {
        @Override
        public void onShow(DialogInterface dialog) {
            confirmDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
            confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Points downloadDir at the app-named folder and copies the selected names there. Selection
     * mode ends and group 2 comes back only if the copy did not throw.
     */
    class ImageSaveConfirmListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            try {
                // For example, app name "Saver" gives "/Saver/", so files land in <external
                // storage>/Saver/.
                downloadSubPath = "/" + getResources().getString(R.string.app_name) + "/";
                downloadDir = new File(Environment.getExternalStorageDirectory() + downloadSubPath);
                // statusesDir is a directory, so this takes the branch that copies each name in
                // selectedFileNames.
                copyDirectory(statusesDir, downloadDir);
                selectionMode = false;
                menu.setGroupVisible(R.id.menuGroup1, false);
                menu.setGroupVisible(R.id.menuGroup2, true);
                imageAdapter.hideAllCheckbox();
                Toast.makeText(getContext(), "Selected Images has been downloaded.", Toast.LENGTH_SHORT).show();


            } catch (IOException e) {
                // On failure, selection mode and the menu stay unchanged; files copied before the
                // error remain in the target.
                Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            // Runs on failure too.
            confirmDialog.dismiss();
        }
    }

    public boolean showFullScreenAd() {
        boolean showAd = false;

        // Counts calls; starting from 0, the sixth call and every sixth one after it returns true
        // and resets the stored count to 0.
        int clickCount = wp_UtilsV.getValue(getActivity(), "clickCount");
        // For example, a stored 4 becomes 5 and false is returned; the next call sees 5, stores 0
        // and returns true.
        if (clickCount >= 5) {
            //SHOW THE FULL SCREEN ADD `
            showAd = true;
            wp_UtilsV.putValue(getActivity(), "clickCount", 0);
        } else {
            wp_UtilsV.putValue(getActivity(), "clickCount", ++clickCount);
        }
        return showAd;
    }
}
