/*
 * Stand-in for the UniversalVideoView library (not served by any registry): it hands on to
 * android.widget.VideoView, which plays the URI and takes the controller below.
 */
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
