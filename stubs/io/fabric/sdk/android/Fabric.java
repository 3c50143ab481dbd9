/*
 * Stand-in for the Fabric crash-reporting host (the reporting service is not part of this build):
 * it accepts the kits it is given and reports nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
