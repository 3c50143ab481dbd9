/*
 * Shows the jpg, png and gif files found in the QuickSave folder on external storage in a
 * three-column grid, with options-menu actions to select, share or delete them. Each time the view
 * is created, the fragment resumes or a delete finishes, setRecyclerView calls
 * fetchImageLocationAndName to rebuild imageFiles and binds a new adapter to it. The adapter's
 * long-press callback turns on selectionMode and swaps the two menu groups; close, or a successful
 * delete, turns it off. Banner and full-screen ad hooks, a store rating link and an app-sharing
 * chooser complete the menu.
 */
package com.TelteDex.fragments;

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
import com.TelteDex.VidDownlaoder_adapter.ImageGridRecycerAdapter;
import com.TelteDex.VidDownlaoder_extras.Constants;
import com.TelteDex.VidDownlaoder_extras.UtilsV;
import com.TelteDex.downloadandsaver.models.wp_FileModel;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

/**
 * Use the {@link SavedImagesFragment_Dummy#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SavedImagesFragment_Dummy extends Fragment implements ImageGridRecycerAdapter.onItemLongClickListener {
    /**
     * Arguments key for the tab position passed to newInstance.
     */
    public static final String TAB_POSITION = "tab_position";
    private View rootView;
    /**
     * Current scan result; a new list is created on every scan, and the share and delete actions
     * read the checked flags on its models.
     */
    ArrayList<wp_FileModel> imageFiles;

    private java.io.File[] directoryFiles;
    private java.io.File imageDirectory;
    /**
     * Target folder, resolved once per fragment object from the external storage root; only its
     * direct entries are scanned.
     */
    private java.io.File saveDirectory = new
            java.io.File(Environment.getExternalStorageDirectory() + "/QuickSave/");
    private android.support.v7.widget.RecyclerView recyclerView;
    /**
     * Stored by onCreateOptionsMenu for later group toggling; null before the menu exists.
     */
    Menu optionsMenu;
    /**
     * Selection flag that onCreateOptionsMenu consults when it rebuilds the menu.
     */
    private boolean selectionMode;
    AlertDialog deleteDialog;
    ImageGridRecycerAdapter imageAdapter;
    /**
     * Application context kept for package lookups and the ad helper after onCreate.
     */
    private Context appContext;

    public SavedImagesFragment_Dummy() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * *
     * @return A new instance of fragment SavedImagesFragment_Dummy.
     */
    public static SavedImagesFragment_Dummy newInstance(int tabPosition) {
        // Storing the position in arguments lets it survive recreation through the empty
        // constructor.
        SavedImagesFragment_Dummy fragment = new SavedImagesFragment_Dummy();
        Bundle args = new Bundle();
        args.putInt(TAB_POSITION, tabPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        appContext = getActivity().getApplicationContext();
        super.onCreate(savedInstanceState);
        // Passes the application context to Appdata.ShowAdmobLoadedAd on each creation; onResume
        // has its own flag-guarded call.
        Appdata.ShowAdmobLoadedAd(appContext);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_saved_images, container, false);
        // Runs after inflation because setRecyclerView searches rootView for the grid.
        setRecyclerView();

        //Logic for admob ads
        MobileAds.initialize(getActivity(), getResources().getString(R.string.banner_ad));
        // Loads a banner ad into this layout's AdView with a request built with no extra options.
        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return rootView;
    }

    /**
     * Refills imageFiles from the folder, keeping only names ending in .jpg, .png or .gif with a
     * case-sensitive test, so a.PNG is left out. Each match becomes an unchecked model with its
     * absolute path and name, in listFiles order.
     */
    public void fetchImageLocationAndName() {

        // check for external storage
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // storage is available, point at the save directory

            imageDirectory = new java.io.File(saveDirectory + java.io.File.separator);
            Log.e("file location", imageDirectory.toString());
        } else {
            // When storage is not mounted, imageDirectory keeps its previous value, or null on the
            // first call, which leaves the list empty.
            Toast.makeText(getActivity(),
                    "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        }

        // check for directory
        imageFiles = new ArrayList<>();
        // The list is created before this test, so a missing folder yields an empty list, never
        // null.
        if (imageDirectory != null && imageDirectory.isDirectory()) {
            directoryFiles = imageDirectory.listFiles();
            // Guards the null that listFiles returns on an I/O error.
            if (directoryFiles != null) {
                Log.e("file length", directoryFiles.length + "");
                for (int i = 0; i < directoryFiles.length; i++) {
                    // getting file path
                    String filePath = directoryFiles[i].getAbsolutePath();
                    // getting file name
                    String filename = directoryFiles[i].getName();
                    if (filename.endsWith(".jpg") ||
                            filename.endsWith(".png") ||
                            filename.endsWith(".gif")) {

                        wp_FileModel fileModel = new wp_FileModel();
                        fileModel.setImageFilePath(filePath);
                        fileModel.setImageFileName(filename);
                        // New models are unchecked, so rescanning drops any selection.
                        fileModel.setImageChecked(false);
                        imageFiles.add(fileModel);
                    }
                    Log.e("file path string ", filePath);
                }
            }
        }
    }

    public void onButtonPressed(Uri uri) {
    }

    /**
     * selectionMode decides the visible group on every rebuild: menuGroup1 while selecting,
     * menuGroup2 otherwise.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater paramMenuInflater) {
        getActivity().getMenuInflater().inflate(R.menu.menu_saved_images_fragment, menu);
        optionsMenu = menu;

        if (selectionMode) {
            optionsMenu.setGroupVisible(R.id.menuGroup1, true);
            optionsMenu.setGroupVisible(R.id.menuGroup2, false);
        } else {
            super.onCreateOptionsMenu(menu, paramMenuInflater);
            optionsMenu.setGroupVisible(R.id.menuGroup1, false);
            optionsMenu.setGroupVisible(R.id.menuGroup2, true);
        }

    }

    /**
     * Each recognized action sets itemClicked; home finishes the activity without setting it, so
     * the superclass also sees that item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean itemClicked = false;
        int id = item.getItemId();
        // Close resets selectionMode, restores menuGroup2 and has the adapter hide its checkboxes.
        if (id == R.id.action_close) {
            selectionMode = false;
            optionsMenu.setGroupVisible(R.id.menuGroup1, false);
            optionsMenu.setGroupVisible(R.id.menuGroup2, true);
            imageAdapter.hideAllCheckbox();
            itemClicked = true;
        } else if (id == R.id.action_select_all) {
            imageAdapter.selectAllImages();
            itemClicked = true;
        } else if (id == R.id.action_share) {
            // Gathers a file Uri for each checked image; three checked images yield three streams,
            // none yields an empty list.
            ArrayList<Uri> imageUris = new ArrayList<Uri>();
            for (int i = 0; i < imageFiles.size(); i++) {
                if (imageFiles.get(i).getImageChecked()) {
                    Log.e("image is checked or not", imageFiles.get(i).getImageChecked() + "");
                    Log.e("imag file path for shar", imageFiles.get(i).getImageFilePath());
                    imageUris.add(Uri.fromFile(new java.io.File(imageFiles.get(i).getImageFilePath())));
                }
            }
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType("image/jpeg");
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            // Grants the receiving app read access to the shared Uris.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share images..."));
            itemClicked = true;
        } else if (id == R.id.action_delete) {
            deleteFiles();
            itemClicked = true;
        } else if (id == R.id.action_rate_us) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appContext.getPackageName()));
            // Opens the store app's page; if no activity handles that scheme, the catch falls back
            // to the same page over the web.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appContext.getPackageName())));
            }
            itemClicked = true;
        } else if (id == R.id.action_share_this_app) {
            shareThisApp();
            itemClicked = true;
        }else if(id == android.R.id.home) {
            getActivity().finish();
        }

        // Unhandled ids return the superclass result.
        return itemClicked || super.onOptionsItemSelected(item);
    }

    /**
     * Adapter long-press callback: switches to menuGroup1 and sets selectionMode. position is not
     * used here.
     */
    @Override
    public void onItemLongClick(int position) {
        selectionMode = true;
        optionsMenu.setGroupVisible(R.id.menuGroup1, true);
        optionsMenu.setGroupVisible(R.id.menuGroup2, false);
    }

    /**
     * Shares a text message made of the share_subject string and the app's store page. It lists
     * every activity accepting plain-text ACTION_SEND, builds an explicit LabeledIntent for each
     * with its own label and icon, and adds them to the chooser through EXTRA_INITIAL_INTENTS.
     */
    public void shareThisApp() {
        Resources res = getResources();
        Intent share = new Intent();
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "storysaver");
        share.putExtra(Intent.EXTRA_TEXT, "\n" + res.getString(R.string.share_subject) + "\n" + "\n" +
                "https://play.google.com/store/apps/details?id=" + appContext.getPackageName() + " " + "\n" + "\n"
        );
        Intent shareintent = new Intent(android.content.Intent.ACTION_SEND);
        shareintent.setType("text/plain");
        Intent chooser = Intent.createChooser(share, res.getString(R.string.share_chooser_text));
        PackageManager pm = appContext.getPackageManager();
        // shareintent only drives this query; flags 0 apply no extra filter.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(shareintent, 0);
        List<LabeledIntent> labeledIntentList = new ArrayList<LabeledIntent>();
        String packageName;
        for (int i = 0; i < resInfo.size(); i++) {
            ResolveInfo ri = resInfo.get(i);
            packageName = ri.activityInfo.packageName;
            Intent genIntent = new Intent();
            // Naming the component routes each intent to one specific activity.
            genIntent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
            genIntent.setAction(Intent.ACTION_SEND);
            genIntent.setType("text/plain");
            genIntent.putExtra(Intent.EXTRA_SUBJECT, "storysaver");
            genIntent.putExtra(Intent.EXTRA_TEXT, "\n" + res.getString(R.string.share_subject) + "\n" + "\n" +
                    "https://play.google.com/store/apps/details?id=" + appContext.getPackageName() + "\n" + "\n");
            labeledIntentList.add(new LabeledIntent(genIntent, packageName, ri.loadLabel(pm), ri.icon));
        }
        LabeledIntent[] extraIntents = labeledIntentList.toArray(new LabeledIntent[labeledIntentList.size()]);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(chooser);
    }

    /**
     * Counts the checked images for the prompt, e.g. two checked give "Are you sure to delete 2
     * Images ?", and defers deletion to the Yes button.
     */
    public void deleteFiles() {
        int count = 0;
        for (int i = 0; i < imageFiles.size(); i++) {
            if (imageFiles.get(i).getImageChecked()) {
                count++;
            }
        }
        deleteDialog = new AlertDialog.Builder(getActivity()).create();
        deleteDialog.setTitle("Confirm");
        deleteDialog.setMessage("Are you sure to delete " + count + " Images ?");
        deleteDialog.setCancelable(true);
        // The buttons exist only once the dialog is showing, so their colors are set in onShow.
        deleteDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                deleteDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                        getResources().getColor(R.color.colorPrimary));
                deleteDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                        getResources().getColor(R.color.colorPrimary));
            }
        });

        deleteDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Removes each checked file from disk and its model from the list; after a
                // removal, i is decremented so the element shifted into slot i is not skipped. For
                // [A, B checked, C checked], B goes at i 1, i returns to 1 and C is tested there.
                // A failed delete keeps the model in place.
                for (int i = 0; i < imageFiles.size(); i++) {
                    String path = imageFiles.get(i).getImageFilePath();
                    if (imageFiles.get(i).getImageChecked()) {
                        java.io.File file = new java.io.File(path);
                        Log.e("file  no ", i + " is delete ");
                        // Delete the selected File
                        if (file.delete()) {
                            imageFiles.remove(i);
                            // A successful delete also ends selection mode.
                            selectionMode = false;
                            optionsMenu.setGroupVisible(R.id.menuGroup1, false);
                            optionsMenu.setGroupVisible(R.id.menuGroup2, true);
                            imageAdapter.notifyItemRemoved(i);
                            i--;
                        }
                    }
                }
                // A full rescan brings the grid in line with the files still on disk.
                setRecyclerView();
                Toast.makeText(getContext(), "Sucessfully deleted", Toast.LENGTH_SHORT).show();
                deleteDialog.dismiss();
            }
        });

        deleteDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Dismissing with No keeps every checked flag.
                deleteDialog.dismiss();
            }
        });

        deleteDialog.show();
        deleteDialog.getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Calls fetchImageLocationAndName, then binds a new three-column adapter to the refreshed
     * list; rootView must already be inflated. The long-click listener is attached again because
     * the adapter is new.
     */
    public void setRecyclerView() {

        fetchImageLocationAndName();
        recyclerView = (android.support.v7.widget.RecyclerView) rootView.
                findViewById(R.id.imgGridRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Declares that item changes never resize the RecyclerView itself, which lets it skip
        // re-measuring.
        recyclerView.setHasFixedSize(true);
        imageAdapter = new ImageGridRecycerAdapter(getActivity(), imageFiles, Constants.SAVED_IMAGE);
        recyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnItemLongClickListener(this);
    }

    /**
     * Rebuilds the grid on every resume so files changed while the fragment was hidden show up.
     */
    @Override
    public void onResume() {
        setRecyclerView();
        super.onResume();

        // isShowAds is consumed here: it is reset before the ad call, so each raised flag produces
        // one call.
        if (Appdata.isShowAds) {
            Appdata.isShowAds = false;
            Appdata.ShowAdmobLoadedAd(appContext);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Tracks calls in the stored "clickCount" value; it returns true and resets to 0 once the
     * count has reached Constants.Ad_Count, otherwise it increments and returns false. With
     * Ad_Count 2 and a stored 0, the calls read 0, 1 and 2, so every third call returns true.
     */
    public  boolean showFullScreenAd(){
        int clickCount = UtilsV.getValue(getActivity(),"clickCount");
        if (clickCount >= Constants.Ad_Count){
            UtilsV.putValue(getActivity(),"clickCount",0);
            return true;

        }else {
            UtilsV.putValue(getActivity(),"clickCount", clickCount+1);
            return false;
        }

    }
}
