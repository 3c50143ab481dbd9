/*
 * Declares four string constants named as preference keys; no code here reads them.
 */
package com.TelteDex.VidDownlaoder_extras;

public interface PrefKeys {

    String shKeyPrefData = "PrefData";
    String shKeyCheckBox = "checkBox";
    String shKeyLongClickState = "longClickState";
    String shKeyArrayListCount = "arrayListCount";
}
