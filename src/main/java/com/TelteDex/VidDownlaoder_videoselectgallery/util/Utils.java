package com.TelteDex.VidDownlaoder_videoselectgallery.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.TypedValue;

import com.TelteDex.VidDownlaoder_videoselectgallery.VideoData;

import java.util.ArrayList;

/**
 * Process-wide static state for text styling and a video list, plus a dp-to-pixel converter. Every
 * field here is shared by all callers, and nothing in this class resets it.
 */
public class Utils {

    public static Context context;
    public static int textcolor ;
    public static ArrayList<VideoData> videoList = new ArrayList<>();
    public static int textFont ;
    public static String appFontTitle = "AVENIRLTSTD-MEDIUM.OTF";
    public static Boolean appflg = false;
    public static Bitmap txtimage = null;
    /**
     * Scales dp by the display density and truncates toward zero. For example, 16 dp at density
     * 2.0 gives 32 px.
     */
    public static int DpToPx(Context context, int dp) {
        Resources r = context.getResources();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return px;
    }

    /**
     * Asset paths of selectable text fonts, indexed by position.
     */
    public static String[] fontFromAsset = new String[]{"font/style1.ttf", "font/style3.ttf", "font/style4.ttf", "font/style5.ttf", "font/style6.ttf", "font/style7.ttf", "font/style8.ttf", "font/style9.ttf", "font/style10.ttf"};
}
