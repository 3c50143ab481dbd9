/*
 * Drives NotificationService's three status checks and its restart path under Robolectric. The
 * first test puts old files in the three status folders and calls CheckForNewFiles,
 * CheckForGBFiles and CheckForBusinessFiles in turn. It runs them first without storage
 * permissions, then once to store the baseline, then after newer files appear, and reads the
 * posted notifications back through the shadow NotificationManager. The second test starts the
 * service from the boot receiver and counts the timer threads that creating it adds. It then
 * checks that destroying the service queues exactly one restart and that its timer thread ends.
 */
package com.TelteDex.downloadandsaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.TelteDex.AppTestRunner;
import com.TelteDex.TestHelpers;
import com.TelteDex.downloadandsaver.activity.wp_MainActivity;
import com.TelteDex.downloadandsaver.services.NotificationService;
import com.TelteDex.downloadandsaver.services.receivers.BootReceiver;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

/** New-status notifications, and the receiver that keeps their service running. */
@RunWith(AppTestRunner.class)
public class NotificationServiceTest {
    @Before
    public void setUp() {
        TestHelpers.emptyStorage();
    }

    /**
     * Creates one file under <folder>/Media/.Statuses on external storage and sets its
     * modification time, which is what the checks compare with their stored baseline; the file is
     * returned so callers can read that time back.
     */
    private static File status(String folder, String name, long modified) throws Exception {
        File statuses = new File(Environment.getExternalStorageDirectory(), folder + "/Media/.Statuses");
        TestHelpers.files(statuses, name);
        File file = new File(statuses, name);
        file.setLastModified(modified);
        return file;
    }

    /**
     * Gives the class name of the component the notification's content intent would start, read
     * from Robolectric's saved copy of the PendingIntent's intent.
     */
    private static String opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void statusesAfterTheFirstCheckPostTheirNotificationsAndMoveTheBaseline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        // One minute in the past, so these three files predate whatever baseline the first
        // permitted check stores.
        long earlier = System.currentTimeMillis() - 60000;
        status("WhatsApp", "old.png", earlier);
        status("GBWhatsApp", "old.mp4", earlier);
        status("WhatsApp Business", "old.jpg", earlier);

        // Without the storage permissions nothing is read or posted.
        service.CheckForNewFiles();
        service.CheckForGBFiles();
        service.CheckForBusinessFiles();
        assertEquals(0, notifications.size());

        // As after install nothing is stored: the first check stores "now", and what is already there posts nothing.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        service.CheckForNewFiles();
        service.CheckForGBFiles();
        service.CheckForBusinessFiles();
        assertEquals(0, notifications.size());
        // Each check keeps its own preferences file holding a key of the same name; all three
        // stored values must now be later than the old files' time.
        for (String prefs : new String[]{"latestFile", "gbLatestFile", "businessLatestFile"}) {
            assertTrue(app.getSharedPreferences(prefs, 0).getLong(prefs, 0) > earlier);
        }
        // The WhatsApp baseline anchors the new files' times, e.g. new.jpg at baseline+1000 and
        // new.mp4 at baseline+2000, so both are strictly newer than it.
        long baseline = app.getSharedPreferences("latestFile", 0).getLong("latestFile", 0);

        File image = status("WhatsApp", "new.jpg", baseline + 1000);
        File video = status("WhatsApp", "new.mp4", baseline + 2000);
        status("GBWhatsApp", "gb.png", baseline + 3000);
        status("WhatsApp Business", "biz.mp4", baseline + 4000);
        service.CheckForNewFiles();
        service.CheckForGBFiles();
        service.CheckForBusinessFiles();
        // Ids 0 and 1 carry the WhatsApp image and video notices, 5 the GB one and 4 the Business
        // one; nothing is posted under id 6, and the total of 4 shows no other id was used.
        assertEquals("New Image Status, Refresh Now!", shadowOf(notifications.getNotification(0)).getContentText());
        assertEquals("New Video Status, Refresh Now!", shadowOf(notifications.getNotification(1)).getContentText());
        assertEquals("Status Saver (G.B)", shadowOf(notifications.getNotification(5)).getContentTitle());
        assertNull(notifications.getNotification(6));
        assertEquals("Status Saver (Business)", shadowOf(notifications.getNotification(4)).getContentTitle());
        assertEquals(4, notifications.size());
        // Tapping any of the four notifications must open wp_MainActivity.
        for (int id : new int[]{0, 1, 5, 4}) {
            assertEquals(wp_MainActivity.class.getName(), opens(notifications.getNotification(id)));
        }
        // The baseline moves to the newest file seen, the video at baseline+2000, not to the first
        // new file found.
        assertEquals(video.lastModified(), app.getSharedPreferences("latestFile", 0).getLong("latestFile", 0));

        // With the notifications cleared, checking again against the moved baseline finds nothing
        // newer, and the image's time stays at or below the stored value.
        manager.cancelAll();
        service.CheckForNewFiles();
        assertEquals(0, notifications.size());
        assertFalse(image.lastModified() > app.getSharedPreferences("latestFile", 0).getLong("latestFile", 0));
    }

    /**
     * Collects live threads whose names start with Timer-, the default naming of java.util.Timer
     * threads, so the test can spot the one a new service adds.
     */
    private static Set<Thread> timers() {
        Set<Thread> timers = new HashSet<>(Thread.getAllStackTraces().keySet());
        timers.removeIf(thread -> !thread.getName().startsWith("Timer-"));
        return timers;
    }

    @Test
    public void bootAndTheServiceEndingRestartTheServiceAndTheEndedOneStopsChecking() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Forgets services started earlier so the next started service read below is the one the
        // boot receiver started.
        shadowOf(app).clearStartedServices();
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        Set<Thread> before = timers();
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
        Set<Thread> started = timers();
        started.removeAll(before);
        // Creating the service must add exactly one timer thread.
        assertEquals(1, started.size());
        service.destroy();
        // Running the main looper lets the teardown's work happen; it must start the service again
        // exactly once, which the null on the following read confirms.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
        // The ended service's timer thread must stop, polled until it is no longer alive.
        TestHelpers.waitFor(() -> !started.iterator().next().isAlive());
    }
}
