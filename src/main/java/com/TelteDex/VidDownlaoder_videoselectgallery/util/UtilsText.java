/*
 * Static defaults for text editing: opacity and size slider values, default text, context and last
 * clicked position.
 */
package com.TelteDex.VidDownlaoder_videoselectgallery.util;

import android.content.Context;

public class UtilsText {

    public static int TextOpaProgsVal = 3;
    public static int TextSizeProgsVal = 30;
    public static String TextUpdate="Do not dwell in the past, do not dream of the future, concentrate the mind on the present moment.- Buddha";
    public static Context mContext;
    /**
     * -1 means no item has been clicked yet.
     */
    public static int posclick = -1;
}
