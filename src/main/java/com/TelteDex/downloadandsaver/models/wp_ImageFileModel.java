/*
 * Holds one image entry as a file path and a file name, each set and read through its own accessor
 * pair and null until set.
 */
package com.TelteDex.downloadandsaver.models;

public class wp_ImageFileModel {
    private String imageFilePath;
    private String imageFileName;
    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }
}
