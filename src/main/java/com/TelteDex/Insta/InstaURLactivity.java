/*
 * Lets the user paste or type a post link, fetches that page with Jsoup on a background task,
 * reads its meta tags into Modep entries and shows a preview with Glide. The media kind and URL it
 * finds are kept in activity fields (mediaType, imageUrl, videoUrl), which the save, repost and
 * play handlers read later. Saving downloads the media into a folder named after the app on
 * external storage and records the target in filePath, which repost then shares to the Instagram
 * app. The working order is: fetch the link, then save, then repost. Drawer entries open store
 * pages and a share sheet.
 */
package com.TelteDex.Insta;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TelteDex.Appdata;
import com.TelteDex.R;
import com.bumptech.glide.Glide;
import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.OkHttpDownloader;
import com.coolerfall.download.Priority;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class InstaURLactivity extends AppCompatActivity {
    Document doc;
    /**
     * Rebuilt from scratch on every successful fetch and null before the first one, so
     * getMetaValue must only run after a fetch has parsed a page.
     */
    ArrayList<Modep> mediaMeta;
    EditText linkInput;
    ImageView previewImage;
    private SharedPreferences prefs;
    /**
     * All start empty; an empty mediaType means no post has been recognised yet. filePath is set
     * only by request, so it names no saved file until a save has been started.
     */
    String filePath = "", mediaType = "", imageUrl = "", videoUrl = "";
    private String folderName;
    /**
     * Preference keys for two tap counters, stored as strings from "0" up to "2".
     */
    public static final String stInstagramClick = "instagram_click";
    public static final String stInstagramPost = "instagram_post";
    private LinearLayout rateUsLayout, shareLayout, openInstaLayout, privacyLayout, moreAppsLayout;
    private DrawerLayout drawer;
    ImageView playIcon;
    private TextView repostButton;
    private TextView saveButton;
    private TextView pasteButton;
    private TextView checkUrlButton;

    SharedPreferences.Editor prefsEditor;

    /**
     * Public, with a single View parameter, which is the signature Android needs for a click
     * handler named in a layout; it only opens ImageGrideViewActivity.
     */
    public void saves_media(View view) {
        Intent intent = new Intent(InstaURLactivity.this, ImageGrideViewActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back closes the left drawer first when it is open, and only leaves the screen when the
        // drawer is already closed.
        if (drawer.isDrawerOpen(Gravity.LEFT)) {

            drawer.closeDrawers();
        } else {
            super.onBackPressed();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The isLogin flag is reset to false on every resume as well as in onCreate; commit writes
        // it synchronously.
        prefs = getSharedPreferences("checkbox", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putBoolean("isLogin", false);
        prefsEditor.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        folderName = getString(R.string.app_name);
        System.out.println("app--> "+folderName);
        prefs = getSharedPreferences("checkbox", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putBoolean("isLogin", false);
        prefsEditor.commit();
        getSupportActionBar().hide();

        // An empty stored value means the counters were never written. Seeding both with "0" keeps
        // Integer.parseInt in the click handlers from failing on an empty string.
        if (AppGlobal.getStringPreference(this, stInstagramClick).equalsIgnoreCase("")) {
            AppGlobal.setStringPreference(this, "0", stInstagramClick);
            AppGlobal.setStringPreference(this, "0", stInstagramPost);
        }

        drawer = findViewById(R.id.drawer_layout);

        previewImage = findViewById(R.id.image_Data);
        openInstaLayout = findViewById(R.id.image_Main_OpenInsta);
        playIcon = findViewById(R.id.image_Play);

        checkUrlButton = findViewById(R.id.btn_CheckUrl);
        saveButton = findViewById(R.id.btn_Save);
        pasteButton = findViewById(R.id.btn_Paste);
        repostButton = findViewById(R.id.btn_Repost);
        linkInput = findViewById(R.id.ed_EnterLink);
        rateUsLayout = findViewById(R.id.linear_Home_RateUs);
        shareLayout = findViewById(R.id.linear_Home_ShareApp);
        privacyLayout = findViewById(R.id.linear_Home_privacy);
        moreAppsLayout = findViewById(R.id.linear_Home_MoreApp);

        String link = readFromClipboard();
        linkInput.setText("");
        if (!link.equalsIgnoreCase("")) {
            if (link.startsWith("https://www.instagram.com")) {
                linkInput.setText(link);
                if (AppGlobal.isNetwork(InstaURLactivity.this)) {
                    getStringData(link);
                } else {
                    Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        }

        rateUsLayout.setOnClickListener(new RateUsClickListener(this));
        shareLayout.setOnClickListener(new ShareAppClickListener(this));
        privacyLayout.setOnClickListener(new PrivacyClickListener(this));
        moreAppsLayout.setOnClickListener(new MoreAppsClickListener(this));
        checkUrlButton.setOnClickListener(new CheckUrlClickListener(this));
        pasteButton.setOnClickListener(new PasteClickListener(this));
        saveButton.setOnClickListener(new SaveClickListener(this));
        openInstaLayout.setOnClickListener(new InstagramOpenListener(this));
        repostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter rises by one per tap until it reaches 2 and then stays there: "0"
                // becomes "1", then "2", then stays "2".
                int instagramAppOpenCount = Integer.parseInt(AppGlobal.getStringPreference(InstaURLactivity.this, stInstagramPost));
                if (instagramAppOpenCount != 2) {
                    instagramAppOpenCount++;
                    AppGlobal.setStringPreference(InstaURLactivity.this, instagramAppOpenCount + "", stInstagramPost);
                }
                if (!linkInput.getText().toString().equalsIgnoreCase("")) {
                    if (!mediaType.equalsIgnoreCase("")) {
                        if (mediaType.equalsIgnoreCase("image")) {
                            createInstagramIntent("image/*", filePath);
                        } else {
                            createInstagramIntent("video/*", filePath);
                        }
                    }
                }
            }
        });


        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLogin is reset before the current videoUrl is handed to VideoViewActivity;
                // videoUrl is empty until a video page has been fetched.
                prefsEditor.putBoolean("isLogin", false);
                prefsEditor.commit();
                Intent intent = new Intent(InstaURLactivity.this, VideoViewActivity.class);
                intent.putExtra("videoLink", videoUrl + "");
                startActivity(intent);
            }
        });


        Appdata.ShowAdmobLoadedAd(InstaURLactivity.this);


    }


    /**
     * Returns "" when there is no clip or when the clip is not plain text, and reads only the
     * first item. A null item text becomes the string "null", which the callers' prefix checks
     * then reject.
     */
    public String readFromClipboard() {
        String text = "";
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
        if (clipboard.hasPrimaryClip()) {

            ClipDescription description = clipboard.getPrimaryClipDescription();
            ClipData data = clipboard.getPrimaryClip();

            if (data != null && description != null && description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                text = String.valueOf(data.getItemAt(0).getText());
            }
        }

        return text;
    }

    /**
     * Bumps the stInstagramClick counter (capped at 2), then launches the Instagram app if it is
     * installed; otherwise it shows a toast.
     */
    final class InstagramOpenListener implements View.OnClickListener {
        private InstaURLactivity activity;

        InstagramOpenListener(InstaURLactivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            int instagramAppOpenCount = Integer.parseInt(AppGlobal.getStringPreference(activity, stInstagramClick));
            if (instagramAppOpenCount != 2) {
                instagramAppOpenCount++;
                AppGlobal.setStringPreference(activity, instagramAppOpenCount + "", stInstagramClick);
            }
            if (appInstalledOrNot("com.instagram.android")) {
                Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.instagram.android");
                if (LaunchIntent != null) {
                    try {
                        startActivity(LaunchIntent);
                        // finish runs only after startActivity succeeds; if the launch throws,
                        // this screen stays open and the error is logged.
                        finish();
                    } catch (Exception ex) {
                        Log.e("QuickSave", "Error : " + ex.toString());
                        ex.printStackTrace();

                    }
                }
            } else {
                Toast.makeText(activity, "Please first install Instagram.", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Takes a package name. It returns true when PackageManager can find that package and false
     * when it throws NameNotFoundException.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


    /**
     * Scans the list and compares keys without regard to case. When a key occurs twice the last
     * match wins; for example, with two og:image tags the second content is returned. It returns
     * "" when the key is absent.
     */
    private String getMetaValue(String key) {
        String s = "";
        for (int j = 0; j < mediaMeta.size(); j++) {
            if (mediaMeta.get(j).getKey().equalsIgnoreCase(key)) {
                s = mediaMeta.get(j).getData();
            }
        }
        return s;
    }


    /**
     * Works only when a file exists at mediaPath. It sends ACTION_SEND aimed at the Instagram
     * package with a file URI and wraps it in a chooser. A path with no file behind it, as before
     * the first save, gets the toast instead.
     */
    final void createInstagramIntent(String type, String mediaPath) {
        File file = new File(mediaPath);
        if (file.exists()) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setPackage("com.instagram.android");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mediaPath)));
            shareIntent.setType(type);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share image File"));
        } else {
            Toast.makeText(InstaURLactivity.this, "Please save media first.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares plain text: the app name as the subject and a store link built from this app's own
     * package name.
     */
    final class ShareAppClickListener implements View.OnClickListener {
        private InstaURLactivity activity;


        ShareAppClickListener(InstaURLactivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "QuickSaver for Instagram helps you to save Instagram photos and videos to your device. Download Preemanager from below link\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName();
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            activity.startActivity(Intent.createChooser(sharingIntent, "Choose one"));

        }
    }

    /**
     * Tries the https store page first and falls back to the market: scheme only when no activity
     * can handle the web link.
     */
    final class RateUsClickListener implements View.OnClickListener {
        private InstaURLactivity activity;


        RateUsClickListener(InstaURLactivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            String appPackageName = activity.getPackageName();
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            } catch (android.content.ActivityNotFoundException anfe) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            }
        }
    }

    final class PrivacyClickListener implements View.OnClickListener {
        private InstaURLactivity activity;

        PrivacyClickListener(InstaURLactivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_url))));
        }
    }

    /**
     * Searches the store by the publisher string R.string.DAN through the market: scheme, and
     * falls back to the web search when no market handler exists.
     */
    final class MoreAppsClickListener implements View.OnClickListener {
        private InstaURLactivity activity;

        MoreAppsClickListener(InstaURLactivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + activity.getResources().getString(R.string.DAN))));
            } catch (android.content.ActivityNotFoundException anfe) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:" + activity.getResources().getString(R.string.DAN))));
            }
        }
    }

    final class CheckUrlClickListener implements View.OnClickListener {
        private InstaURLactivity activity;

        CheckUrlClickListener(InstaURLactivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Empty input is ignored without a message. A link without the Instagram prefix gets a
            // long toast, and the network is checked before the fetch starts.
            if (!activity.linkInput.getText().toString().equalsIgnoreCase("")) {
                if (activity.linkInput.getText().toString().startsWith("https://www.instagram.com")) {
                    if (AppGlobal.isNetwork(activity)) {
                        getStringData(activity.linkInput.getText().toString());
                    } else {
                        Toast.makeText(activity, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "Your link is not from instagram,please enter valid URl", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    final class PasteClickListener implements View.OnClickListener {
        private InstaURLactivity activity;

        PasteClickListener(InstaURLactivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Same checks as the check button, but the text comes from the clipboard and is
            // written into the field only after it passes the prefix check.
            String link = activity.readFromClipboard();

            if (!link.equalsIgnoreCase("")) {
                if (link.startsWith("https://www.instagram.com")) {
                    activity.linkInput.setText(link);
                    if (AppGlobal.isNetwork(activity)) {
                        getStringData(link);
                    } else {
                        Toast.makeText(activity, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "Your link is not from instagram,please enter valid URl", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Get string data from url and store to local variable
     */
    private void getStringData(final String url) {
        if (AppGlobal.isNetwork(InstaURLactivity.this)) {
            // onPreExecute runs on the UI thread and shows progress and the help dialog.
            // doInBackground fetches the page off the UI thread, and onPostExecute parses it back
            // on the UI thread.
            AsyncTask<String, String, String> asyncTask = new AsyncTask<String, String, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    AppGlobal.showProgressDialog(InstaURLactivity.this, "Checking URL...");


                    // The help dialog is built and shown on every fetch. Its checkbox stores the
                    // "item" flag in the "CheckItem" preferences whenever it changes.
                    AlertDialog.Builder builder = new AlertDialog.Builder(InstaURLactivity.this, R.style.AppCompatAlertDialogStylee);

                    LayoutInflater inflater = getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.dialog_app_updates, null);
                    CheckBox chkBox = (CheckBox) dialogLayout.findViewById(R.id.checkBox);

                    builder.setTitle("How To Use");
                    builder.setMessage("1.Open the Instagram. \n\n2.Select 'copy share url' on any public image and video. \n\n3.Click on save button for save the media.");
                    builder.setView(dialogLayout);
                    builder.setNegativeButton("Cancel", null);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();

                    chkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (buttonView.isChecked()) {
                                SharedPreferences.Editor editor = getSharedPreferences("CheckItem", MODE_PRIVATE).edit();
                                editor.putBoolean("item", true);
                                editor.apply();
                            } else {
                                SharedPreferences.Editor editor = getSharedPreferences("CheckItem", MODE_PRIVATE).edit();
                                editor.putBoolean("item", false);
                                editor.apply();
                            }
                        }
                    });


                    // When "item" is already true, the dialog that was just shown is hidden again
                    // at once, so ticking the box takes effect from the next fetch on.
                    if (getSharedPreferences("CheckItem", MODE_PRIVATE).getBoolean("item", false) == true) {
                        dialog.hide();
                    } else {
                        dialog.show();
                    }

                }

                @Override
                protected String doInBackground(String... strings) {
                    return fetchDocument();
                }

                // Stores the parsed page in the doc field and returns "" on success, or the
                // exception text on failure; onPostExecute uses that string to tell the two cases
                // apart.
                private String fetchDocument() {
                    String result = "";
                    try {
                        doc = Jsoup.connect(url).get();
                        result = "";
                    } catch (Exception e) {
                        result += e.toString();
                    }
                    return result; //"" is success
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    AppGlobal.hideProgressDialog(InstaURLactivity.this);
                    // On failure it logs and clears the media fields, so save does not fetch the
                    // earlier post for this link. The progress dialog is already hidden.
                    if (!s.equalsIgnoreCase("")) {
                        Log.e("DemoApp", "Error : " + s);
                        mediaType = imageUrl = videoUrl = "";
                    } else {
                        // Every meta tag becomes one (property, content) pair. Jsoup's attr
                        // returns "" for a missing attribute, so tags without a property get an
                        // empty key.
                        mediaMeta = new ArrayList<>();
                        Elements links = doc.select("meta");
                        for (Element link : links) {
                            mediaMeta.add(new Modep(link.attr("property"), link.attr("content")));
                        }

                        // The branch is chosen by og:type. "video" shows the play icon and takes
                        // videoUrl from og:video, while "instapp:photo" hides it and takes
                        // imageUrl from og:image. Both preview og:image, and any other type leaves
                        // the fields unchanged.
                        if (getMetaValue("og:type").equalsIgnoreCase("video")) {
                            playIcon.setVisibility(View.VISIBLE);
                            mediaType = "video";
                            videoUrl = getMetaValue("og:video");
                            Glide.with(InstaURLactivity.this).load(getMetaValue("og:image")).into(previewImage);
                        } else if (getMetaValue("og:type").equalsIgnoreCase("instapp:photo")) {
                            playIcon.setVisibility(View.GONE);
                            mediaType = "image";
                            imageUrl = getMetaValue("og:image");
                            Glide.with(InstaURLactivity.this).load(getMetaValue("og:image")).into(previewImage);
                        }
                    }
                }
            };
            asyncTask.execute();
        } else {
            Toast.makeText(InstaURLactivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    final class SaveClickListener implements View.OnClickListener {
        private InstaURLactivity activity;

        SaveClickListener(InstaURLactivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Needs a non-empty link and a network. An "image" mediaType downloads imageUrl; any
            // other value, including "" before a fetch, tries videoUrl, which is empty unless a
            // video was fetched, so nothing starts.
            if (!activity.linkInput.getText().toString().equalsIgnoreCase("")) {
                if (AppGlobal.isNetwork(activity)) {
                    if (!activity.linkInput.getText().toString().equalsIgnoreCase("")) {
                        if (activity.mediaType.equalsIgnoreCase("image")) {
                            if (!activity.imageUrl.equalsIgnoreCase("")) {
                                request(activity.imageUrl);
                            }
                        } else {
                            if (!activity.videoUrl.equalsIgnoreCase("")) {
                                request(activity.videoUrl);
                            }
                        }
                    }
                } else {
                    Toast.makeText(activity, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Start download image/video from instagram
     */
    private void request(String url) {
        if (mediaType.equalsIgnoreCase("image")) {
            AppGlobal.showProgressDialog(InstaURLactivity.this, "Image downloading...");
        } else {
            AppGlobal.showProgressDialog(InstaURLactivity.this, "Video downloading...");
        }
        String name = url.substring(url.lastIndexOf('/') + 1, url.length());
        // A new DownloadManager is built for each request, using an OkHttp-backed downloader and a
        // thread pool of 2.
        DownloadManager downloadManager = new DownloadManager.Builder().context(this).downloader(OkHttpDownloader.create(new OkHttpClient.Builder().build())).threadPoolSize(2).build();
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + folderName);
        if (!file.exists()) {
            file.mkdirs();
        }
        // filePath is set before the download starts, so repost sees this path while the download
        // is running and after a failure; the exists check in createInstagramIntent decides
        // whether sharing goes ahead.
        filePath = Environment.getExternalStorageDirectory() + File.separator + folderName + File.separator + name;
        final InstaURLactivity activity = this;
        // Allows up to 5 retries 2 seconds apart, reports progress every second at high priority,
        // and writes to filePath.
        downloadManager.add(new DownloadRequest.Builder().url(url).retryTime(5).retryInterval(2L, TimeUnit.SECONDS).progressInterval(1L, TimeUnit.SECONDS).priority(Priority.HIGH).allowedNetworkTypes(2).allowedNetworkTypes(1).destinationFilePath(filePath).downloadCallback(new DownloadCallback() {
            @Override
            public void onStart(int downloadId, long totalBytes) {
            }

            @Override
            public void onRetry(int downloadId) {
            }

            @Override
            public void onProgress(int downloadId, long bytesWritten, long totalBytes) {
            }

            @Override
            public void onSuccess(int downloadId, String filePath) {
                AppGlobal.hideProgressDialog(activity);
                Random rand = new Random();
                // nextInt(2) yields 0 or 1, so the ad is offered on about half of the successful
                // downloads.
                int n = rand.nextInt(2);
                if (n == 0) {
                    Appdata.ShowAdmobLoadedAd(activity);
                }
                if (activity.mediaType.equalsIgnoreCase("image")) {
                    Toast.makeText(activity, "Image save to your memory", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "Video save to your memory", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int downloadId, int statusCode, String errMsg) {
                // The progress dialog is hidden and a toast is shown; filePath still points at the
                // target that was not written.
                AppGlobal.hideProgressDialog(activity);
                Toast.makeText(activity, "Download failed, Please try again", Toast.LENGTH_SHORT).show();
            }
        }).build());
    }


}
