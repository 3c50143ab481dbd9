/*
 * More SharedPreferences key strings; prefData differs in case from wp_PrefKeys.shKeyPrefData, and
 * since these names are case-sensitive the two cannot be swapped.
 */
package com.TelteDex.downloadandsaver.extras;

public interface wp_Shkeys {

    public static final String clickCount = "clickCount";
    public static final String shKeyArray = "arraylist";
    public static final String shKeyFilePath = "filePath";
    public static final String shKeyFilePosition = "filePosition";
    public static final String shKeyFileName = "fileName";
    public static final String prefData = "prefData";


}
