/*
 * Exercises the WhatsApp status screens end to end under Robolectric: wp_MainActivity's recent
 * image and video tabs reading the statuses folder, the recent and saved image galleries, the
 * video player, wp_SavedGrideViewActivity reading QuickSave, and the switch colours from
 * wp_ColorUtils. Each test creates files, builds an activity, then acts through small helpers that
 * find a tab's fragment, tap or long-press a grid row's image, fire options items and answer the
 * latest dialog. After any action that posts main-thread work the looper is idled, and results are
 * read from the file system, started intents and toasts.
 */
package com.TelteDex.downloadandsaver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;

import com.TelteDex.AppTestRunner;
import com.TelteDex.Insta.VideoPlayer;
import com.TelteDex.R;
import com.TelteDex.TestHelpers;
import com.TelteDex.downloadandsaver.activity.wp_MainActivity;
import com.TelteDex.downloadandsaver.activity.wp_RecentImageGalleryActivity;
import com.TelteDex.downloadandsaver.activity.wp_SavedGrideViewActivity;
import com.TelteDex.downloadandsaver.activity.wp_SavedImageGalleryActivity;
import com.TelteDex.downloadandsaver.adapter.wp_VideoGridRecycerAdapter;
import com.TelteDex.downloadandsaver.extras.wp_ColorUtils;
import com.TelteDex.downloadandsaver.fragments.wp_RecentImagesFragment;
import com.TelteDex.downloadandsaver.fragments.wp_RecentVideosFragment;
import com.TelteDex.downloadandsaver.fragments.wp_SavedImagesFragment;
import com.TelteDex.downloadandsaver.fragments.wp_SavedVideosFragment;
import com.TelteDex.downloadandsaver.services.NotificationService;
import com.daimajia.slider.library.SliderLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The WhatsApp status saver: recent statuses, their gallery and player, and the saved ones. */
@RunWith(AppTestRunner.class)
public class StatusSaverTest {
    /**
     * Folder the recent tabs and galleries read, set afresh for each test.
     */
    private File statuses;
    /**
     * QuickSave folder where downloads land and which the saved screens read.
     */
    private File saved;

    @Before
    public void setUp() {
        TestHelpers.emptyStorage();
        // Set before any activity is built, so the screens see mounted storage when they first
        // list files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        statuses = new File(Environment.getExternalStorageDirectory(), "Whatsapp/Media/.Statuses");
        saved = new File(Environment.getExternalStorageDirectory(), "QuickSave");
    }

    /**
     * Returns the first fragment of the given type held by the activity's support fragment
     * manager, failing the test if none is attached, for example when a pager page has not been
     * created yet.
     */
    private static <T extends Fragment> T tab(AppCompatActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /**
     * The fragment must already have a view, or the lookup fails.
     */
    private static RecyclerView grid(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    /**
     * The row at that adapter position must be laid out on screen, otherwise the holder lookup
     * returns null.
     */
    private static void longPress(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img).performLongClick();
    }

    private static void tap(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img).performClick();
    }

