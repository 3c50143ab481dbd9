/*
 * Kinds of media a gallery entry can be tagged with.
 */
package com.TelteDex.VidDownlaoder_videoselectgallery.model;

public enum MediaType {
	VIDEO,PHOTO,AUDIO
}
