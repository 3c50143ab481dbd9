package com.TelteDex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.daimajia.slider.library.SliderLayout;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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

    /**
     * Starts a slider gallery with its auto-cycling stopped. The slider starts cycling on its own
     * after a second of wall time, which a first, slow start in this JVM can reach; so the gallery
     * is started once before the one returned.
     */
    public static <T extends Activity> T openGallery(Class<T> type, Intent intent) {
        for (int i = 0; ; i++) {
            T gallery = Robolectric.buildActivity(type, intent).setup().get();
            ((SliderLayout) gallery.findViewById(R.id.slider)).stopAutoCycle();
            if (i == 1) {
                return gallery;
            }
        }
    }

    /** Writes each named file into the folder, its name as its content. */
    public static void files(File folder, String... names) throws IOException {
        folder.mkdirs();
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                out.write(name.getBytes());
            }
        }
    }

    /** Empties external storage, which Robolectric can keep from one test to the next. */
    public static void emptyStorage() {
        delete(Environment.getExternalStorageDirectory(), false);
    }

    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }
}
