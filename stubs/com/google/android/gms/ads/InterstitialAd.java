/*
 * Stand-in for the Google Mobile Ads full-screen ad (the ad service is not part of this build). A
 * request never fills, so isLoaded stays false and there is never an ad to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
