/*
 * Runs on the UI thread after a fetch to end the spinner and either report failure or open a
 * dialog listing the fetched qualities with their sizes. It reaches the activity through the
 * thread it was given and passes itself to VideoItemClickListener, which reaches the same activity
 * that way to start the chosen download.
 */
package com.TelteDex;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

final class ShowResultRunnable implements Runnable {
    final FetchVideoThread fetchThread;

    ShowResultRunnable(FetchVideoThread fetchThread) {
        this.fetchThread = fetchThread;
    }

    public final void run() {
        if (this.fetchThread.activity.fetchFailed) {
            this.fetchThread.activity.progressDialog.dismiss();
            // The flag is reset here so the next fetch starts clear.
            this.fetchThread.activity.fetchFailed = false;
            Toast.makeText(this.fetchThread.activity.getApplicationContext(), "could not fetch data of this video", Toast.LENGTH_LONG).show();
            return;
        }
        fetchThread.activity.progressDialog.dismiss();
        try {

            Dialog dialog = new Dialog(fetchThread.activity);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.demolayout);
            // The title is read from the WebView at display time, not from the fetched page.
            fetchThread.activity.videoTitle = fetchThread.activity.webView.getTitle();
            TextView titleText = (TextView) dialog.findViewById(R.id.instatitle1);
            titleText.setText(fetchThread.activity.videoTitle);
            TextView sizeText = (TextView) dialog.findViewById(R.id.instasize1);
            sizeText.setVisibility(View.GONE);
            final String srcName = fetchThread.activity.videoTitle;
            // Each whitespace character becomes an underscore for the file name, so "My Clip 1"
            // gives "My_Clip_1". A null page title makes split throw, which lands in the catch and
            // shows the toast.
            final String title = TextUtils.join("_", srcName.split("\\s"));

            ListView listView = (ListView) dialog.findViewById(R.id.mainListView);
            // Rows follow the order of labels, so a clicked position indexes videoUrls and labels
            // directly.
            listView.setAdapter(new ListAdapterCustom(fetchThread.activity, fetchThread.activity.labels, fetchThread.activity.fileSizes));
            listView.setOnItemClickListener(new VideoItemClickListener(this, dialog, srcName, title));

            dialog.show();

        } catch (Exception exception) {
            Toast.makeText(fetchThread.activity, "could not fetch data of this video", Toast.LENGTH_LONG).show();
        }
    }
}
