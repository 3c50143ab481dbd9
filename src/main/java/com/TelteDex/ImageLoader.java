/*
 * Thumbnail loader of the quality screen; its images live in FileCache.
 */
package com.TelteDex;

import android.content.Context;

public class ImageLoader {
    final FileCache fileCache;

    public ImageLoader(Context context) {
        fileCache = new FileCache(context);
    }
}
