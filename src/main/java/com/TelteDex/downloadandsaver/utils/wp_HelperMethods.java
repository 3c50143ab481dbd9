package com.TelteDex.downloadandsaver.utils;

import java.io.File;

/**
 * File helpers of the status saver.
 */
public class wp_HelperMethods {
    /**
     * The most recently modified file in the folder, or null when it holds none.
     */
    public static File getLatestFilefromDir(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        File latest = null;
        if (files != null) {
            for (File file : files) {
                if (latest == null || file.lastModified() > latest.lastModified()) {
                    latest = file;
                }
            }
        }
        return latest;
    }
}
