/*
 * Holds one image entry as a file name, a file path and a checked flag. The flag is a Boolean
 * object, so it reads null until it is set, and the public field and its accessors share the same
 * value.
 */
package com.TelteDex.downloadandsaver.models;

public class wp_FileModel{
    private String imageFileName;
    public Boolean isImageChecked;
    private String imageFilePath;

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public Boolean getImageChecked() {
        return isImageChecked;
    }

    public void setImageChecked(Boolean imageChecked) {
        isImageChecked = imageChecked;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public String getImageFileName() {
        return imageFileName;
    }
}
