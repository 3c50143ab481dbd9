package com.TelteDex.downloadandsaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** New-status notifications, and the receiver that keeps their service running. */
@RunWith(AppTestRunner.class)
public class NotificationServiceTest {
    private static final long BASELINE = System.currentTimeMillis() - 60000;

    @Before
    public void setUp() {
        TestHelpers.emptyStorage();
    }

    private static File status(String folder, String name, long modified) throws Exception {
        File statuses = new File(Environment.getExternalStorageDirectory(), folder + "/Media/.Statuses");
        TestHelpers.files(statuses, name);
        File file = new File(statuses, name);
        file.setLastModified(modified);
        return file;
    }

    private static String opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void newerStatusesPostTheirNotificationsAndMoveTheBaseline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        for (String prefs : new String[]{"latestFile", "gbLatestFile", "businessLatestFile"}) {
            app.getSharedPreferences(prefs, 0).edit().putLong(prefs, BASELINE).commit();
        }
        File image = status("WhatsApp", "new.jpg", BASELINE + 1000);
        File video = status("WhatsApp", "new.mp4", BASELINE + 2000);
        status("WhatsApp", "old.png", BASELINE - 1000);
        status("GBWhatsApp", "gb.png", BASELINE + 3000);
        status("GBWhatsApp", "old.mp4", BASELINE - 1000);
        status("WhatsApp Business", "biz.mp4", BASELINE + 4000);

        // Without the storage permissions nothing is read or posted.
        service.CheckForNewFiles();
        service.CheckForGBFiles();
        service.CheckForBusinessFiles();
        assertEquals(0, notifications.size());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        service.CheckForNewFiles();
        service.CheckForGBFiles();
        service.CheckForBusinessFiles();
        assertEquals("New Image Status, Refresh Now!", shadowOf(notifications.getNotification(0)).getContentText());
        assertEquals("New Video Status, Refresh Now!", shadowOf(notifications.getNotification(1)).getContentText());
        assertEquals("Status Saver (G.B)", shadowOf(notifications.getNotification(5)).getContentTitle());
        assertNull(notifications.getNotification(6));
        assertEquals("Status Saver (Business)", shadowOf(notifications.getNotification(4)).getContentTitle());
        assertEquals(4, notifications.size());
        for (int id : new int[]{0, 1, 5, 4}) {
            assertEquals(wp_MainActivity.class.getName(), opens(notifications.getNotification(id)));
        }
        assertEquals(video.lastModified(), app.getSharedPreferences("latestFile", 0).getLong("latestFile", 0));

        manager.cancelAll();
        service.CheckForNewFiles();
        assertEquals(0, notifications.size());
        assertFalse(image.lastModified() > app.getSharedPreferences("latestFile", 0).getLong("latestFile", 0));
    }

    @Test
    public void firstCheckTakesNowAsTheBaseline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        status("WhatsApp", "earlier.jpg", System.currentTimeMillis() - 1000);
        Robolectric.buildService(NotificationService.class).create().get().CheckForNewFiles();
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void bootAndTheServiceEndingRestartTheService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        Robolectric.buildService(NotificationService.class).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
