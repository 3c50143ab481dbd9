/*
 * Lets the user browse Vimeo in a WebView. The floating button turns the current page URL into a
 * player config URL and starts basicInitializations. That method's worker thread fetches the
 * config JSON, reads the title and the request.files.progressive entries, and opens each file URL
 * to learn its size. It then posts to the main thread, where a dialog lists qualities with sizes
 * and a tap queues that file with DownloadManager. The worker writes the shared fields
 * playerConfigUrl, videoTitle and the three lists, and the posted runnable reads them after the
 * worker is done.
 */
package com.TelteDex;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.TelteDex.Insta.Preemanager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VimActivity extends  AppCompatActivity {


    /**
     * qualities, videoUrls and fileSizes are parallel: index i of each describes the same
     * progressive file, and a dialog row position indexes all three.
     */
    ArrayList<String> qualities;
    ArrayList<String> videoUrls;
    ArrayList<String> fileSizes;
    /**
     * Read by the posted runnable, which shows a connection toast and resets the flag to false
     * when it is set.
     */
    boolean connectionFailed = false;
    /**
     * Set by the floating button before basicInitializations runs, and read by the worker thread
     * as the request target.
     */
    String playerConfigUrl = "";
    /**
     * Created with the activity on the main thread, so runnables posted to it run on the UI
     * thread.
     */
    Handler handler = new Handler();
    String responseBody = "";
    ProgressDialog progressDialog;
    String videoTitle = "";

    private WebView webView;


    String pageUrl = "";
    String videoId = "";
    private FloatingActionButton fab;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vim);

        Appdata.ShowAdmobLoadedAd(this);
        progressDialog = new ProgressDialog(this);
        // The worker thread switches this to non-cancelable when a fetch begins.
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Loading ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Vimeo");

        qualities = new ArrayList<>();
        videoUrls = new ArrayList<>();
        fileSizes = new ArrayList<>();

        fab =findViewById(R.id.fab);
        webView = (WebView) findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://vimeo.com/");
        // The custom client keeps navigation inside the WebView and shows or hides the progress
        // dialog for each page load.
        webView.setWebViewClient(new myWebClient());
        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
              
              

           Random n   = new Random();
                // nextInt(2) returns 0 or 1, so an ad is requested on about half of the taps.
                boolean randombool = n.nextInt(2) == 1;

                if(randombool){
                    Appdata.ShowAdmobLoadedAd(getApplicationContext());
                }
                pageUrl = webView.getUrl();

                // Matches any URL containing at least one digit. For example, ".../12345" passes,
                // while the home page has no digit and gets the tutorial dialog.
                Pattern pattern = Pattern.compile("(.)*(\\d)(.)*");
