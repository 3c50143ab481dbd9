/*
 * Stand-in for the Google Mobile Ads request (the ad service is not part of this build): an empty
 * request built by its Builder.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