    /**
     * Fires an options item as if it were chosen from the menu, without the menu having to be
     * open.
     */
    private static void select(AppCompatActivity activity, int itemId) {
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(itemId));
    }

    /**
     * Reads an item's visibility from the support action bar's menu, which the long-press
     * selection mode changes.
     */
    private static boolean shown(AppCompatActivity activity, int itemId) {
        Toolbar bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        return bar.getMenu().findItem(itemId).isVisible();
    }

    /**
     * The looper is idled so the new page's fragment and its view exist before tab() looks for it.
     */
    private static void showTab(AppCompatActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks the latest platform AlertDialog's message, presses its positive button, then runs the
     * main-thread work that answer queues.
     */
    private static void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a status gallery's delete and answers its dialog yes. */
    private static void deleteShown(AppCompatActivity gallery) {
        // The gallery's dialog is reached as a support AlertDialog through ShadowDialog, not
        // through ShadowAlertDialog as confirm() does.
        gallery.findViewById(R.id.action_delete).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recentStatusesAreListedSelectedSharedAndDownloaded() throws Exception {
        // Five files: two images, two videos and a .nomedia marker that neither grid lists, so
        // each grid counts 2.
        TestHelpers.files(statuses, "s1.jpg", "s2.png", "v1.mp4", "v2.mp4", ".nomedia");
        wp_MainActivity activity = Robolectric.buildActivity(wp_MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The second service the app started must be NotificationService.
        assertEquals(NotificationService.class.getName(), shadowOf(activity.getApplication()).getAllStartedServices()
                .get(1).getComponent().getClassName());

        RecyclerView images = grid(tab(activity, wp_RecentImagesFragment.class), R.id.imgGridRecyclerView);
        assertEquals(2, images.getAdapter().getItemCount());
        // The download item stays hidden until a long press starts selection.
        assertFalse(shown(activity, R.id.action_download));
        longPress(images, 0);
        assertTrue(shown(activity, R.id.action_download));
        select(activity, R.id.action_select_all);
        select(activity, R.id.action_share);
        // Share starts a chooser; the send intent it wraps carries one stream Uri per selected
        // image.
        ArrayList<Uri> shared = ((Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT))
                .getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, shared.size());
        select(activity, R.id.action_download);
        confirm("Are you sure to save 2 Images ?");
        assertEquals("Selected Images has been downloaded.", ShadowToast.getTextOfLatestToast());
        // The copy in QuickSave must hold exactly the bytes the test expects the status to
        // contain, its own file name.
        assertArrayEquals("s2.png".getBytes(), Files.readAllBytes(new File(saved, "s2.png").toPath()));
        // The tab's view made again, as when its page is rebuilt, lists each status once.
        Fragment recent = tab(activity, wp_RecentImagesFragment.class);
        // commitNow runs each transaction at once, so the view is destroyed and rebuilt before the
        // count is taken.
        activity.getSupportFragmentManager().beginTransaction().detach(recent).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(recent).commitNow();
        assertEquals(2, grid(recent, R.id.imgGridRecyclerView).getAdapter().getItemCount());

        showTab(activity, 1);
        RecyclerView videos = grid(tab(activity, wp_RecentVideosFragment.class), R.id.videoGridRecyclerView);
        assertEquals(2, videos.getAdapter().getItemCount());
        // Here selection starts from the second video, and select-all then takes both.
        longPress(videos, 1);
        assertTrue(shown(activity, R.id.action_download));
        select(activity, R.id.action_select_all);
        select(activity, R.id.action_download);
        confirm("Are you sure to save 2 videos ?");
        assertEquals("Selected Vedio has been downloaded.", ShadowToast.getTextOfLatestToast());
        // Both selected videos must now have copies in QuickSave.
        assertTrue(new File(saved, "v1.mp4").exists() && new File(saved, "v2.mp4").exists());
    }

    @Test
    public void checksStayPutWhileTheGridsScrollDeletedVideosLeaveAndAFailedSaveSaysSo() throws Exception {
        // 48 names: 0.jpg to 23.jpg and 24.mp4 to 47.mp4, so each grid has 24 rows.
        String[] names = new String[48];
        for (int i = 0; i < names.length; i++) {
            names[i] = i + (i < 24 ? ".jpg" : ".mp4");
        }
        TestHelpers.files(statuses, names);
        wp_MainActivity activity = Robolectric.buildActivity(wp_MainActivity.class).setup().get();
        // Scrolling binds the holder of the checked first row to later, unchecked rows.
        RecyclerView images = grid(tab(activity, wp_RecentImagesFragment.class), R.id.imgGridRecyclerView);
        // Only row 0 is checked, and the confirmation after scrolling must still count exactly 1.
        longPress(images, 0);
        images.scrollBy(0, 1000);
        shadowOf(Looper.getMainLooper()).idle();
        select(activity, R.id.action_download);
        confirm("Are you sure to save 1 Images ?");

        showTab(activity, 1);
        RecyclerView videos = grid(tab(activity, wp_RecentVideosFragment.class), R.id.videoGridRecyclerView);
        longPress(videos, 0);
        videos.scrollBy(0, 1000);
        shadowOf(Looper.getMainLooper()).idle();
        ((wp_VideoGridRecycerAdapter) videos.getAdapter()).deleteFiles();
        confirm("Are you sure to delete 1 Videos ?");
        assertEquals(23, videos.getAdapter().getItemCount());

        // The statuses are gone by the time the save is confirmed.
        select(activity, R.id.action_select_all);
        select(activity, R.id.action_download);
        // Emptying storage after the dialog opens but before it is answered makes the copies fail,
        // so the error toast must follow confirmation.
        TestHelpers.emptyStorage();
        confirm("Are you sure to save 23 videos ?");
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchColorsFollowTheirStates() {
        // The tint is opaque, and the expected colours subtract from its alpha byte only; int
        // arithmetic wraps, so 0xff3f51b5 - 0xaa000000 is 0x553f51b5, the same RGB at alpha 0x55.
        int tint = 0xff3f51b5;
        // Checked without state_enabled is the disabled, checked state.
        int[] disabledChecked = {android.R.attr.state_checked};
        int[] pressedChecked = {android.R.attr.state_enabled, android.R.attr.state_pressed, android.R.attr.state_checked};
        ColorStateList thumb = wp_ColorUtils.generateThumbColorWithTintColor(tint);
        assertEquals(tint - 0xaa000000, thumb.getColorForState(disabledChecked, 0));
        // An empty state set gets the thumb's grey 0xffbababa.
        assertEquals(0xffbababa, thumb.getColorForState(new int[0], 0));
        // Pressed and checked gives alpha 0xff-0x99=0x66 over the tint's RGB.
        assertEquals(tint - 0x99000000, thumb.getColorForState(pressedChecked, 0));
        ColorStateList track = wp_ColorUtils.generateBackColorWithTintColor(tint);
        // For the track, disabled and checked gives alpha 0xff-0xe1=0x1e over the tint's RGB.
        assertEquals(tint - 0xe1000000, track.getColorForState(disabledChecked, 0));
        // Enabled and pressed but unchecked gives a black track at alpha 0x20, with no tint.
        assertEquals(0x20000000, track.getColorForState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, 0));
    }

    @Test
    public void tappedRecentVideoPlaysAndItsDownloadItemSavesIt() throws Exception {
        TestHelpers.files(statuses, "v1.mp4");
        wp_MainActivity activity = Robolectric.buildActivity(wp_MainActivity.class).setup().get();
        showTab(activity, 1);
        tap(grid(tab(activity, wp_RecentVideosFragment.class), R.id.videoGridRecyclerView), 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
        // Recent videos open the player with type 323, while the saved-media tabs in
        // SavedMediaTabsTest use 195.
        assertEquals(323, play.getIntExtra("type", 0));

        VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, play).setup().get();
        // The player's download item copies the status into QuickSave under the same name.
        player.onOptionsItemSelected(new RoboMenuItem(R.id.action_download));
        assertEquals("Successfully downloaded", ShadowToast.getTextOfLatestToast());
        assertArrayEquals("v1.mp4".getBytes(), Files.readAllBytes(new File(saved, "v1.mp4").toPath()));
    }

    @Test
    public void recentImageGallerySharesRepostsDownloadsAndDeletes() throws Exception {
        TestHelpers.files(statuses, "a.jpg", "b.jpg", "c.jpg");
        wp_MainActivity activity = Robolectric.buildActivity(wp_MainActivity.class).setup().get();
        // Taps the middle one of three images, position 1.
        tap(grid(tab(activity, wp_RecentImagesFragment.class), R.id.imgGridRecyclerView), 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(wp_RecentImageGalleryActivity.class.getName(), open.getComponent().getClassName());

        wp_RecentImageGalleryActivity gallery = TestHelpers.openGallery(wp_RecentImageGalleryActivity.class, open);
        assertEquals(1, ((SliderLayout) gallery.findViewById(R.id.slider)).getCurrentPosition());
        // The expected file is the second entry of the folder listing, matching the slider's
        // position 1.
        File shown = new File(statuses.listFiles()[1].getPath());
        gallery.findViewById(R.id.action_share).performClick();
        assertEquals(Uri.fromFile(shown), ((Intent) shadowOf(gallery).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        gallery.findViewById(R.id.action_repost).performClick();
        Intent repost = shadowOf(gallery).getNextStartedActivity();
        // Repost targets the com.whatsapp package with the same file Uri that share used.
        assertEquals("com.whatsapp", repost.getPackage());
        assertEquals(Uri.fromFile(shown), repost.getParcelableExtra(Intent.EXTRA_STREAM));

        // The grid tap above counted once; the fifth download tap after it is the ad counter's,
        // and with no ad loaded it saves too.
        for (int tapNumber = 1; tapNumber <= 5; tapNumber++) {
            // Removing the last copy first means the existence check proves that this tap saved
            // again.
            new File(saved, shown.getName()).delete();
            gallery.findViewById(R.id.action_downloads).performClick();
            assertTrue("tap " + tapNumber, new File(saved, shown.getName()).exists());
        }
        assertEquals("Successfully downloaded", ShadowToast.getTextOfLatestToast());

        // Each delete removes the shown status: 3 files become 2, then 1, then 0, after which the
        // gallery must be finishing.
        for (int remaining = 2; remaining >= 0; remaining--) {
            deleteShown(gallery);
            assertEquals(remaining, statuses.listFiles().length);
        }
        assertTrue(gallery.isFinishing());
        // With no image left the gallery opens on its help text.
        gallery = Robolectric.buildActivity(wp_RecentImageGalleryActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.helpTextView).getVisibility());
    }

    @Test
    public void savedStatusesAreListedSharedDeletedAndOpened() throws Exception {
        // Three images and two videos in QuickSave; the images tab must list only the three.
        TestHelpers.files(saved, "a.jpg", "b.jpg", "c.jpg", "clip.mp4", "clip2.mp4");
        wp_SavedGrideViewActivity activity = Robolectric.buildActivity(wp_SavedGrideViewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView images = grid(tab(activity, wp_SavedImagesFragment.class), R.id.imgGridRecyclerView);
        assertEquals(3, images.getAdapter().getItemCount());

        longPress(images, 0);
        // Once selection starts, the saved screens show delete.
        assertTrue(shown(activity, R.id.action_delete));
        select(activity, R.id.action_share);
        ArrayList<Uri> shared = ((Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT))
                .getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, shared.size());
        select(activity, R.id.action_delete);
        confirm("Are you sure to delete 1 Images ?");
        assertEquals(2, grid(tab(activity, wp_SavedImagesFragment.class), R.id.imgGridRecyclerView).getAdapter().getItemCount());

        // After one deletion, position 1 is the second of the two remaining images.
        tap(grid(tab(activity, wp_SavedImagesFragment.class), R.id.imgGridRecyclerView), 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(wp_SavedImageGalleryActivity.class.getName(), open.getComponent().getClassName());
        wp_SavedImageGalleryActivity gallery = TestHelpers.openGallery(wp_SavedImageGalleryActivity.class, open);
        assertEquals(1, ((SliderLayout) gallery.findViewById(R.id.slider)).getCurrentPosition());
        gallery.findViewById(R.id.action_repost).performClick();
        assertEquals("com.whatsapp", shadowOf(gallery).getNextStartedActivity().getPackage());
        gallery.findViewById(R.id.action_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
        // Only .jpg files are counted, since the two videos share the folder: 2 images become 1,
        // then 0.
        for (int remaining = 1; remaining >= 0; remaining--) {
            deleteShown(gallery);
            assertEquals(remaining, saved.listFiles((dir, name) -> name.endsWith(".jpg")).length);
        }
        assertTrue(gallery.isFinishing());
        // With no image left the gallery opens on its help text.
        gallery = Robolectric.buildActivity(wp_SavedImageGalleryActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.helpTextView).getVisibility());

        showTab(activity, 1);
        RecyclerView videos = grid(tab(activity, wp_SavedVideosFragment.class), R.id.videoGridRecyclerView);
        assertEquals(2, videos.getAdapter().getItemCount());
        longPress(videos, 0);
        // Select-all takes both videos, and confirming the delete removes both files.
        select(activity, R.id.action_select_all);
        select(activity, R.id.action_delete);
        confirm("Are you sure to delete 2 Videos ?");
        assertFalse(new File(saved, "clip.mp4").exists() || new File(saved, "clip2.mp4").exists());

        // checkBox is stored true, and the read below also defaults to true, so it passes only if
        // back wrote false.
        activity.getSharedPreferences("PrefData", 0).edit().putBoolean("checkBox", true).commit();
        activity.onBackPressed();
        assertFalse(activity.getSharedPreferences("PrefData", 0).getBoolean("checkBox", true));
    }
}
