/*
 * Lists the .mp4 files in the app-name folder on external storage as a three-column grid and lets
 * the user select, share or delete them. setRecyclerView scans the folder into fileModels and
 * installs a wp_VideoGridRecycerAdapter over it, with this fragment as the long-click listener. A
 * long click sets selectionMode and swaps the menu to menuGroup1; share, delete and the count all
 * read the checked flags on fileModels. Deleting goes through a confirmation dialog whose inner
 * listeners act on this fragment's fields and end with a rescan.
 */
package com.TelteDex.downloadandsaver.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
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

import com.TelteDex.R;
import com.TelteDex.downloadandsaver.adapter.wp_VideoGridRecycerAdapter;
import com.TelteDex.downloadandsaver.extras.wp_Constants;
import com.TelteDex.downloadandsaver.extras.wp_UtilsV;
import com.TelteDex.downloadandsaver.models.wp_FileModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class wp_SavedVideosFragment extends Fragment implements wp_VideoGridRecycerAdapter.onItemLongClickListener {

    /**
     * Replaced on every setRecyclerView call; the close and select-all actions act on whichever
     * instance is current.
     */
    wp_VideoGridRecycerAdapter videoAdapter;
    //this basePath to select only that folder where app saved images
    private String basePath = "";
    /**
     * Evaluated once, when the fragment is constructed: the storage root. Scans list the app-name
     * folder built inside fetchImageLocationAndName.
     */
    private File storageDirectory = new File(Environment.getExternalStorageDirectory() + basePath);
    private RecyclerView videoRecyclerView;
    private File[] videoFiles;
    private File videoDirectory;
    /**
     * Rebuilt by each scan; the share, count and delete loops walk it by index.
     */
    ArrayList<wp_FileModel> fileModels;
    private View rootView;
    /**
     * Stored from onCreateOptionsMenu so later long clicks and deletions can change the visible
     * group; null until the menu exists.
     */
    Menu optionsMenu;

    /**
     * Shared with the three inner listeners, which dismiss or style it; replaced by each
     * deleteFiles call.
     */
    AlertDialog confirmDialog;
    /**
     * Set by a long click and cleared by the close action; chooses the group shown when the menu
     * is recreated.
     */
    private boolean selectionMode;

    public wp_SavedVideosFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the tab index under the same key string that the image fragment exposes as
     * TAB_POSITION.
     */
    public static wp_SavedVideosFragment newInstance(int tabPosition) {
        wp_SavedVideosFragment fragment = new wp_SavedVideosFragment();
        Bundle args = new Bundle();
        args.putInt("tab_position", tabPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this call, the framework does not invoke this fragment's onCreateOptionsMenu and
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.wp_fragment_saved_video, container, false);
        // The view must exist before setRecyclerView runs, because it looks up the grid inside
        // rootView.
        setRecyclerView();
        return rootView;
    }

    /**
     * Rescans the disk and installs a new adapter each time it runs, registering this fragment
     * for its long clicks. This fragment does not override onResume, so the list is rebuilt on
     * view creation and after a delete only.
     */
    private void setRecyclerView() {
        fetchImageLocationAndName();
        videoRecyclerView = (RecyclerView) rootView.findViewById(R.id.videoGridRecyclerView);
        GridLayoutManager gridLayout = new GridLayoutManager(getActivity(), 3);
        videoRecyclerView.setLayoutManager(gridLayout);
        videoRecyclerView.setHasFixedSize(true);
        videoAdapter = new wp_VideoGridRecycerAdapter(getActivity(), fileModels, wp_Constants.SAVED_VIDEO);
        videoRecyclerView.setAdapter(videoAdapter);
        videoAdapter.setOnItemLongClickListener(this);
    }

    /**
     * Keeps any entry whose path ends in ".mp4". The file name is not stored on the model. If
     * storage is not mounted, videoDirectory keeps its earlier value or stays null, and the list
     * ends up empty.
     */
    public void fetchImageLocationAndName() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String appFolderPath = "/" + getResources().getString(R.string.app_name) + "/";
            File file = new File(Environment.getExternalStorageDirectory() + appFolderPath);
            videoDirectory = new File(file + File.separator);
            Log.e("file location", videoDirectory.toString());
        } else {
            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG)
                    .show();
        }

        fileModels = new ArrayList<>();
        if (videoDirectory != null && videoDirectory.isDirectory()) {
            // A null result from listFiles, as on an I/O error, leaves the list empty.
            videoFiles = videoDirectory.listFiles();
            if (videoFiles != null) {
                Log.e("file length", videoFiles.length + "");
                for (int i = 0; i < videoFiles.length; i++) {
                    String path = videoFiles[i].getAbsolutePath();
                    // The suffix test on the full path is case-sensitive: movie.mp4 is kept, while
                    // movie.MP4 and photo.jpg are not.
                    if (path.endsWith(".mp4")) {
                        wp_FileModel fileModel = new wp_FileModel();
                        fileModel.setImageFilePath(path);
                        fileModel.setImageChecked(false);
                        fileModels.add(fileModel);
                    }
                    Log.e("file path string ", path);
                }
            }

        }
    }

    @Override
    public void onItemLongClick(int position) {
        selectionMode = true;
        optionsMenu.setGroupVisible(R.id.menuGroup1, true);
        optionsMenu.setGroupVisible(R.id.menuGroup2, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflated with the activity's inflater; group visibility picks either the selection set
        // or the normal set from the same resource.
        getActivity().getMenuInflater().inflate(R.menu.wp_menu_saved_video_fragment, menu);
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

        // Leaves selection mode and asks the adapter to hide its checkboxes.
        if (id == R.id.action_close) {
            selectionMode = false;
            optionsMenu.setGroupVisible(R.id.menuGroup1, false);
            optionsMenu.setGroupVisible(R.id.menuGroup2, true);
            videoAdapter.hideAllCheckbox();


            return true;
        }
        if (id == R.id.action_delete) {
            deleteFiles();
            return true;
        }
        if (id == R.id.action_rate_us) {
            //rate us
            try {
                // The market: link opens when an app handles it; otherwise
                // ActivityNotFoundException routes to the web store page. The package name comes
                // from getContext() here.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
            }

            return true;
        }

        if (id == R.id.action_share) {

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
            intent.setType("video/*");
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
            videoAdapter.selectAllImages();

            return true;
        }

        // There is no branch for android.R.id.home here, so that item goes straight to the
        // superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Offers a text/plain share of the store link, with the app name as subject. Each activity
     * that answers a text/plain ACTION_SEND is wrapped in a LabeledIntent pointing at its own
     * component, with its label and icon, and the array goes into EXTRA_INITIAL_INTENTS so those
     * targets lead the chooser.
     */
    public void shareThisApp() {
        Resources resources = getResources();
        Intent emailIntent = new Intent();
        emailIntent.setType("text/plain");
        String appName = getString(R.string.app_name);
        emailIntent
                .putExtra(
                        Intent.EXTRA_SUBJECT,
                        appName);
        emailIntent.putExtra(
                Intent.EXTRA_TEXT,
                "\n" + resources.getString(R.string.share_subject) + "\n\n" +
                        "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName() + " \n\n");
        // Only a query template for queryIntentActivities; it is never launched.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String title = resources.getString(R.string.share_chooser_text);
        Intent openInChooser = Intent.createChooser(emailIntent, title);

        PackageManager pm = getActivity().getPackageManager();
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
            intent.putExtra(Intent.EXTRA_SUBJECT, appName);
            intent.putExtra(Intent.EXTRA_TEXT, "\n" + resources.getString(R.string.share_subject) + "\n\n"
                    + "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName() + "\n\n");

            intentList.add(new LabeledIntent(intent, packageName, info.loadLabel(pm), info.icon));
        }

        // convert intentList to array
        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);

        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(openInChooser);
    }

    /**
     * Counts checked models just for the prompt: two checked give "Are you sure to delete 2 Videos
     * ?". Deletion happens only when Yes runs VideosDeleteClickListener.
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
        confirmDialog.setMessage("Are you sure to delete " + selectedCount + " Videos ?");
        confirmDialog.setCancelable(true);
        // Listeners are attached before show() so the show callback can colour the buttons.
        confirmDialog.setOnShowListener(new VideosDialogShowListener());
        confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new VideosDeleteClickListener());
        confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new VideosCancelClickListener());
        confirmDialog.show();
        int gravity = Gravity.CENTER;
        confirmDialog.getWindow().setGravity(gravity);


    }

    /**
     * Keeps a call counter in the stored clickCount value: below 5 it is incremented and false is
     * returned; at 5 or more it is reset to 0 and true is returned. From 0, five calls return
     * false and the sixth returns true.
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
     * Holds the enclosing fragment so onClick can dismiss confirmDialog.
     */
    final class VideosCancelClickListener implements DialogInterface.OnClickListener {
        private wp_SavedVideosFragment fragment;

        VideosCancelClickListener() {
            fragment = wp_SavedVideosFragment.this;

        }

        @Override
        public final void onClick(DialogInterface d, int whichButton) {
            fragment.confirmDialog.dismiss();
        }
    }

    final class VideosDeleteClickListener implements DialogInterface.OnClickListener {
        private wp_SavedVideosFragment fragment;

        VideosDeleteClickListener() {
            fragment = wp_SavedVideosFragment.this;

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
                        // The menu returns to the normal group only when some file is actually
                        // removed.
                        fragment.optionsMenu.setGroupVisible(R.id.menuGroup1, false);
                        fragment.optionsMenu.setGroupVisible(R.id.menuGroup2, true);
                        fragment.videoAdapter.notifyItemRemoved(i);
                        i--;

                    }
                }

            }
            // Rescans and replaces the adapter, so the grid reflects the disk after the per-item
            // removals; unlike the image fragment, no ad call follows.
            fragment.setRecyclerView();

            Toast.makeText(fragment.getContext(), "Sucessfully deleted", Toast.LENGTH_SHORT).show();
            fragment.confirmDialog.dismiss();


        }
    }

    /**
     * Colours both dialog buttons with colorPrimary when the dialog appears, reaching the dialog
     * through the captured fragment.
     */
    final class VideosDialogShowListener implements DialogInterface.OnShowListener {
        private wp_SavedVideosFragment fragment;

        VideosDialogShowListener() {
            fragment = wp_SavedVideosFragment.this;

        }

        @Override
        public final void onShow(DialogInterface dialogInterface) {
            // The buttons exist only once the dialog is shown.
            fragment.confirmDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(fragment.getResources().getColor(R.color.colorPrimary));
            fragment.confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(fragment.getResources().getColor(R.color.colorPrimary));
        }
    }
}
