/*
 * Stand-in for the UniversalVideoView library's controller (not served by any registry): it hands
 * on to android.widget.MediaController laid out in place.
 */
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;

public class UniversalMediaController extends MediaController {

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
