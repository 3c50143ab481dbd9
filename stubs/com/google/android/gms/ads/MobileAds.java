/*
 * Stand-in for the Google Mobile Ads initialiser (the ad service is not part of this build); there
 * is no service to start.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
