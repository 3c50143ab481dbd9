/*
 * Converts dp to pixels by the display density, adding 0.5 so the int cast rounds: at density 2,
 * 10.3 dp gives 21.
 */
package com.TelteDex.downloadandsaver.extras;

import android.content.Context;

public class wp_CompatUtils {
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
