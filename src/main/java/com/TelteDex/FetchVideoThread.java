/*
 * Runs on a worker thread to scrape the current page's video streams into the activity's lists,
 * then posts a ShowResultRunnable to the activity's handler so the result is shown on the UI
 * thread. The page source is cut apart at plain text markers and the piece between them is parsed
 * as a JSON array.
 */
package com.TelteDex;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

final class FetchVideoThread extends Thread {
    final TuneActivity activity;

    FetchVideoThread(TuneActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        // Keeps the user from cancelling the spinner while the network work runs.
        activity.progressDialog.setCancelable(false);
        try {
            // Cleared first so entries from an earlier fetch never mix with this page's.
            activity.videoUrls.clear();
            activity.labels.clear();
            activity.fileSizes.clear();

            Document document = Jsoup.connect(activity.pageUrl).timeout(10*1000).get();
            String html = String.valueOf(document);
            // The JSON text is what lies between "sources" and the next "configurations", minus
            // two characters at each end; if "sources" is absent parts[1] throws, and text that is
            // not a JSON array makes the parse throw, both landing in the catch below.
            String parts[] =  html.split("sources");
            String sourceParts[] = parts[1].split("configurations");

            String jsonString = sourceParts[0].substring(2,sourceParts[0].length() - 2);

            JSONArray jsonArray = new JSONArray(jsonString);
            for(int i=0;i<jsonArray.length();i++){
                JSONObject object = jsonArray.getJSONObject(i);
                String label = object.getString("label");
                String video = object.getString("file");
                URL url = new URL(video);
                // A connection is opened to each stream only to read its content length for the
                // size text.
                URLConnection urlConnection = url.openConnection();
                urlConnection.connect();

                // The three adds run together after the connection succeeds, keeping the lists
                // aligned; an exception partway leaves the entries already added.
                activity.videoUrls.add(video);
                activity.labels.add(label);
                String size = activity.readableFileSize(urlConnection.getContentLength());
                if (urlConnection instanceof HttpURLConnection) ((HttpURLConnection) urlConnection).disconnect();
                activity.fileSizes.add(size);

            }

        } catch (Exception exception) {
            exception.printStackTrace();
            activity.fetchFailed = true;


        }
        // Posted whether or not parsing succeeded, so the result step always dismisses the
        // spinner.
        activity.updateBarHandler.post(new ShowResultRunnable(this));
    }
}
