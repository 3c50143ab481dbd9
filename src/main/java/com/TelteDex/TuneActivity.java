/*
 * Shows the tune.pk site in a WebView and, when the floating button is pressed on any page but the
 * home page, starts a FetchVideoThread that fills three parallel lists with each stream's URL,
 * label and size text. The fetch runs off the main thread and hands back through updateBarHandler
 * to ShowResultRunnable, which reads those lists and the page title to offer a download choice.
 * The progress dialog is shared: it is shown when a page starts loading or a fetch begins, and
 * dismissed when a page finishes or results arrive.
 */
package com.TelteDex;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;

public class TuneActivity extends AppCompatActivity {
    /**
     * Parallel lists filled by FetchVideoThread; index i in each describes the same stream, so
     * they are cleared and added to together.
     */
    ArrayList<String> videoUrls;
    ArrayList<String> labels;
    ArrayList<String> fileSizes;
    boolean fetchFailed = false;
    private FloatingActionButton fabButton;
    /**
     * Created during construction on the main thread, so runnables the worker thread posts to it
     * run on the UI thread.
     */
    Handler updateBarHandler = new Handler();

    String videoTitle = "";
    WebView webView;
    /**
     * Captured from the WebView when the button is pressed; the worker thread reads it as the page
     * to fetch.
     */
    String pageUrl = "";
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tune);
        final TuneActivity activity = TuneActivity.this;
        Appdata.ShowAdmobLoadedAd(activity);

        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Loading ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Tune Pk");

        labels = new ArrayList<>();
        videoUrls = new ArrayList<>();
        fileSizes = new ArrayList<>();
        fabButton = (FloatingActionButton) findViewById(R.id.fab);
        webView = (WebView) findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://tune.pk/");
        // Every page start and finish goes through this client, which drives the shared progress
        // dialog.
        webView.setWebViewClient(new myWebClient());
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Random random = new Random();
                // nextInt(2) gives 0 or 1, so about half of the presses show an ad.
                int randomValue = random.nextInt(2);
                if (randomValue == 1) {
                    Appdata.ShowAdmobLoadedAd(activity);
                }
                pageUrl = webView.getUrl();
                // Only the exact home URL is rejected; any other page, even one without a video,
                // goes on to the fetch.
                if (pageUrl.equals("https://tune.pk/")) {
                    Toast.makeText(activity, "please open video page", Toast.LENGTH_LONG).show();
                } else {
                    // Showing a dialog on a finishing activity would fail, so the spinner is shown
                    // only while it is still alive.
                    if (!activity.isFinishing()) {
                        progressDialog.show();
                    }
                    basicInitializations();
                }
            }
        });

    }

    public void basicInitializations() {

        try {
            // The thread delivers its result later through updateBarHandler, so this method
            // returns at once.
            Thread thread = new FetchVideoThread(TuneActivity.this);
            thread.start();

        } catch (Exception exception) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on key down: it steps back in the WebView history while there is any,
        // and closes the activity only from the first page.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (webView.canGoBack())
                            webView.goBack();
                        else
                            finish();
                        return true;
                }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Picks a 1024-based unit from the number of digit groups; for 1536 bytes,
     * log10(1536)/log10(1024) is about 1.06, truncated to 1, giving 1536/1024 as "1.5 kB". Zero or
     * negative sizes, such as the -1 a connection reports for an unknown length, give "0".
     */
    public static String readableFileSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    @Override
    public boolean onSupportNavigateUp() {
        // this takes the user back to the previous activity
        // when it is called.
        finish();
        return true;
    }

    public class myWebClient extends WebViewClient {
        TuneActivity activity = TuneActivity.this;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            DownloadedListAdapter.print("url" + webView.getUrl());
            if (!activity.isFinishing()) {
                progressDialog.show();
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {

            // Returning false lets the WebView load every link itself, so browsing stays inside
            // this activity.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // This also hides a spinner that was shown for a fetch still in progress.
            progressDialog.dismiss();
        }
    }
}
