/*
 * Robolectric tests of the Instagram saver screen InstaURLactivity and of ClipService, which opens
 * it. post serves a fake post page whose og:type, og:image and og:video meta tags describe the
 * media, and returns the instagram.com link for that path, which the screen is expected to fetch
 * from LocalWeb. PHOTO holds real PNG bytes, so a preview can be decoded and a saved file can be
 * compared byte for byte. Most tests wait until the screen's mediaType becomes "video" or "image",
 * which marks a finished fetch, before they press Save, Repost or the play icon.
 */
package com.TelteDex.Insta;

import static com.TelteDex.TestHelpers.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;

import com.TelteDex.LocalWeb;
import com.TelteDex.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import com.TelteDex.AppTestRunner;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class InstaURLactivityTest {
    /**
     * The bytes are read once for the whole class from the app's drawable folder; the relative
     * path works only when the tests run from the module directory.
     */
    private static final byte[] PHOTO = photo();

    private static byte[] photo() {
        try {
            return Files.readAllBytes(new File("src/main/res/drawable/divider_1.png").toPath());
        } catch (java.io.IOException e) {
            // A static initializer cannot throw a checked exception, so the IOException is
            // wrapped.
            throw new IllegalStateException(e);
        }
    }

    private static String post(String path, String type, String image, String video) {
        LocalWeb.serve(path, "<html><head><meta property=\"og:type\" content=\"" + type + "\">"
                + "<meta property=\"og:image\" content=\"" + image + "\">"
                + "<meta property=\"og:video\" content=\"" + video + "\"></head><body></body></html>");
        return "https://www.instagram.com" + path;
    }

    private static InstaURLactivity open() {
        return Robolectric.buildActivity(InstaURLactivity.class).setup().get();
    }

    private static void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Setting the primary clip notifies clipboard listeners, which is how ClipService sees the
        // copy in the clipboard test.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", text));
    }

    @Test
    public void typedVideoLinkIsFetchedAndItsVideoPlays() throws Exception {
        String video = LocalWeb.serve("/media/clip.mp4", "video");
        String link = post("/p/video1/", "video", LocalWeb.serve("/media/cover.jpg", PHOTO), video);
        final InstaURLactivity activity = open();

        activity.linkInput.setText(link);
        activity.findViewById(R.id.btn_CheckUrl).performClick();
        // A valid link first brings up the how-to dialog, which carries a checkbox, while the
        // fetch goes on.
        Dialog howTo = ShadowDialog.getLatestDialog();
        assertTrue(howTo.isShowing());
        assertTrue(howTo.findViewById(R.id.checkBox) instanceof CheckBox);

        // An og:type of "video" is expected to set mediaType to "video", take videoUrl from
        // og:video and show the play icon.
        waitFor(() -> activity.mediaType.equals("video"));
        assertEquals(video, activity.videoUrl);
        assertEquals(View.VISIBLE, activity.playIcon.getVisibility());

        activity.playIcon.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        // The player is built from the exact intent the play icon started, so the video URL
        // reaches it only through that intent.
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, play).setup().get();
        android.widget.VideoView view = player.findViewById(R.id.videoView);
        assertEquals(video, shadowOf(view).getVideoURIString());
        // Calling onPrepared by hand stands in for the media player becoming ready, after which
        // the view is expected to be started.
        shadowOf(view).getOnPreparedListener().onPrepared(null);
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
    }

    @Test
    public void pastedPhotoIsSavedIntoAppFolderThenReposted() throws Exception {
        String image = LocalWeb.serve("/media/photo1.png", PHOTO);
        // The test expects an og:type of "instapp:photo" to count as an image, with an empty
        // og:video.
        copy(post("/p/photo1/", "instapp:photo", image, ""));
        final InstaURLactivity activity = open();
        // The input is cleared so that the Paste button has to fill it from the clipboard.
        activity.linkInput.setText("");
        activity.findViewById(R.id.btn_Paste).performClick();
        waitFor(() -> activity.mediaType.equals("image"));
        assertEquals(image, activity.imageUrl);
        assertEquals(View.GONE, activity.playIcon.getVisibility());
        waitFor(() -> activity.previewImage.getDrawable() != null);

        // The saved file is expected at QuickSave/ plus the last segment of the image URL; it is
        // deleted first so that Repost finds nothing and refuses.
        File saved = new File(Environment.getExternalStorageDirectory(), "QuickSave/photo1.png");
        saved.delete();
        activity.findViewById(R.id.btn_Repost).performClick();
        assertEquals("Please save media first.", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_Save).performClick();
        waitFor(() -> "Image save to your memory".equals(ShadowToast.getTextOfLatestToast()));
        // The saved file must match the served PNG byte for byte.
        assertArrayEquals(PHOTO, Files.readAllBytes(saved.toPath()));

        activity.findViewById(R.id.btn_Repost).performClick();
        // Repost is expected to start a chooser that wraps a SEND intent aimed at the Instagram
        // package and carrying the saved file's Uri.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.instagram.android", share.getPackage());
        assertEquals(Uri.fromFile(saved), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void failedSaveShowsItsToast() throws Exception {
        // The serve call registers missing.jpg, but the page points to absent.jpg, which is never
        // served, so the save download is expected to fail.
        String link = post("/p/gone/", "instapp:photo", LocalWeb.serve("/media/missing.jpg", PHOTO).replace("missing", "absent"), "");
        final InstaURLactivity activity = open();
        activity.linkInput.setText(link);
        activity.findViewById(R.id.btn_CheckUrl).performClick();
        waitFor(() -> activity.mediaType.equals("image"));

        activity.findViewById(R.id.btn_Save).performClick();
        waitFor(() -> "Download failed, Please try again".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void checkButtonIgnoresEmptyLinkAndRejectsOthersAndOffline() {
        InstaURLactivity activity = open();
        // An empty link is ignored quietly: no toast and no dialog.
        activity.findViewById(R.id.btn_CheckUrl).performClick();
        assertNull(ShadowToast.getLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        activity.linkInput.setText("https://example.com/p/1/");
        activity.findViewById(R.id.btn_CheckUrl).performClick();
        assertEquals("Your link is not from instagram,please enter valid URl", ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, AppGlobal.isNetwork returns false, so a valid Instagram link is
        // refused with the connection toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.linkInput.setText("https://www.instagram.com/p/1/");
        activity.findViewById(R.id.btn_CheckUrl).performClick();
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        // The offline check comes before the how-to dialog, so no dialog is created.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void howToDialogStaysHiddenOnceItsBoxIsTicked() throws Exception {
        final InstaURLactivity activity = open();
        activity.linkInput.setText(post("/p/tick/", "instapp:photo", "http://127.0.0.1/x.jpg", ""));
        activity.findViewById(R.id.btn_CheckUrl).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        ((CheckBox) first.findViewById(R.id.checkBox)).setChecked(true);
        waitFor(() -> activity.mediaType.equals("image"));

        // mediaType is reset so that the second wait can only pass on a new fetch.
        activity.mediaType = "";
        activity.findViewById(R.id.btn_CheckUrl).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        // A second dialog is still built, but it is not shown.
        assertTrue(second != first && second.findViewById(R.id.checkBox) != null);
        assertFalse(second.isShowing());
        waitFor(() -> activity.mediaType.equals("image"));
    }

    @Test
    public void copiedInstagramLinkOpensTheSaverWhichFetchesIt() throws Exception {
        ClipService service = Robolectric.buildService(ClipService.class).create().get();
        String link = post("/p/copied/", "instapp:photo", "http://127.0.0.1/c.jpg", "");
        // A copied link without the instagram.com prefix starts nothing.
        copy("https://example.com/not-instagram");
        assertNull(shadowOf(service).getNextStartedActivity());
        copy(link);
        Intent opened = shadowOf(service).getNextStartedActivity();
        assertEquals(InstaURLactivity.class.getName(), opened.getComponent().getClassName());

        // The activity is built from the intent the service started and is expected to take the
        // link from the clipboard into linkInput and fetch it.
        final InstaURLactivity activity = Robolectric.buildActivity(InstaURLactivity.class, opened).setup().get();
        assertEquals(link, activity.linkInput.getText().toString());
        waitFor(() -> activity.mediaType.equals("image"));
    }

    @Test
    public void openInstagramCountsTapsAndNeedsTheApp() {
        InstaURLactivity activity = open();
        // The test expects three taps, with Instagram not installed, to leave the stored
        // stInstagramClick value at "2" and to end in the install toast.
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.image_Main_OpenInsta).performClick();
        }
        assertEquals("2", AppGlobal.getStringPreference(activity, InstaURLactivity.stInstagramClick));
        assertEquals("Please first install Instagram.", ShadowToast.getTextOfLatestToast());

        // The package is registered with a launcher activity so that a launch intent for Instagram
        // can resolve.
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(activity.getPackageManager()).installPackage(instagram);
        ComponentName main = new ComponentName("com.instagram.android", "com.instagram.MainActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
        activity.findViewById(R.id.image_Main_OpenInsta).performClick();
        assertEquals("com.instagram.android", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        // Once Instagram has launched, the saver is expected to finish.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerEntriesAndSavedMediaButtonOpenTheirTargets() {
        InstaURLactivity activity = open();
        // The drawer entries are expected to open the store page, a share text that ends with the
        // app id, and the publisher search.
        activity.findViewById(R.id.linear_Home_RateUs).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.TelteDex"),
                shadowOf(activity).getNextStartedActivity().getData());

        activity.findViewById(R.id.linear_Home_ShareApp).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.TelteDex"));

        activity.findViewById(R.id.linear_Home_MoreApp).performClick();
        assertEquals(Uri.parse("market://search?q=pub:TelteDex"), shadowOf(activity).getNextStartedActivity().getData());

        // The privacy entry is expected to open the same store page as Rate us.
        activity.findViewById(R.id.linear_Home_privacy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.TelteDex"), privacy.getData());

        // The saved-media button is expected to open ImageGrideViewActivity.
        activity.findViewById(R.id.saves_media).performClick();
        assertEquals(ImageGrideViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