// Now create matcher object.
                Matcher vimlink = pattern.matcher(webView.getUrl());
                if(vimlink.matches()) {
                    String urlParts[] = pageUrl.split("/");
                    // The id is the last part, also on channel and showcase pages.
                    videoId = urlParts[urlParts.length - 1];
                    playerConfigUrl = "https://player.vimeo.com/video/" + videoId + "/config";
                    // A dialog cannot be shown for a window that is finishing, so the show is
                    // skipped then. The same guard appears in onPageStarted.
                    if (!isFinishing()) {
                        progressDialog.show();
                    }
                    basicInitializations();
                }
                else
                {
                    // Shown when the URL has no digit: a tutorial image and text telling the user
                    // to open a video page first.
                    final Dialog srdialog=new Dialog(VimActivity.this);
                    srdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    srdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    srdialog.setCancelable(true);
                    srdialog.setContentView(R.layout.tutorial_pop);
                    TextView titled=(TextView)srdialog.findViewById(R.id.tuttitle);
                    ImageView imge=(ImageView)srdialog.findViewById(R.id.tutimage);
                    imge.setBackgroundResource(R.drawable.vimeotut);
                    titled.setText("Click on video title to open video page and then press download button");
                    srdialog.show();

                }


            }
        });


    }

    /**
     * Inner client that captures the enclosing activity, so it can check isFinishing and share its
     * progressDialog.
     */
    public class myWebClient extends WebViewClient {
        private VimActivity activity;

        public myWebClient() {
            super();
            activity = VimActivity.this;
        }

        @Override

        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
            if (!activity.isFinishing()) {
                progressDialog.show();
            }
            DownloadedListAdapter.print("url"+webView.getUrl());


        }

        @Override

        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning false lets the WebView load every link itself instead of handing it to
            // another app.
            return false;

        }

        @Override

        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
            // Pairs with the show in onPageStarted, so the spinner covers each page load.
            progressDialog.dismiss();

        }
    }

    /**
     * Needs playerConfigUrl set first. The network work runs on a new thread because Android
     * forbids network calls on the main thread.
     */
    public void basicInitializations() {
        try {
            Thread thread = new Thread(){
                @Override
                public void run() {
                    progressDialog.setCancelable(false);
                    try {
                        DefaultHttpClient httpclient = new DefaultHttpClient();
                        HttpGet httpget = new HttpGet(playerConfigUrl);
                        HttpResponse response = httpclient.execute(httpget);
                        HttpEntity entity = response.getEntity();
                        // EntityUtils reads the whole response body into one string, which is then
                        // parsed as the player config.
                        responseBody = EntityUtils.toString(entity);
                        httpclient.getConnectionManager().shutdown();

                        JSONObject jsonObject = null;
                        // Each lookup catches JSONException and leaves its variable null. The next
                        // dereference then throws, the outer catch absorbs that, and the handler
                        // still runs with whatever the lists hold.
                        try {
                            jsonObject = new JSONObject(responseBody);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        JSONObject videoObject = null;
                        try {
                            videoObject = jsonObject.getJSONObject("video");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The title is reset so that a response without one does not reuse the
                        // previous video's title.
                        videoTitle = "";
                        try {

                            videoTitle = videoObject.getString("title");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        JSONObject requestObject = null;
                        try {
                            requestObject = jsonObject.getJSONObject("request");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        JSONObject filesObject = null;
                        try {
                            filesObject = requestObject.getJSONObject("files");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        JSONArray progressiveArray = null;
                        try {
                            progressiveArray = filesObject.getJSONArray("progressive");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        JSONObject tempObject = null;
                        // The lists are cleared before filling so that results from an earlier
                        // fetch do not mix with this one.
                        videoUrls.clear();
                        qualities.clear();
                        fileSizes.clear();
                        for (int i = 0; i < progressiveArray.length(); ++i) {
                            try {
                                tempObject = progressiveArray.getJSONObject(i);
                                // A connection is opened to each file only to read Content-Length.
                                // It is -1 when the server gives none, which readableFileSize
                                // renders as "0". Any exception skips that entry.
                                URL url = new URL(tempObject.getString("url"));
                                URLConnection urlConnection = url.openConnection();
                                urlConnection.connect();
                                int fileSize = urlConnection.getContentLength();
                                if (urlConnection instanceof HttpURLConnection) ((HttpURLConnection) urlConnection).disconnect();
                                videoUrls.add(tempObject.getString("url"));
                                qualities.add(tempObject.getString("quality"));
                                fileSizes.add(readableFileSize(fileSize));
                            } catch (Exception e) {
                            }
                        }
                    } catch (IOException e) {
                        connectionFailed = true;
                    } catch (Exception e) {

                    }
                    // Posted whether or not the fetch succeeded, because dialogs and views may
                    // only be touched on the UI thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (connectionFailed) {
                                progressDialog.dismiss();
                                connectionFailed = false;
                                Toast.makeText(getApplicationContext(), "Check your Internet connection", Toast.LENGTH_LONG).show();
                            } else {
                                progressDialog.dismiss();
                                try {
                                    final Dialog dialog=new Dialog(VimActivity.this);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setCancelable(true);
                                    dialog.setContentView(R.layout.demolayout);
                                    TextView t=(TextView)dialog.findViewById(R.id.instatitle1);
                                    t.setText(videoTitle);
                                    TextView size=(TextView)dialog.findViewById(R.id.instasize1);
                                    size.setVisibility(View.GONE);
                                    final String title=videoTitle;
                                    // Each single whitespace character becomes "_", so "My Clip"
                                    // becomes "My_Clip".
                                    final String underscoredTitle = TextUtils.join("_", videoTitle.split("\\s"));
                                    ListView listView=(ListView)dialog.findViewById(R.id.mainListView);
                                    // ListAdapterCustom shows qualities and fileSizes, and the
                                    // tapped position then selects the matching entry in
                                    // videoUrls.
                                    ListAdapterCustom adapterCustom = new ListAdapterCustom(VimActivity.this, qualities, fileSizes);
                                    listView.setAdapter(adapterCustom);
                                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            dialog.dismiss();
                                            DownloadManager.Request request = new DownloadManager.Request(
                                                    Uri.parse(videoUrls.get(position)));
                                            request.setTitle(title);
                                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                                                request.allowScanningByMediaScanner();
                                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                                            }
                                            // Only the title part is stripped of \ / : * ? " < >
                                            // |, and the quality is appended after that, so "My
                                            // Clip" at "720p" is saved as "My_Clip720p.mp4" in
                                            // Downloads.
                                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                                                    underscoredTitle.replaceAll("[\\\\/:*?\"<>|]", "")+qualities.get(position)+".mp4");
                                            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                                            manager.enqueue(request);
                                            Toast.makeText(VimActivity.this, "download added", Toast.LENGTH_LONG).show();
                                            Appdata.isShowAds=true;
                                            // As in the other download screens, the rate dialog
                                            // appears until Preemanager.getcheck() is true, and an
                                            // ad after that.
                                            if (!Preemanager.getcheck()) {
                                                Appdata.showrateUsdialog(VimActivity.this);
                                            } else {
                                                Appdata.ShowAdmobLoadedAd(VimActivity.this);
                                            }
                                        }
                                    });
                                    dialog.show();

                                } catch (Exception e) {
                                    // Any failure while building the dialog ends in this toast
                                    // instead of a crash.
                                    Toast.makeText(VimActivity.this, "could not fetch data of this video", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                }
            };
            thread.start();
        } catch (Exception e) {

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back walks the WebView history first and finishes the activity only when there is none.
        // Returning true consumes the key.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            switch (keyCode) {

                case KeyEvent.KEYCODE_BACK:
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * digitGroups is the whole number of 1024 steps in size. For 1572864, log10 gives about 6.197
     * / 3.010, which is about 2.06 and truncates to 2, and 1572864 / 1048576 is 1.5, so the result
     * is "1.5 MB". Zero or negative sizes return "0".
     */
    public static String readableFileSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[] { "B", "kB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // The "#,##0.#" pattern adds grouping separators and keeps at most one decimal digit.
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
