/*
 * SharedPreferences names: the PrefData file and its entry keys; the video adapter stores its list
 * count under shKeyArrayListCount.
 */
package com.TelteDex.downloadandsaver.extras;

public interface wp_PrefKeys {

    public static final String shKeyPrefData = "PrefData";
    public static final String shKeyArrayListCount = "arrayListCount";
    public static final String shKeyLongClickState = "longClickState";
    public static final String shKeyCheckBox = "checkBox";
    public static final String keyNotificationPref = "notificationKey";
}
