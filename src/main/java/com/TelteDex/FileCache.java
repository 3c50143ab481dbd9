/*
 * The cache folder for thumbnails: each image URL has one file in the app's cache folder, named
 * after the URL's hash.
 */
package com.TelteDex;

import android.content.Context;

import java.io.File;

public class FileCache {
    private final File cacheDir;

    public FileCache(Context context) {
        cacheDir = context.getCacheDir();
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public File getFile(String url) {
        return new File(cacheDir, String.valueOf(url.hashCode()));
    }
}
