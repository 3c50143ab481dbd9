/*
 * Handles a tap on one quality row: it closes the dialog, queues the matching stream with the
 * system DownloadManager into the public Downloads folder, then shows either a rate prompt or an
 * ad. The row position indexes the activity's parallel videoUrls and labels lists, relying on the
 * rows being in label order.
 */
package com.TelteDex;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.TelteDex.Insta.Preemanager;

final class VideoItemClickListener implements AdapterView.OnItemClickListener {
    private String title;
    private ShowResultRunnable runnable;
    private String underscoredTitle;
    private Dialog dialog;

    VideoItemClickListener(ShowResultRunnable runnable, Dialog dialog, String title, String underscoredTitle) {
        this.runnable = runnable;
        this.dialog = dialog;
        this.title = title;
        this.underscoredTitle = underscoredTitle;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                this.dialog.dismiss();
                TuneActivity activity = this.runnable.fetchThread.activity;
            DownloadManager.Request request = new
                    DownloadManager.Request(Uri.parse(activity.videoUrls.get(position)));
            // The raw title names the download notification; the underscored one builds the file
            // name.
            request.setTitle(this.title);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.allowScanningByMediaScanner();
                // The notification stays after the download ends.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
            // Removes \ / : * ? " < > | from the name and appends the label, so "My_Clip?" with
            // label "720p" becomes "My_Clip720p.mp4".
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, this.underscoredTitle.replaceAll("[\\\\/:*?\"<>|]", "") + activity.labels.get(position) + ".mp4");
            ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);

            Toast.makeText(activity, "download added", Toast.LENGTH_LONG).show();
            Appdata.isShowAds = true;
            // What follows the download depends on Preemanager.getcheck(): false shows the rate
            // dialog, true shows the loaded ad.
            if (!Preemanager.getcheck()) {
                Appdata.showrateUsdialog(activity);
            } else {
                Appdata.ShowAdmobLoadedAd(activity);
            }
    }
}
