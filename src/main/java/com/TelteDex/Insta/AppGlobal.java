/*
 * Helpers of the Instagram saver: string preferences ("" when unset), the network check, and one
 * shared progress dialog.
 */
package com.TelteDex.Insta;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

public class AppGlobal {
    private static ProgressDialog progressDialog;

    public static String getStringPreference(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    /** Note the order: the value comes before its key. */
    public static void setStringPreference(Context context, String value, String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean isNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Replaces the dialog this screen still shows; one left by another screen went with it. */
    public static void showProgressDialog(Context context, String message) {
        hideProgressDialog(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog(Context context) {
        if (progressDialog != null && progressDialog.getOwnerActivity() == context && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
