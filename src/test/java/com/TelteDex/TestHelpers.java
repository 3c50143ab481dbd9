package com.TelteDex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;

import org.robolectric.shadows.ShadowDownloadManager;

import java.util.concurrent.Callable;

/** Waits for work the app hands to other threads, and finds what it queued. */
public final class TestHelpers {

    /** Runs the main looper until the condition holds, or fails after 20 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** The one download the app queued with the system DownloadManager. */
    public static DownloadManager.Request queuedDownload(Context context) {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        if (downloads.getRequestCount() != 1) {
            fail(downloads.getRequestCount() + " downloads queued");
        }
        for (long id = 0; ; id++) {
            if (downloads.getRequest(id) != null) {
                return downloads.getRequest(id);
            }
        }
    }
}
