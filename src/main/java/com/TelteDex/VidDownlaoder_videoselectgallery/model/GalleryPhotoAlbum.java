/*
 * Plain holder for one album's details: its bucket name and numeric bucket id, a date string, a
 * data path and a total item count. Every field starts unset (null or zero) and is filled only
 * through its setter; the class itself does no checks or conversion.
 */
package com.TelteDex.VidDownlaoder_videoselectgallery.model;

public class GalleryPhotoAlbum {
    private String date;
    private String bucket;
    private String dataPath;
    private long bucketId;
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public long getbucketId() {
        return bucketId;
    }

    public void setbucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public String getbucket() {
        return bucket;
    }

    public void setbucket(String bucket) {
        this.bucket = bucket;
    }

    public String getdate() {
        return date;
    }

    public void setdate(String date) {
        this.date = date;
    }

    /**
     * The accessor pair getdata and setdata reads and writes the dataPath field.
     */
    public String getdata() {
        return dataPath;
    }

    public void setdata(String data) {
        this.dataPath = data;
    }
}
