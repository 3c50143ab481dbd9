/*
 * Shared constants: a confirm-dialog title and four distinct int type codes.
 */
package com.TelteDex.downloadandsaver.extras;

public interface wp_Constants {
    String titleConfirm = "Confirm";
    int SAVED_VIDEO = 195;
    int RECENT_VIDEO = 323;
    int RECENT_IMAGE = 72;
    int SAVED_IMAGE = 387;



}
