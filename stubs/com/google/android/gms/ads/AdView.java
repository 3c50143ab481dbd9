/*
 * Stand-in for the Google Mobile Ads banner view (the ad service is not part of this build). It
 * takes its place in layouts and accepts ad requests, but never fills, so it shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
