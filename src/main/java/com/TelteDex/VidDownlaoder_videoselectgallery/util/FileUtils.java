/*
 * Shared static state: a list of media objects and a font file name.
 */
package com.TelteDex.VidDownlaoder_videoselectgallery.util;

import com.TelteDex.VidDownlaoder_videoselectgallery.model.MediaObject;

import java.util.ArrayList;

public class FileUtils {
    public static ArrayList<MediaObject> cursorData = new ArrayList<>();
    public static String appFontTitle = "AVENIRLTSTD-MEDIUM.OTF";
}
