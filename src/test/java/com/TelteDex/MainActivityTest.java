/*
 * Starts the app the way its manifest declares it, then goes through every button on the home
 * screen. It checks the application class and the first service the application starts. It then
 * launches the activity from the package's launch intent and clicks six buttons in turn, checking
 * which activity each click asks for and building that activity from the intent it received.
 */
package com.TelteDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.TelteDex.Insta.ClipService;
import com.TelteDex.Insta.InstaURLactivity;
import com.TelteDex.Insta.Preemanager;
import com.TelteDex.VidDownlaoder_videoselectgallery.GallaryListActivity;
import com.TelteDex.downloadandsaver.activity.wp_MainActivity;
import com.TelteDex.downloadandsaver.activity.wp_SavedGrideViewActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsThroughTheManifestAndOpensEachScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Preemanager);
        // getNextStartedService returns the earliest service started during application creation
        // and removes it from the queue.
        assertEquals(ClipService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The launcher activity stores the screen width while it is set up, so a value above zero
        // shows that setup ran.
        assertTrue(Appdata.screenwidth > 0);

        // Paired by index with screens below: buttons[i] must open screens.get(i), so both lists
        // have to keep the same order.
        int[] buttons = {R.id.btn_instagram, R.id.btn_vimeo, R.id.btn_tune, R.id.btn_gallery, R.id.btn_status, R.id.btn_saved_status};
        List<Class<? extends Activity>> screens = Arrays.asList(InstaURLactivity.class, VimActivity.class,
                TuneActivity.class, GallaryListActivity.class, wp_MainActivity.class, wp_SavedGrideViewActivity.class);
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // Taking the next started activity removes it from the queue, so each pass sees only
            // the intent its own click made.
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), opened.getComponent().getClassName());
            // Building the target screen from the intent the button produced checks that the
            // screen can start with the extras it is given.
            Robolectric.buildActivity(screens.get(i), opened).setup();
        }
    }
}
