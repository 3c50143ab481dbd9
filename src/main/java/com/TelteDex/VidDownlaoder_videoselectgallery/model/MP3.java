/*
 * Holds a track's name plus a content path and an original path, all fixed in the constructor,
 * since no setters exist.
 */
package com.TelteDex.VidDownlaoder_videoselectgallery.model;

public class MP3 {

    private String name;
    private String contentPath;
    private String originalPath;

    /**
     * Arguments are stored as given, in the order name, content path, original path.
     */
    public MP3(String name, String content_path , String Original_path) {
        this.name = name;
        contentPath = content_path;
        originalPath = Original_path;
    }

    public String getName() {
        return name;
    }

    public String getContentPath() {
        return contentPath;
    }

    public String get_Original_Path() {
        return originalPath;
    }


}
