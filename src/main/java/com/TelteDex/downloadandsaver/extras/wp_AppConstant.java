package com.TelteDex.downloadandsaver.extras;

import java.util.Arrays;
import java.util.List;

public class wp_AppConstant {
    public static final String PHOTO_ALBUM = "InstaGallery";
    // File extension of media files to be filter
    public static final List<String> FILE_EXTN =Arrays.asList("jpg","jpeg","png");
    /**
     * Number of grid columns.
     */
    public static final int NUM_OF_COLUMNS = 2;
}
