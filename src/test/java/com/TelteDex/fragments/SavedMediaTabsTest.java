/*
 * Tests ImageGrideViewActivity's saved-media tabs over a QuickSave folder that setUp fills with
 * one file of each kind before building the activity. The images tab must list jpg, png and gif
 * but not mp4 or txt. It drives selection through its fragment's optionsMenu, shares and deletes
 * the selection, rates and shares the app, and opens a tapped image. The videos tab opens
 * VideoPlayer, whose repost targets Instagram, and back must reset the two PrefData selection
 * flags and finish.
 */
package com.TelteDex.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.TelteDex.Insta.ImageGalleryActivity;
import com.TelteDex.Insta.ImageGrideViewActivity;
import com.TelteDex.Insta.VideoPlayer;
import com.TelteDex.R;
import com.TelteDex.TestHelpers;
import com.TelteDex.VidDownlaoder_adapter.ImageGridRecycerAdapter;
import com.TelteDex.downloadandsaver.fragments.wp_SavedVideosFragment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import com.TelteDex.AppTestRunner;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** ImageGrideViewActivity, the saved-media tabs the Instagram saver's "saved media" button opens. */
@RunWith(AppTestRunner.class)
public class SavedMediaTabsTest {
    private File folder;
    /**
     * Rebuilt for each test after the files exist, so the grids list them on creation.
     */
    private ImageGrideViewActivity activity;

    @Before
    public void setUp() throws Exception {
        TestHelpers.emptyStorage();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        folder = new File(Environment.getExternalStorageDirectory(), "QuickSave");
        TestHelpers.files(folder, "a.jpg", "b.png", "c.gif", "clip.mp4", "notes.txt");
        // b.png is overwritten with a real PNG from the app's drawables, so at least one row has
        // an image that can load, which the wait in the rate test relies on.
        Files.copy(new File("src/main/res/drawable/divider_1.png").toPath(), new File(folder, "b.png").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        activity = Robolectric.buildActivity(ImageGrideViewActivity.class).setup().get();
        // Idled so the pager's fragments and their grids exist before tests look for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first attached fragment of that type, or fails the test if there is none.
     */
    private <T extends Fragment> T tab(Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /**
     * Fires an options item on the activity without opening the menu.
     */
    private void select(int itemId) {
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(itemId));
    }

    @Test
    public void imagesTabListsSavedImagesSharesAndDeletesTheSelection() {
        SavedImagesFragment images = tab(SavedImagesFragment.class);
        RecyclerView grid = images.getView().findViewById(R.id.imgGridRecyclerView);
        // Three of the five files are images; clip.mp4 and notes.txt are left out.
        assertEquals(3, grid.getAdapter().getItemCount());

        // The fragment keeps the menu it inflated, so item visibility is read straight from it.
        Menu menu = images.optionsMenu;
        assertFalse(menu.findItem(R.id.action_delete).isVisible());
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img).performLongClick();
        assertTrue(menu.findItem(R.id.action_delete).isVisible());
        // In selection mode rate us is hidden while delete is shown.
        assertFalse(menu.findItem(R.id.action_rate_us).isVisible());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        // After idling, the first row's checkbox is visible.
        assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.chkbox).getVisibility());
        // The first row's holder recycled for the unchecked second row leaves the first row checked.
        ((ImageGridRecycerAdapter) grid.getAdapter()).onBindViewHolder((ImageGridRecycerAdapter.ViewHolderImages) first, 1);
        assertTrue(images.imageFiles.get(0).getImageChecked());
        // Closing selection and rebuilding the menu must hide delete again; optionsMenu is read
        // again after the rebuild.
        select(R.id.action_close);
        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        menu = images.optionsMenu;
        assertFalse(menu.findItem(R.id.action_delete).isVisible());
        // Outside selection a tap opens the image, and the fileName extra names the first row's
        // file.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img).performClick();
        assertEquals(new File(images.imageFiles.get(0).getImageFilePath()).getName(),
                shadowOf(activity).getNextStartedActivity().getStringExtra("fileName"));
        // A second long press re-enters selection so select-all can act.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img).performLongClick();

        select(R.id.action_select_all);
        select(R.id.action_share);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing several images uses ACTION_SEND_MULTIPLE, with one stream for each of the three.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, streams.size());

        select(R.id.action_delete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to delete 3 Images ?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sucessfully deleted", ShadowToast.getTextOfLatestToast());
        // Every image is removed while the video survives, and the grid ends empty.
        assertFalse(new File(folder, "a.jpg").exists() || new File(folder, "b.png").exists());
        assertTrue(new File(folder, "clip.mp4").exists());
        assertEquals(0, ((RecyclerView) images.getView().findViewById(R.id.imgGridRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void imagesTabRatesAndSharesTheAppAndOpensTheTappedImage() throws Exception {
        select(R.id.action_rate_us);
        // Rate us opens the store page for the package com.TelteDex.
        assertEquals(Uri.parse("market://details?id=com.TelteDex"), shadowOf(activity).getNextStartedActivity().getData());
        select(R.id.action_share_this_app);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("details?id=com.TelteDex"));

        RecyclerView grid = tab(SavedImagesFragment.class).getView().findViewById(R.id.imgGridRecyclerView);
        // Images load after the grid is laid out, so the test waits until any of the three rows
        // shows a drawable before tapping.
        TestHelpers.waitFor(() -> {
            for (int i = 0; i < 3; i++) {
                if (((ImageView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.img)).getDrawable() != null) {
                    return true;
                }
            }
            return false;
        });
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), open.getComponent().getClassName());
        // The gallery is given the tapped row's position, 1.
        assertEquals(1, open.getIntExtra("filePosition", -1));
    }

    @Test
    public void videosTabListsSavedVideosAndOpensThePlayerWithRepost() {
        RecyclerView grid = tab(wp_SavedVideosFragment.class).getView().findViewById(R.id.videoGridRecyclerView);
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
        // Saved videos open the player with type 195.
        assertEquals(195, play.getIntExtra("type", 0));

        VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, play).setup().get();
        String path = new File(folder, "clip.mp4").getPath();
        // The player's VideoView must be set to the saved clip's path.
        assertEquals(path, shadowOf((android.widget.VideoView) player.findViewById(R.id.myvideoview)).getVideoPath());
        player.onOptionsItemSelected(new RoboMenuItem(R.id.action_repost));
        Intent repost = shadowOf(player).getNextStartedActivity();
        assertEquals("com.instagram.android", repost.getPackage());
        assertEquals(Uri.fromFile(new File(path)), repost.getParcelableExtra(Intent.EXTRA_STREAM));
        // With activity checking on, Robolectric makes starting an intent that nothing resolves
        // fail, so the second repost finds no Instagram and must show the toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        player.onOptionsItemSelected(new RoboMenuItem(R.id.action_repost));
        assertEquals("Please first install Instagram.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClearsTheSelectionFlags() {
        // Both flags are stored true, and the reads default to true, so only a written false
        // passes.
        activity.getSharedPreferences("PrefData", 0).edit().putBoolean("checkBox", true).putBoolean("longClickState", true).commit();
        activity.onBackPressed();
        assertFalse(activity.getSharedPreferences("PrefData", 0).getBoolean("checkBox", true));
        assertFalse(activity.getSharedPreferences("PrefData", 0).getBoolean("longClickState", true));
        assertTrue(activity.isFinishing());
    }
}
