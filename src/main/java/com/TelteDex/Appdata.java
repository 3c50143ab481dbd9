/*
 * App-wide ad and rating helpers. isShowAds asks the next saved-media screen to show an ad once,
 * screenwidth is the screen width in pixels that MainActivity records for the cross-promotion
 * sizes. The rate-us dialog follows downloads until the user rates the app, which sets
 * Preemanager's check flag; from then on downloads show the loaded ad instead.
 */
package com.TelteDex;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.TelteDex.Insta.Preemanager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Appdata {
    public static boolean isShowAds = false;
    public static int screenwidth;
    private static InterstitialAd interstitialAd;

    /**
     * Shows the full-screen ad if one has loaded, then requests the next one.
     */
    public static void ShowAdmobLoadedAd(Context context) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        interstitialAd = new InterstitialAd(context.getApplicationContext());
        interstitialAd.setAdUnitId(context.getString(R.string.banner_ad));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Asks for a rating. "Rate now" opens this app's store page and records that the user rated,
     * so the dialog is not offered again.
     */
    public static void showrateUsdialog(final Context context) {
        new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStylee)
                .setTitle("Rate us")
                .setMessage("Enjoying " + context.getString(R.string.app_name) + "? Please rate us on the store.")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Preemanager.setcheck(true);
                        String appPackageName = context.getPackageName();
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
