package com.TelteDex.VidDownlaoder_videoselectgallery;

import static com.TelteDex.TestHelpers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.TelteDex.AppTestRunner;
import com.TelteDex.MainActivity;
import com.TelteDex.MyVideoPlayer;
import com.TelteDex.R;
import com.TelteDex.VidDownlaoder_videoselectgallery.model.MediaObject;
import com.TelteDex.VidDownlaoder_videoselectgallery.model.MediaType;
import com.TelteDex.VidDownlaoder_videoselectgallery.util.FileUtils;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The device video gallery: folders, their videos, the player, and the hidden promotion banner. */
@RunWith(AppTestRunner.class)
public class VideoGalleryTest {
    /** Video rows of the stood-in media provider: _id, _data, bucket_id, bucket_display_name, datetaken. */
    static final Object[][] VIDEOS = {
            {1, "/sdcard/Camera/a.mp4", 10, "Camera", 3000L},
            {2, "/sdcard/Camera/b.mp4", 10, "Camera", 1000L},
            {3, "/sdcard/Movies/c.mp4", 20, "Movies", 2000L},
            {4, "/sdcard/Camera/d.mp4", 10, "Camera", 500L},
    };

    /** Answers the gallery's two queries: videos grouped by folder, and one folder's videos. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Tells the two queries apart by their selection text. The grouped one starts with "1)
         * GROUP BY"; any other query is treated as a per-folder query with the folder name in
         * args[0].
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (selection.startsWith("1) GROUP BY")) {
                // Folder rows are placed into the caller's projection by position. A MatrixCursor
                // rejects rows whose length differs from its column count, so that projection must
                // have these four columns in this order: bucket id, name, date, path.
                MatrixCursor folders = new MatrixCursor(projection);
                folders.addRow(new Object[]{10, "Camera", 3000L, "/sdcard/Camera/a.mp4"});
                folders.addRow(new Object[]{20, "Movies", 2000L, "/sdcard/Movies/c.mp4"});
                return folders;
            }
            // Rows are filtered by bucket_display_name. "Camera" matches ids 1, 2 and 4, so that
            // folder counts 3; "Movies" matches only id 3.
            MatrixCursor videos = new MatrixCursor(new String[]{"_id", "_data", "bucket_id", "bucket_display_name", "datetaken"});
            for (Object[] row : VIDEOS) {
                if (row[3].equals(args[0])) {
                    videos.addRow(row);
                }
            }
            return videos;
        }

        /**
         * Returning true marks the provider as loaded.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    @After
    public void tearDown() {
        // Static lists outlive the activities, so a test that fills them would change what the
        // next test sees.
        FileUtils.cursorData.clear();
        MainActivity.add1_100.clear();
    }

    @Test
    public void foldersAreListedWithCountsAndATapOpensThatFolder() throws Exception {
        final GallaryListActivity list = Robolectric.buildActivity(GallaryListActivity.class).setup().get();
        final RecyclerView rows = list.findViewById(R.id.recyler_grid_ads);
        // The list loads its folders off the main thread. waitFor keeps running the main looper
        // until the adapter exists and the second row has been laid out.
        waitFor(() -> rows.getAdapter() != null && rows.findViewHolderForAdapterPosition(1) != null);
        // The title's typeface is checked by the font asset name it was created from.
        assertEquals("AVENIRLTSTD-MEDIUM.OTF", shadowOf(((TextView) list.findViewById(R.id.textViewTitle))
                .getTypeface()).getFontDescription().getFamilyName());

        // Each row's name and count come from the provider: three Camera videos and one Movies
        // video.
        String[] expected = {"Camera 3", "Movies 1"};
        // Row backgrounds alternate by position, with the first row using divider_1 and the second
        // divider_2.
        int[] backgrounds = {R.drawable.divider_1, R.drawable.divider_2};
        for (int i = 0; i < 2; i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(expected[i], ((TextView) row.findViewById(R.id.textViewList)).getText() + " "
                    + ((TextView) row.findViewById(R.id.textViewTotal)).getText());
            assertEquals(backgrounds[i], shadowOf(row.findViewById(R.id.layList2).getBackground()).getCreatedFromResId());
        }

        // Tapping Camera runs the per-folder query, which returns the three Camera rows in VIDEOS
        // order, with a.mp4 first.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(3, FileUtils.cursorData.size());
        assertEquals("/sdcard/Camera/a.mp4", FileUtils.cursorData.get(0).getPath());
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(GallaryPhotosActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Camera", opened.getStringExtra("AlubumName"));
        // The list screen finishes itself once it has opened the folder.
        assertTrue(list.isFinishing());
    }

    @Test
    public void folderVideosOpenInThePlayerFromGridAndList() {
        // The folder screen does not query the provider. It shows these two cursorData entries, so
        // both adapters count 2.
        FileUtils.cursorData.add(new MediaObject(1, "/sdcard/Camera/a.mp4", "content://media/external/video/media/1", MediaType.VIDEO, 0));
        FileUtils.cursorData.add(new MediaObject(2, "/sdcard/Camera/b.mp4", "content://media/external/video/media/2", MediaType.VIDEO, 0));
        GallaryPhotosActivity photos = Robolectric.buildActivity(GallaryPhotosActivity.class,
                new Intent().putExtra("AlubumName", "Camera")).setup().get();
        GridView grid = photos.findViewById(R.id.GridViewPhoto);
        RecyclerView list = photos.findViewById(R.id.recyler_grid_ads);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(2, list.getAdapter().getItemCount());

        // Grid position 1 is b.mp4. The screen puts the path into the static filePathAfterCut
        // before starting the player.
        grid.performItemClick(null, 1, 1);
        assertEquals("/sdcard/Camera/b.mp4", MyVideoPlayer.filePathAfterCut);
        assertEquals(MyVideoPlayer.class.getName(), shadowOf(photos).getNextStartedActivity().getComponent().getClassName());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("/sdcard/Camera/a.mp4", MyVideoPlayer.filePathAfterCut);
        MyVideoPlayer player = Robolectric.buildActivity(MyVideoPlayer.class, shadowOf(photos).getNextStartedActivity()).setup().get();
        // The player's VideoView is the first child of the content frame, and it has no id to look
        // it up by.
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("/sdcard/Camera/a.mp4", shadowOf(video).getVideoPath());
    }

    @Test
    public void promotionBannerNeedsEnoughFeedEntries() throws Exception {
        // Each round adds one feed entry and builds fresh screens. After round i there are i + 1
        // entries, so the rounds cover one to six entries.
        for (int i = 0; i < 6; i++) {
            HashMap<String, String> entry = new HashMap<>();
            entry.put("name", "icon" + i + ".png");
            entry.put("appname", "App " + i);
            entry.put("url", "market://details?id=app" + i);
            MainActivity.add1_100.add(entry);
            GallaryListActivity list = Robolectric.buildActivity(GallaryListActivity.class).setup().get();
            boolean listShows = list.findViewById(R.id.lineartopAd).getVisibility() == View.VISIBLE;
            // Waits for the list's adapter before the round adds to cursorData and opens the
            // folder screen.
            waitFor(() -> ((RecyclerView) list.findViewById(R.id.recyler_grid_ads)).getAdapter() != null);
            // Gives the folder screen i + 1 videos in round i.
            FileUtils.cursorData.add(new MediaObject(i, "/v" + i + ".mp4", "content://media/external/video/media/" + i, MediaType.VIDEO, 0));
            boolean photosShow = Robolectric.buildActivity(GallaryPhotosActivity.class, new Intent().putExtra("AlubumName", "x"))
                    .setup().get().findViewById(R.id.lineartopAd).getVisibility() == View.VISIBLE;
            // Only round i = 5, with six entries, shows the list banner. The folder screen's
            // banner stays hidden through all six rounds.
            assertEquals("list banner with " + (i + 1), i >= 5, listShows);
            assertEquals("photos banner with " + (i + 1), false, photosShow);
        }

        // With no app for the links, tapping either banner does nothing.
        MainActivity.add1_100.add(MainActivity.add1_100.get(5));
        // With activity checking on, starting an intent that no activity resolves throws. With no
        // app here to handle market links, the two clicks below pass only if the banners start
        // nothing or handle that failure.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Robolectric.buildActivity(GallaryListActivity.class).setup().get().findViewById(R.id.lineartopAd).performClick();
        GallaryPhotosActivity photos = Robolectric.buildActivity(GallaryPhotosActivity.class, new Intent().putExtra("AlubumName", "x")).setup().get();
        // With a seventh entry, added above as a copy of the sixth, the folder screen's banner
        // shows.
        assertEquals(View.VISIBLE, photos.findViewById(R.id.lineartopAd).getVisibility());
        photos.findViewById(R.id.lineartopAd).performClick();
    }
}
