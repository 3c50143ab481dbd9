/*
 * One gallery entry: an integer id, a file path, a content URI string, a media type and a
 * timestamp in milliseconds. Lists of these sort newest first through compareTo.
 */
package com.TelteDex.VidDownlaoder_videoselectgallery.model;

import android.net.Uri;

public class MediaObject implements Comparable<MediaObject> {
	private int id;

	private String path;
	/**
	 * Not set by the constructor, so it stays null until setDuration is called.
	 */
	private String duration;
	private String videoUri;

	private MediaType mediaType;
	private Long mediaTakenDateMillis;

	public MediaObject(int id, String path,String videouri, MediaType mediaType, long mediaTakenDateMillis) {
		this.id = id;
		this.path = path;
		this.videoUri = videouri;
		this.mediaType = mediaType;
		this.mediaTakenDateMillis = mediaTakenDateMillis;
	}

	public String getvideouri() {
		return videoUri;
	}

	public void setvideouri(String videouri) {
		this.videoUri = videouri;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public Long getMediaTakenDateMillis() {
		return mediaTakenDateMillis;
	}

	public void setMediaTakenDateMillis(long mediaTakenDateMillis) {
		this.mediaTakenDateMillis = mediaTakenDateMillis;
	}

	public MediaType getMediaType() {
		return mediaType;
	}

	public void setMediaType(MediaType mediaType) {
		this.mediaType = mediaType;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Builds the Uri from path, not from videoUri.
	 */
	public Uri getMediaUri() {
		return Uri.parse(path);
	}

	/**
	 * Compares the other object's timestamp to this one, which reverses natural order, so sorting
	 * puts the newest first. With this at 100 and the other at 200 the result is positive, so this
	 * sorts after the other.
	 */
	@Override
	public int compareTo(MediaObject mediaObject) {
		return mediaObject.mediaTakenDateMillis.compareTo(this.mediaTakenDateMillis);
	}
}
