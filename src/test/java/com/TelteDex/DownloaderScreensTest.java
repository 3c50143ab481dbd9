/*
 * Robolectric tests, run under AppTestRunner, that drive the Tune.pk and Vimeo downloader screens
 * against pages and files served by LocalWeb. Each flow loads a video page into the screen's web
 * view, presses the download button, waits for the quality dialog, then reads its rows with rows
 * and taps one with tap, checking the queued DownloadManager request and the toast. Further tests
 * cover the failure toasts, the Vimeo tutorial dialog and how BACK walks the web history before it
 * closes the screen.
 */
package com.TelteDex;

import static com.TelteDex.TestHelpers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Tune.pk and Vimeo screens: a video page's qualities are listed and the tapped one is queued. */
@RunWith(AppTestRunner.class)
public class DownloaderScreensTest {

    /** The dialog's rows as "label size". */
    static String rows(ListView list) {
        // Each row adds "label size;", so rows 360p and 5 B give "360p 5 B;". Asking the adapter
        // for a view with a null convertView builds a fresh row each time, so this does not depend
        // on the ListView having laid out its children.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.append(((TextView) row.findViewById(android.R.id.text1)).getText()).append(' ')
                    .append(((TextView) row.findViewById(android.R.id.text2)).getText()).append(';');
        }
        return rows.toString();
    }

    /** Taps a row of the quality dialog and returns the download it queued. */
    static DownloadManager.Request tap(Dialog dialog, int position) {
        ListView list = dialog.findViewById(R.id.mainListView);
        // performItemClick fires the list's item-click listener as a real tap would; position
        // doubles as the id, so position 1 picks the second quality.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Only the request that TestHelpers reads back for this context is checked; the dialog
        // itself is not examined after the tap.
        return TestHelpers.queuedDownload(dialog.getContext());
    }

    private static Dialog awaitDialog(Dialog before) throws Exception {
        // The dialog captured before the click is excluded so that an older dialog cannot satisfy
        // the wait, and requiring mainListView makes sure the quality dialog is the one found and
        // not some other dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.mainListView) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void tuneVideoPageListsItsSourcesAndQueuesTheTappedOne() throws Exception {
        // The two bodies are 5 and 10 bytes long, which is where the "5 B" and "10 B" size texts
        // in the expected rows come from.
        String low = LocalWeb.serve("/tune/low.mp4", "12345");
        String high = LocalWeb.serve("/tune/high.mp4", "1234567890");
        // The page embeds a player object whose "sources" array holds file and label pairs; the
        // test expects one row per source, in the same order.
        String page = LocalWeb.serve("/tune/video/42", "<html><body><script>var player = {\"sources\":[{\"file\":\"" + low
                + "\",\"label\":\"360p\"},{\"file\":\"" + high + "\",\"label\":\"720p\"}],\"configurations\":{}};</script></body></html>");
        TuneActivity activity = Robolectric.buildActivity(TuneActivity.class).setup().get();
        activity.webView.loadUrl(page);
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.fab).performClick();
        Dialog dialog = awaitDialog(before);

        // On Tune.pk the dialog's title line is expected to show the page URL itself.
        assertEquals(page, ((TextView) dialog.findViewById(R.id.instatitle1)).getText().toString());
        assertEquals("360p 5 B;720p 10 B;", rows((ListView) dialog.findViewById(R.id.mainListView)));
        DownloadManager.Request request = tap(dialog, 1);
        assertEquals(high, shadowOf(request).getUri().toString());
        String name = page.replaceAll("[\\\\/:*?\"<>|]", "") + "720p.mp4";
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/Download/" + name));
        assertEquals("download added", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tuneHomePageAndPagesWithoutSourcesGetTheirToasts() throws Exception {
        TuneActivity activity = Robolectric.buildActivity(TuneActivity.class).setup().get();
        // With no video page loaded, the button answers at once with a toast and no fetch, so no
        // waiting is needed here.
        activity.findViewById(R.id.fab).performClick();
        assertEquals("please open video page", ShadowToast.getTextOfLatestToast());

        // This page has no sources array, which the test expects to end in the could-not-fetch
        // toast.
        activity.webView.loadUrl(LocalWeb.serve("/tune/video/empty", "<html><body>no player here</body></html>"));
        activity.findViewById(R.id.fab).performClick();
        waitFor(() -> "could not fetch data of this video".equals(ShadowToast.getTextOfLatestToast()));
        // After that toast the test expects fetchFailed to be false.
        assertFalse(activity.fetchFailed);
    }

    @Test
    public void backWalksTheWebHistoryBeforeLeaving() {
        TuneActivity activity = Robolectric.buildActivity(TuneActivity.class).setup().get();
        // While the web view can go back, BACK is consumed (onKeyDown returns true), goBack runs
        // exactly once and the screen stays open.
        shadowOf(activity.webView).setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // Once there is no history left, the same key finishes the activity.
        shadowOf(activity.webView).setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void vimeoVideoPageListsItsQualitiesFromThePlayerConfig() throws Exception {
        String low = LocalWeb.serve("/vimeo/360.mp4", "123");
        String high = LocalWeb.serve("/vimeo/1080.mp4", "1234567");
        // The config JSON carries the title under video.title and the progressive files as url and
        // quality pairs, and it is served under the same path as the playerConfigUrl the screen is
        // expected to build.
        LocalWeb.serve("/video/76979871/config", "{\"video\":{\"title\":\"My Clip\"},\"request\":{\"files\":{\"progressive\":["
                + "{\"url\":\"" + low + "\",\"quality\":\"360p\"},{\"url\":\"" + high + "\",\"quality\":\"1080p\"}]}}}");
        VimActivity activity = Robolectric.buildActivity(VimActivity.class).setup().get();
        android.webkit.WebView web = activity.findViewById(R.id.webView1);
        web.loadUrl("https://vimeo.com/76979871");
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.fab).performClick();
        // The config URL is checked right after the click, before any waiting, and is built from
        // the numeric id at the end of the vimeo.com page URL.
        assertEquals("https://player.vimeo.com/video/76979871/config", activity.playerConfigUrl);
        Dialog dialog = awaitDialog(before);

        assertEquals("My Clip", ((TextView) dialog.findViewById(R.id.instatitle1)).getText().toString());
        assertEquals("360p 3 B;1080p 7 B;", rows((ListView) dialog.findViewById(R.id.mainListView)));
        DownloadManager.Request request = tap(dialog, 1);
        assertEquals(high, shadowOf(request).getUri().toString());
        assertEquals("My Clip", shadowOf(request).getTitle().toString());
        // The file name is expected to be the title with spaces turned into underscores, followed
        // by the quality: "My Clip" and "1080p" give My_Clip1080p.mp4.
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/Download/My_Clip1080p.mp4"));
    }

    @Test
    public void vimeoChannelPageTakesTheIdFromItsEndAndAFailedFetchSaysSo() throws Exception {
        // The config path is dropped from LocalWeb before the screen asks for it, so the fetch is
        // expected to end in the connection toast.
        LocalWeb.drop("/video/555/config");
        VimActivity activity = Robolectric.buildActivity(VimActivity.class).setup().get();
        ((android.webkit.WebView) activity.findViewById(R.id.webView1)).loadUrl("https://vimeo.com/channels/staffpicks/555");
        activity.findViewById(R.id.fab).performClick();
        // On a channel URL the id is taken from the last path segment, so /channels/staffpicks/555
        // gives 555.
        assertEquals("https://player.vimeo.com/video/555/config", activity.playerConfigUrl);
        waitFor(() -> "Check your Internet connection".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void vimeoPageWithoutAnIdShowsTheTutorial() {
        VimActivity activity = Robolectric.buildActivity(VimActivity.class).setup().get();
        // With no page loaded there is no id, so the button is expected to show the tutorial
        // dialog, which has no quality list.
        activity.findViewById(R.id.fab).performClick();
        Dialog tutorial = ShadowDialog.getLatestDialog();
        assertTrue(tutorial.isShowing());
        assertEquals("Click on video title to open video page and then press download button",
                ((TextView) tutorial.findViewById(R.id.tuttitle)).getText().toString());
        assertNull(tutorial.findViewById(R.id.mainListView));
    }
}
