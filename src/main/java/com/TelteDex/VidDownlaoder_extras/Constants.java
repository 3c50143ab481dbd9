/*
 * Declares a dialog title string and several integer constants.
 */
package com.TelteDex.VidDownlaoder_extras;

public interface Constants {

    String titleConfirm = "Confirm";
    int RECENT_VIDEO=323,RECENT_IMAGE=72,SAVED_VIDEO=195,SAVED_IMAGE=387,Ad_Count=10;


}
