/*
 * Converts a dp value to whole pixels using the display density, rounding half up.
 */
package com.TelteDex.VidDownlaoder_extras;

import android.content.Context;

public class CompatUtils {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
