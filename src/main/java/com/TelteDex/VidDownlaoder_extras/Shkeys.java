/*
 * Declares string keys; prefData names the preferences file that UtilsV.putValue and getValue
 * open.
 */
package com.TelteDex.VidDownlaoder_extras;

public interface Shkeys {

    String shKeyFileName = "fileName";
    String shKeyFilePath = "filePath";
    String shKeyArray = "arraylist";
    String shKeyFilePosition = "filePosition";
    String prefData = "prefData";
    String clickCount = "clickCount";


}
