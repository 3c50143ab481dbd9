/*
 * Static helpers for the gallery. One turns a media query cursor into MediaObject entries. The
 * other reads a file's duration and formats it as a short clock string.
 */
package com.TelteDex.VidDownlaoder_videoselectgallery.model;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Utils {



	/**
	 * Expects column 0 to hold the integer id and column 1 the file path. A null or empty cursor
	 * yields an empty list.
	 */
	public static List<MediaObject> extractMediaList(Cursor cursor, MediaType mediaType) {

		List<MediaObject> galleryObjects = new ArrayList<MediaObject>();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				// The content URI always uses the external video collection with the row's _ID
				// appended, whatever mediaType is passed.
				String contentUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID))).toString();

				String originalPath = cursor.getString(1);

				// File.lastModified gives 0 when the file is missing, so such entries sort last.
				File file = new File(originalPath);
				galleryObjects.add(new MediaObject(cursor.getInt(0), originalPath, contentUri, mediaType,
						file.lastModified()));
			} while (cursor != null && cursor.moveToNext());
			// Closed here, after the last row has been read.
			cursor.close();
		}
		return galleryObjects;
	}

	@SuppressLint("NewApi")
	public static String getDurationMark(String file, MediaMetadataRetriever retriever) {
		String timeString;
		try {
			retriever.setDataSource(file);
			String time = "0";
			try {
				Log.e("file", file);
				time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				}
			catch (Exception e) {
				Log.e("getDurationMark", e.toString());
			}
			// A missing or empty duration is treated as zero, which formats as "00:00".
			if (time == null) {time = "0";}
			else {if (time.isEmpty()) {time = "0";}}

			// Whole seconds, with any milliseconds dropped. A failure in setDataSource, or a
			// non-numeric value here, reaches the outer catch and returns "?:??".
			int dur = Integer.parseInt(time) / 1000;
			int hrs = dur / 3600;
			int mns = (dur % 3600) / 60;
			int scs = dur % 60;
			StringBuilder sb = new StringBuilder();
			if (hrs > 0) {
				sb.append(hrs).append(":");
			}
			if (mns < 10) {
				sb.append("0").append(mns);
			} else {
				sb.append(mns);
			}
			sb.append(":");
			if (scs < 10) {
				sb.append("0").append(scs);
			} else {
				sb.append(scs);
			}
			timeString = sb.toString();
		} catch (Exception e) {
			Log.e("getDurationMark", e.toString());
			timeString = "?:??";
		}
		return timeString;
	}
}
