/*
 * Saves one file when its button is clicked. A click runs SaveFileTask directly on the calling
 * thread, so the copy finishes before onClick returns. The task copies the source into the
 * adapter's shared storageDirectory under the same file name, then shows a success or error
 * snackbar on the adapter's activity.
 */
package com.TelteDex.VidDownlaoder_vidostatus.adapter;

import android.util.Log;
import android.view.View;

import com.TelteDex.R;

import de.mateware.snacky.Snacky;

import java.io.File;

final class SaveMediaClickListener implements View.OnClickListener {

    final File sourceFile;
    final RecyclerViewMediaAdapter adapter;

    SaveMediaClickListener(RecyclerViewMediaAdapter adapter, File file) {
        this.adapter = adapter;
        this.sourceFile = file;
    }

    @Override
    public final void onClick(View v) {
        // Calls run directly instead of starting a thread, so the copy happens on the UI thread.
        new SaveFileTask().run();
    }

    final class SaveFileTask implements Runnable {
        /**
         * Points to the enclosing listener, giving access to the source file and the adapter's
         * activity.
         */
        private SaveMediaClickListener parent;

        SaveFileTask() {
            parent = SaveMediaClickListener.this;
        }

        @Override
        public final void run() {
            try {
                RecyclerViewMediaAdapter.copyFile(parent.sourceFile, new File(RecyclerViewMediaAdapter.storageDirectory + parent.sourceFile.getName()));
                Snacky.builder().setActivty(parent.adapter.activity).setText(R.string.save_successful_message).success().show();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("RecyclerV", "onClick: Error:" + e.getMessage());
                Snacky.builder().setActivty(parent.adapter.activity).setText(R.string.save_error_message).error().show();
            }
        }
    }
}
