/*
 * Logging helper of the downloader screens: print writes one debug line.
 */
package com.TelteDex;

import android.util.Log;

public class DownloadedListAdapter {

    public static void print(String message) {
        Log.d("DownloadedListAdapter", message);
    }
}
