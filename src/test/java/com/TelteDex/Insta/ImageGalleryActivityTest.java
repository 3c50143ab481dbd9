/*
 * Robolectric tests of ImageGalleryActivity over the QuickSave folder on external storage. setUp
 * fills the folder with three images and one text file and records the image paths in the order
 * listFiles returns them, which is the order the gallery is expected to list. open starts the
 * gallery through TestHelpers with a filePosition extra, and paths reads the gallery's models back
 * as file paths. The tests cover sharing and reposting the shown image, the help text for an empty
 * folder, and deleting images one at a time until the gallery closes.
 */
package com.TelteDex.Insta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.TelteDex.R;
import com.TelteDex.TestHelpers;
import com.TelteDex.downloadandsaver.models.wp_ImageFileModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import com.TelteDex.AppTestRunner;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ImageGalleryActivityTest {
    private final List<String> listed = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestHelpers.emptyStorage();
        File folder = new File(Environment.getExternalStorageDirectory(), "QuickSave");
        // The .txt file is there to show that non-image files are left out, so listed holds only
        // a.jpg, b.jpg and c.png.
        TestHelpers.files(folder, "a.jpg", "b.jpg", "c.png", "d.txt");
        for (File file : folder.listFiles()) {
            if (!file.getName().endsWith(".txt")) {
                listed.add(file.getPath());
            }
        }
    }

    private ImageGalleryActivity open(int position) {
        return TestHelpers.openGallery(ImageGalleryActivity.class,
                new Intent().putExtra("fileName", "x").putExtra("filePosition", position));
    }

    private static List<String> paths(ImageGalleryActivity gallery) {
        List<String> paths = new ArrayList<>();
        for (wp_ImageFileModel model : gallery.imageFiles) {
            paths.add(model.getImageFilePath());
        }
        return paths;
    }

    @Test
    public void opensAtTheTappedImageAndSharesOrRepostsIt() {
        ImageGalleryActivity gallery = open(1);
        assertEquals(listed, paths(gallery));
        // The filePosition extra decides which page the slider opens on.
        assertEquals(1, gallery.slider.getCurrentPosition());
        Uri current = Uri.fromFile(new File(listed.get(1)));

        gallery.findViewById(R.id.action_share).performClick();
        Intent share = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(current, share.getParcelableExtra(Intent.EXTRA_STREAM));

        gallery.findViewById(R.id.action_repost).performClick();
        Intent repost = shadowOf(gallery).getNextStartedActivity();
        assertEquals("com.instagram.android", repost.getPackage());
        assertEquals(current, repost.getParcelableExtra(Intent.EXTRA_STREAM));

        // With checkActivities(true), Robolectric refuses intents that no installed activity can
        // handle, so this repost is expected to end in the install-Instagram toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        gallery.findViewById(R.id.action_repost).performClick();
        assertEquals("Please first install Instagram.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFolderWithoutImagesShowsTheHelpText() {
        // Storage is emptied again after setUp, so the folder holds no images when the gallery
        // opens.
        TestHelpers.emptyStorage();
        ImageGalleryActivity gallery = open(0);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.helpTextView).getVisibility());
        assertEquals(View.GONE, gallery.slider.getVisibility());
    }

    @Test
    public void deleteRemovesTheShownImageThenTheLastOneClosesTheGallery() {
        ImageGalleryActivity gallery = open(1);
        // Each round deletes whichever image is shown, confirms the alert and idles the main
        // looper so posted work runs, checking that the file and its entry are gone as the count
        // falls 3, 2, 1, 0.
        for (int remaining = 3; remaining > 0; remaining--) {
            String shown = paths(gallery).get(gallery.slider.getCurrentPosition());
            gallery.findViewById(R.id.action_delete).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(new File(shown).exists());
            assertFalse(paths(gallery).contains(shown));
            assertEquals(remaining - 1, paths(gallery).size());
        }
        // Only after the last image is deleted does the test expect the success toast and the
        // gallery to be finishing.
        assertEquals("Sucessfully deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(gallery.isFinishing());
    }
}
