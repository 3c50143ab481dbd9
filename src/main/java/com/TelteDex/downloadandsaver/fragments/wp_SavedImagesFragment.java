/*
 * Shows the .jpg, .png and .gif files found directly in the app-name folder on external storage as
 * a three-column grid, and lets the user select, share or delete them. setRecyclerView drives each
 * refresh: fetchImageLocationAndName rebuilds fileModels from disk, then a new
 * wp_ImageGridRecycerAdapter is built over that list with this fragment as its long-click
 * listener. A long click turns on selectionMode and swaps the menu to menuGroup1, and the
 * selection actions read the checked flags on the shared fileModels list. Deletion goes through a
 * confirmation dialog whose inner listeners reach back into this fragment's fields and finish with
 * a rescan.
 */
package com.TelteDex.downloadandsaver.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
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

import com.TelteDex.Appdata;
import com.TelteDex.R;
import com.TelteDex.downloadandsaver.adapter.wp_ImageGridRecycerAdapter;
import com.TelteDex.downloadandsaver.extras.wp_Constants;
import com.TelteDex.downloadandsaver.extras.wp_UtilsV;
import com.TelteDex.downloadandsaver.models.wp_FileModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class wp_SavedImagesFragment extends Fragment implements wp_ImageGridRecycerAdapter.onItemLongClickListener {
    public static final String TAB_POSITION = "tab_position";
    /**
     * Replaced by a new list on every scan; the share, count and delete loops read the checked
     * flags from whichever list is current.
     */
    ArrayList<wp_FileModel> fileModels;
    wp_ImageGridRecycerAdapter imageAdapter;
    /**
     * Kept so the inner dialog listeners can dismiss it and style its buttons; replaced on each
     * deleteFiles call.
     */
    AlertDialog confirmDialog;
    /**
     * The menu passed to onCreateOptionsMenu, kept so long clicks and deletions can switch the
     * visible group later; null until the menu has been created.
     */
    Menu optionsMenu;

    private RecyclerView imageRecyclerView;
    //this basePath to select only that folder where app saved images
    private String basePath = "";
    /**
     * Computed once, when the fragment is constructed: the storage root. Scans list the app-name
     * folder built inside fetchImageLocationAndName.
     */
    private File storageDirectory = new File(Environment.getExternalStorageDirectory() + basePath);
    private File[] imageFiles;
    private File imageDirectory;
    private View rootView;
    /**
     * True between a long click and the close action; decides which menu group onCreateOptionsMenu
     * shows when the menu is rebuilt.
     */
    private boolean selectionMode;
    /**
     * Application context taken in onCreate; the rate and share-app actions use it for the package
     * name and the PackageManager.
     */
    private Context appContext;

    public wp_SavedImagesFragment() {
    }

    /**
     * Passes the tab index in the arguments Bundle, which the framework keeps when it recreates
     * the fragment.
     */
    public static wp_SavedImagesFragment newInstance(int tabPosition) {
        wp_SavedImagesFragment fragment = new wp_SavedImagesFragment();
        Bundle args = new Bundle();
        args.putInt(TAB_POSITION, tabPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // getActivity() is non-null here because onCreate runs after the fragment is attached.
        appContext = getActivity().getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wp_fragment_saved_images, container, false);
        setRecyclerView();
        return rootView;
    }

    /**
     * Matches on the name suffix with a case-sensitive endsWith, so photo.jpg is kept while
     * photo.JPG and clip.mp4 are skipped, and subfolders are not entered. If storage is not
     * mounted, only a Toast is shown and imageDirectory keeps its previous value, so a first scan
     * gives an empty list but a later one may still read the old directory.
     */
    public void fetchImageLocationAndName() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String appFolderPath = "/" + getResources().getString(R.string.app_name) + "/";
            File file = new File(Environment.getExternalStorageDirectory() + appFolderPath);
            imageDirectory = new File(file + File.separator);
            Log.e("file location", imageDirectory.toString());
        } else {
            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG)
                    .show();
        }

        // A fresh list each call, so earlier checks are dropped; the order follows what listFiles
        // returns, which Java leaves unspecified.
        fileModels = new ArrayList<>();
        if (imageDirectory != null && imageDirectory.isDirectory()) {
            // listFiles returns null on an I/O error, hence the check below.
            imageFiles = imageDirectory.listFiles();
            if (imageFiles != null) {
                Log.e("file length", imageFiles.length + "");
                for (int i = 0; i < imageFiles.length; i++) {
                    String path = imageFiles[i].getAbsolutePath();
                    String name = imageFiles[i].getName();
                    if (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".gif")) {
                        wp_FileModel fileModel = new wp_FileModel();
                        fileModel.setImageFilePath(path);
                        fileModel.setImageFileName(name);
                        fileModel.setImageChecked(false);
                        fileModels.add(fileModel);
                    }
                    Log.e("file path string ", path);
                }
            }

        }
    }

    public void onButtonPressed(Uri uri) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates with the activity's inflater; both groups come from one menu resource, and
        // visibility picks the set for the current mode.
        getActivity().getMenuInflater().inflate(R.menu.wp_menu_saved_images_fragment, menu);
        optionsMenu = menu;
        if (selectionMode) {
            optionsMenu.setGroupVisible(R.id.menuGroup1, true);
            optionsMenu.setGroupVisible(R.id.menuGroup2, false);
        } else {
            super.onCreateOptionsMenu(menu, inflater);
            optionsMenu.setGroupVisible(R.id.menuGroup1, false);
            optionsMenu.setGroupVisible(R.id.menuGroup2, true);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Leaves selection mode, restores the normal menu group and asks the adapter to hide its
        // checkboxes.
        if (id == R.id.action_close) {
            selectionMode = false;
            optionsMenu.setGroupVisible(R.id.menuGroup1, false);
            optionsMenu.setGroupVisible(R.id.menuGroup2, true);
            imageAdapter.hideAllCheckbox();


            return true;
        }

        if (id == R.id.action_delete) {
            deleteFiles();
            return true;
        }
        if (id == R.id.action_rate_us) {
            //rate us
            try {
                // Tries the market: scheme first; when no installed app handles it, startActivity
                // throws ActivityNotFoundException and the web store page opens instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appContext.getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appContext.getPackageName())));
            }

            return true;
        }

        // Collects a file URI for each checked model and hands them all to a chooser in one
        // ACTION_SEND_MULTIPLE intent; with nothing checked the list is empty and the chooser
        // still opens.
        if (id == R.id.action_share) {
            //share checked files list//

            ArrayList<Uri> uriListFiles = new ArrayList<>();
            for (int i = 0; i < fileModels.size(); i++) {
                if (fileModels.get(i).getImageChecked()) {
                    Log.e("image is checked or not", fileModels.get(i).getImageChecked() + "");
                    Log.e("imag file path for shar", fileModels.get(i).getImageFilePath());
                    File fileWithinMyDir = new File(fileModels.get(i).getImageFilePath());
                    Uri uri = Uri.fromFile(fileWithinMyDir);
                    uriListFiles.add(uri);
                }
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/jpeg");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriListFiles);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(intent, "Share images...");
            startActivity(chooser);
            return true;
        }
        if (id == R.id.action_share_this_app) {
            shareThisApp();
            return true;
        }
        if (id == R.id.action_select_all) {
            imageAdapter.selectAllImages();
            return true;
        }

        // Finishes the host activity, then still falls through to the superclass call, since this
        // branch does not return.
        if (id == android.R.id.home) {
            getActivity().finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemLongClick(int position) {
        selectionMode = true;
        optionsMenu.setGroupVisible(R.id.menuGroup1, true);
        optionsMenu.setGroupVisible(R.id.menuGroup2, false);
    }

    /**
     * Builds a chooser around a text/plain share of the store link. It then adds one LabeledIntent
     * for each activity that answers a text/plain ACTION_SEND, each aimed at its own component
     * with its label and icon, as EXTRA_INITIAL_INTENTS so those targets are listed first.
     */
    public void shareThisApp() {
        Resources resources = getResources();
        Intent emailIntent = new Intent();
        emailIntent.setType("text/plain");
        emailIntent
                .putExtra(
                        Intent.EXTRA_SUBJECT,
                        "downloadandsaver");
        emailIntent.putExtra(
                Intent.EXTRA_TEXT,
                "\n" + resources.getString(R.string.share_subject) + "\n\n" +
                        "https://play.google.com/store/apps/details?id=" + appContext.getPackageName() + " \n\n");
        // Used only as the query for queryIntentActivities below; it is never started.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String title = resources.getString(R.string.share_chooser_text);
        Intent openInChooser = Intent.createChooser(emailIntent, title);

        PackageManager pm = appContext.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<>();
        for (int i = 0; i < resInfo.size(); i++) {
            // Repackage each share target with its label in a LabeledIntent
            ResolveInfo info = resInfo.get(i);
            String packageName = info.activityInfo.packageName;
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, info.activityInfo.name));
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT,
                    "downloadandsaver");
            intent.putExtra(Intent.EXTRA_TEXT, "\n" + resources.getString(R.string.share_subject) + "\n\n"
                    + "https://play.google.com/store/apps/details?id=" + appContext.getPackageName() + "\n\n");

            intentList.add(new LabeledIntent(intent, packageName, info.loadLabel(pm), info.icon));
        }

        // convert intentList to array
        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);

        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(openInChooser);
    }

    /**
     * Counts checked models only to word the prompt; three checked images give "Are you sure to
     * delete 3 Images ?". Nothing is deleted until the Yes button runs ImagesDeleteClickListener.
     */
    public void deleteFiles() {
        int selectedCount = 0;
        for (int i = 0; i < fileModels.size(); i++) {
            if (fileModels.get(i).getImageChecked()) {
                selectedCount++;
            }
        }
        confirmDialog = new AlertDialog.Builder(getActivity()).create();
        confirmDialog.setTitle("Confirm");
        confirmDialog.setMessage("Are you sure to delete " + selectedCount + " Images ?");
        confirmDialog.setCancelable(true);
        // The show listener is set before show(), since it fires when the dialog appears.
        confirmDialog.setOnShowListener(new ImagesDialogShowListener());
        confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new ImagesDeleteClickListener());
        confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new ImagesCancelClickListener());
        confirmDialog.show();
        int gravity = Gravity.CENTER;
        confirmDialog.getWindow().setGravity(gravity);
    }

    /**
     * Called from onCreateView, onResume and after a delete, so each call rescans the folder and
     * replaces the adapter, clearing all checks; on first display the scan runs twice, once from
     * each lifecycle call.
     */
    public void setRecyclerView() {


        fetchImageLocationAndName();
        imageRecyclerView = (RecyclerView) rootView.findViewById(R.id.imgGridRecyclerView);
        GridLayoutManager gridLayout = new GridLayoutManager(getActivity(), 3);
        imageRecyclerView.setLayoutManager(gridLayout);
        imageRecyclerView.setHasFixedSize(true);

        imageAdapter = new wp_ImageGridRecycerAdapter(getActivity(), fileModels, wp_Constants.SAVED_IMAGE);
        imageRecyclerView.setAdapter(imageAdapter);

        imageAdapter.setOnItemLongClickListener(this);
    }

    @Override
    public void onResume() {
        // Rescans on every resume, so files saved or removed while the fragment was hidden appear
        // in the grid.
        setRecyclerView();
        super.onResume();
    }

    /**
     * Counts calls in the stored clickCount value and returns true on a call that finds it at 5 or
     * more, resetting it to 0. Starting from 0, five calls store 1 through 5 and return false; the
     * sixth finds 5, resets it and returns true.
     */
    public boolean showFullScreenAd() {


        int showAdCount = wp_UtilsV.getValue(getActivity(), "clickCount");

        if (showAdCount >= 5) {
            wp_UtilsV.putValue(getActivity(), "clickCount", 0);
            return true;
        } else {


            wp_UtilsV.putValue(getActivity(), "clickCount", ++showAdCount);
            return false;
        }


    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Captures the enclosing fragment so onClick can dismiss the shared confirmDialog.
     */
    final class ImagesCancelClickListener implements DialogInterface.OnClickListener {
        private wp_SavedImagesFragment fragment;

        ImagesCancelClickListener() {
            fragment = wp_SavedImagesFragment.this;

        }

        @Override
        public final void onClick(DialogInterface d, int whichButton) {
            fragment.confirmDialog.dismiss();
        }
    }

    final class ImagesDeleteClickListener implements DialogInterface.OnClickListener {
        private wp_SavedImagesFragment fragment;

        ImagesDeleteClickListener() {
            fragment = wp_SavedImagesFragment.this;

        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            for (int i = 0; i < fragment.fileModels.size(); i++) {
                String path = fragment.fileModels.get(i).getImageFilePath();
                if (fragment.fileModels.get(i).getImageChecked()) {
                    File fdelete = new File(path);
                    Log.e("file  no ", i + " is delete ");
                    if (fdelete.delete()) {
                        fragment.fileModels.remove(i);
                        // The menu switches back only when at least one deletion succeeds.
                        fragment.optionsMenu.setGroupVisible(R.id.menuGroup1, false);
                        fragment.optionsMenu.setGroupVisible(R.id.menuGroup2, true);
                        fragment.imageAdapter.notifyItemRemoved(i);
                        i--;

                    }
                }

            }
            // Rescans the folder and installs a fresh adapter, so the grid ends up matching the
            // disk whatever the per-item notifications above did.
            fragment.setRecyclerView();
            Toast.makeText(fragment.getContext(), "Sucessfully deleted", Toast.LENGTH_SHORT).show();
            Random rand = new Random();

            // show an ad about half of the time
            int pick = rand.nextInt(2);

            if (pick == 1) {
                Appdata.ShowAdmobLoadedAd(fragment.getContext());
            }
            fragment.confirmDialog.dismiss();


        }
    }

    final class ImagesDialogShowListener implements DialogInterface.OnShowListener {
        private wp_SavedImagesFragment fragment;

        ImagesDialogShowListener() {
            fragment = wp_SavedImagesFragment.this;

        }

        @Override
        public final void onShow(DialogInterface dialogInterface) {
            // getButton returns the buttons only once the dialog is shown, so the colours are set
            // in onShow.
            fragment.confirmDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(fragment.getResources().getColor(R.color.colorPrimary));
            fragment.confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(fragment.getResources().getColor(R.color.colorPrimary));
        }
    }
}
