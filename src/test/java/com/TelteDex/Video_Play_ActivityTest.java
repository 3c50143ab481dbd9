/*
 * Tests the quality preview screen, which reads its selection from MainActivity's static lists.
 * select fills those lists as the home screen would, and clearSelection empties them after each
 * test. The screen lists qualities, queues the tapped one with DownloadManager, opens Video_play
 * for the first quality, and asks for a rating after a download until the user rates. With nothing
 * selected, each screen shows its own error toast.
 */
package com.TelteDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.TelteDex.Insta.Preemanager;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The quality preview screen, its player, and the rate-us pacing after a download. */
@RunWith(AppTestRunner.class)
public class Video_Play_ActivityTest {
    /**
     * Used as the FileCache key; the first test writes the cached image for it before the screen
     * starts.
     */
    private static final String IMAGE_URL = "http://example.com/thumbs/1.png";

    /**
     * Adds one title and its image, plus the parallel quality, URL and size lists, which are read
     * together by index. setId 0 picks this first title.
     */
    private static void select(String title, List<String> qualities, List<String> urls, List<String> sizes) {
        MainActivity.Song_list.add(title);
        MainActivity.Song_image.add(IMAGE_URL);
        MainActivity.quality_song.addAll(qualities);
        MainActivity.download_quality_url.addAll(urls);
        MainActivity.SizeArray.addAll(sizes);
        MainActivity.setId = 0;
    }

    @After
    public void clearSelection() {
        // These lists are static and outlive the activity. setId is not reset here and is set
        // again by each select call.
        for (List<String> list : Arrays.asList(MainActivity.Song_list, MainActivity.Song_image, MainActivity.quality_song,
                MainActivity.download_quality_url, MainActivity.SizeArray)) {
            list.clear();
        }
    }

    @Test
    public void showsTheSelectedVideoQueuesAQualityAndPlaysTheFirst() throws Exception {
        select("My Song", Arrays.asList("360p", "720p"), Arrays.asList("http://example.com/v/360.mp4",
                "http://example.com/v/720.mp4"), Arrays.asList("1 MB", "2 MB"));
        // A 3 by 2 image, so a shown width of 3 proves that the cached file was used.
        Bitmap thumb = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new FileCache(org.robolectric.RuntimeEnvironment.getApplication()).getFile(IMAGE_URL))) {
            thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Video_Play_Activity activity = Robolectric.buildActivity(Video_Play_Activity.class).setup().get();

        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.yt_preview)).getDrawable()).getBitmap();
        assertEquals(3, shown.getWidth());
        assertEquals("My Song", ((TextView) activity.findViewById(R.id.instatitle1)).getText().toString());
        ListView list = activity.findViewById(R.id.mainListView);
        // Dropping the length of the first row's text, "360p 1 MB;", leaves the second row's text.
        assertEquals("720p 2 MB;", DownloaderScreensTest.rows(list).substring("360p 1 MB;".length()));

        // Row 1 is the 720p entry. The file name joins the title without its space and the
        // quality: "My Song" plus "720p" gives MySong720p.mp4.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        DownloadManager.Request request = TestHelpers.queuedDownload(activity);
        assertEquals("http://example.com/v/720.mp4", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/Download/MySong720p.mp4"));

        // Tapping the preview plays quality 0, the 360p URL, rather than the one just downloaded.
        activity.findViewById(R.id.yt_preview).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Video_play.class.getName(), play.getComponent().getClassName());
        Video_play player = Robolectric.buildActivity(Video_play.class, play).setup().get();
        VideoView video = player.findViewById(R.id.video);
        assertEquals("http://example.com/v/360.mp4", shadowOf(video).getVideoURIString());
        // Calling the prepared listener directly stands for playback becoming ready, which hides
        // the progress view.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, player.findViewById(R.id.prog).getVisibility());
    }

    @Test
    public void rateUsFollowsDownloadsUntilTheUserRates() {
        select("Clip", Arrays.asList("360p"), Arrays.asList("http://example.com/v/a.mp4"), Arrays.asList("1 MB"));
        Video_Play_Activity activity = Robolectric.buildActivity(Video_Play_Activity.class).setup().get();
        ListView list = activity.findViewById(R.id.mainListView);

        // The first download shows the rating dialog. Its positive button records that the user
        // rated and opens the app's market page.
        list.performItemClick(null, 0, 0);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof AlertDialog && rate.isShowing());
        ((AlertDialog) rate).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs work the click posted to the main looper before its results are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Preemanager.getcheck());
        assertEquals(Uri.parse("market://details?id=com.TelteDex"), shadowOf(activity).getNextStartedActivity().getData());

        // After the user has rated, a download only shows its toast, and the latest dialog is
        // still the first one.
        list.performItemClick(null, 0, 0);
        assertEquals("download added", ShadowToast.getTextOfLatestToast());
        assertSame(rate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void emptySelectionGetsEachScreensErrorToast() {
        // Nothing is selected, so the lists are empty. The two screens spell their error texts
        // differently, and each is checked exactly as shown.
        Robolectric.buildActivity(Video_Play_Activity.class).setup();
        assertEquals("Error ocurred", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        Video_play player = Robolectric.buildActivity(Video_play.class).setup().get();
        assertEquals("Error occured", ShadowToast.getTextOfLatestToast());
        // The player still inflates its layout after showing the error.
        assertNotSame(null, player.findViewById(R.id.prog));
    }
}
