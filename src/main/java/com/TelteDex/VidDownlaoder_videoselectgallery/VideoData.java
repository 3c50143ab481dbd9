package com.TelteDex.VidDownlaoder_videoselectgallery;

import android.graphics.Bitmap;

/**
 * Plain holder for a video's name, path, id and an optional thumbnail.
 */
public class VideoData {
	public String videoName;// name of the video
	public String videoPath;// full path of the video
	public long videoId;// id of the video
	public Bitmap bmp = null;// bitmap thumbnail
}
