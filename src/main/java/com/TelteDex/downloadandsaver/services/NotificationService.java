/*
 * Runs in the background and, every few seconds, checks three status folders on external storage
 * for image and video files newer than a saved time, posting a notification that opens
 * wp_MainActivity for each one found. onCreate starts a Timer whose FileObserver task calls the
 * three checks in turn while the "notify" preference is on. Each check keeps its own baseline time
 * in its own SharedPreferences file, sets it to now on its first permitted run, and moves it
 * forward after each notification. The checks share the static builder field and the static
 * fileCount, and each check overwrites both. onDestroy cancels the timer and sends a broadcast to
 * BootReceiver.
 */
package com.TelteDex.downloadandsaver.services;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.TelteDex.R;
import com.TelteDex.downloadandsaver.activity.wp_MainActivity;
import com.TelteDex.downloadandsaver.utils.wp_HelperMethods;

import java.io.File;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationService extends Service {
  /**
   * Set in onCreate before the timer is scheduled, so the timer's checks find it ready.
   */
  private NotificationManager notificationManager;
  /**
   * Created once per service instance, and onBind hands it to every client.
   */
  private final IBinder binder = new ServiceBinder(this);
  /**
   * Static, so one value is shared by every instance and by all three checks. Each check that
   * lists its folder overwrites it with that folder's entry count, so after a full run it holds
   * the count of the last folder listed.
   */
  private static int fileCount = 0;
  /** Runs the checks; onDestroy cancels it. */
  private Timer timer;

  @Override public void onCreate() {
    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    timer = new Timer();
    // The task gets this service so its run can read preferences through it and call the three
    // checks on it.
    FileObserver fileObserver = new FileObserver(this);
    // The first run starts at once and later runs are every 5000 ms on the timer's own thread, not
    // the main thread, until onDestroy cancels the timer.
    timer.scheduleAtFixedRate(fileObserver, 0, 5000);
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    // We want this service to continue running until it is explicitly stopped, so return sticky.
    return START_STICKY;
  }

  /**
   * Every bind returns the same binder, and that binder exposes no methods of the service.
   */
  @Override public IBinder onBind(Intent intent) {
    return binder;
  }

  /**
   * Holds the last Notification built by any check; each check rebuilds it before posting.
   */
  private Notification activeNotification;
  /**
   * Static and replaced by a new builder before each notification attempt, so it reflects the most
   * recent attempt by any instance and is null until one is made.
   */
  public static NotificationCompat.Builder notification;

  public static final String INTENT_NOTIFY = "com.TelteDex.downloadandsaver.services.INTENT_NOTIFY";

  /**
   * Stops the checks and tells BootReceiver that the service is going away; any failure in the
   * telling comes back out as NoClassDefFoundError.
   */
  @Override public void onDestroy() {
    // Cancelling first stops further scheduled runs. A run already in progress on the timer thread
    // is not interrupted and may still post a notification.
    timer.cancel();
    super.onDestroy();
    try {

      // Tell BootReceiver that the service has been destroyed
      Intent broadcastIntent = new Intent(this, com.TelteDex.downloadandsaver.services.receivers.BootReceiver.class);
      // The intent names BootReceiver by class, so it goes to that receiver only; the action
      // string is set on it as well.
      broadcastIntent.setAction("com.wpstatus.notif.onDestroyed");
      sendBroadcast(broadcastIntent);
    } catch (Throwable e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Returns the shared static builder: null until some check has found a new file, and afterwards
   * the builder from the latest check that did.
   */
  public static NotificationCompat.Builder getBuilder() {
    return notification;
  }

  public class ServiceBinder extends Binder {
    /**
     * The service argument is not stored, so a bound client cannot reach the service through this
     * binder.
     */
    public ServiceBinder(NotificationService service) {
    }
  }

  final class FileObserver extends TimerTask {
    @Override public final void run() {
      // The preference is read on every tick, so turning "notify" off stops the checks from the
      // next tick without restarting the service. When it has never been set, it counts as on.
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(service);
      if (prefs.getBoolean("notify", true)) { // Check for "Notifications" Enabled.
        // The three checks run in this order, and each returns quietly when a permission is
        // missing. A Throwable escaping any of them also escapes run, and a java.util.Timer stops
        // all later runs once its task throws.
        service.CheckForNewFiles();
        service.CheckForGBFiles();
        service.CheckForBusinessFiles();
      }
    }

    private final NotificationService service;
    public FileObserver(NotificationService service) {
      this.service = service;
    }
  }

  // For:      NORMAL WHATSAPP
  public void CheckForNewFiles() {
    // Scans the first status folder once. Both storage permissions are needed; with either one
    // denied, the method does nothing, not even saving a baseline. Otherwise it reads the baseline
    // time, and for each image or video file modified after it, posts a notification and moves the
    // stored baseline forward.
    int writePermission =
        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    int readPermission =
        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
    if (readPermission == PackageManager.PERMISSION_GRANTED) {
      if (writePermission == PackageManager.PERMISSION_GRANTED) {
        File[] allFiles = null;
        String newDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/";
        File directory = new File(newDirPath);
        // A plain file at this path is deleted so the directory can be made in its place. If
        // creating it still fails, isDirectory below is false and allFiles stays null, so nothing
        // is reported.
        if (directory.isFile()) {
          directory.delete();
        }
        if (!directory.isDirectory()) {
          directory.mkdirs();
        }
        if (!directory.exists()) {
          directory.mkdirs();
        }
        if (directory.isDirectory()) {
          try {
            // listFiles returns null when the folder cannot be read, and the null checks below
            // then skip the scan just as for an empty folder.
            allFiles = new File(newDirPath).listFiles();
          } catch (NullPointerException exception) {
            exception.printStackTrace();
          }
        }

        SharedPreferences latest = getSharedPreferences("latestFile", Context.MODE_PRIVATE);
        // With no value saved yet, the baseline is "now" and is stored, so files already present on a
        // first run never trigger a notification.
        long fetched = latest.getLong("latestFile", System.currentTimeMillis());
        if (!latest.contains("latestFile")) latest.edit().putLong("latestFile", fetched).apply();

        String filePath;
        SharedPreferences.Editor saved;
        // Read once before the loop, so moving the stored baseline inside the loop does not change
        // which files this pass reports. For example, with a baseline of 1000 and files modified
        // at 1500 and 2000, both notify in this pass, and the new stored value applies from the
        // next tick.
        Date baseline = new Date(fetched);

        if (allFiles != null) {
          fileCount = allFiles.length;
        }

        // An empty folder gives a count of 0 and skips the loop.
        if (allFiles != null && fileCount > 0) {
          for (int i = 0; i < allFiles.length; i++) {
            File file = allFiles[i];
            String name = file.getName();
            Date lastModified = new Date(file.lastModified());

            // Strictly newer only: a file whose time equals the baseline is not reported.
            if (lastModified.compareTo(baseline) > 0) {
              // Suffixes are matched case-sensitively, so a name ending in .JPG falls in neither
              // branch, and a file in neither branch leaves the baseline unchanged.
              if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                filePath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/WhatsApp/Media/.Statuses/";
                // Each hit makes a fresh builder and stores it in the static field, replacing the
                // one getBuilder returned before.
                notification = new NotificationCompat.Builder(this);
                try {
                  notification.setContentTitle("Status Saver")
                          .setContentText("New Image Status, Refresh Now!")
                          .setContentIntent(
                                  PendingIntent.getActivity(this, 0, new Intent(this, wp_MainActivity.class), 0))
                          .setSmallIcon(R.drawable.notif)
                          .setShowWhen(true)
                          // Vibrate for 100mS then no vibration for 100mS and again Vibrate for
                          // 100mS only
                          .setVibrate(new long[]{100, 100, 100})
                          .setColor(ContextCompat.getColor(this, R.color.colorAccent));

                  activeNotification = notification.getNotification();
                  // Every image hit in this folder posts under ID 0, so a later hit replaces the
                  // shown notification. With this flag, the replacement does not alert again while
                  // the earlier one is still showing. For example, two new images in one pass give
                  // two notify(0) calls but one visible notification and one alert.
                  activeNotification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
                  notificationManager.notify(0, activeNotification);
                  latest = getSharedPreferences("latestFile", Context.MODE_PRIVATE);
                  saved = latest.edit();
                  // The new baseline is the lastModified of the file that getLatestFilefromDir
                  // returns for this folder, not of the file just found. On the next tick, only
                  // files newer than that time are reported. apply writes in the background.
                  saved.putLong("latestFile",
                          wp_HelperMethods.getLatestFilefromDir(filePath).lastModified());
                  saved.apply();
                } catch (Throwable e) {
                  // Any Throwable in building, posting or saving is rethrown as
                  // NoClassDefFoundError carrying only its message. This ends the loop and the
                  // rest of this tick's run.
                  throw new NoClassDefFoundError(e.getMessage());
                }
              }
              // A separate if rather than else-if, but the two suffix sets do not overlap, so a
              // name matches at most one branch; .gif counts as video here.
              if (name.endsWith(".mp4") || name.endsWith(".avi") || name.endsWith(".mkv") || name.endsWith
                      (".gif")) {
                filePath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/WhatsApp/Media/.Statuses/";
                notification = new NotificationCompat.Builder(this);
                try {
                  notification.setContentTitle("Status Saver").setContentText("New Video Status, Refresh Now!")
                          .setContentIntent(
                                  PendingIntent.getActivity(this, 1, new Intent(this, wp_MainActivity.class), 0))
                          .setSmallIcon(R.drawable.notif)
                          .setShowWhen(true)

                          // Vibrate for 100ms, Stop for 100ms and again Vibrate for 100mS only
                          .setVibrate(new long[]{100, 100, 100})
                          .setColor(ContextCompat.getColor(this, R.color.colorAccent));

                  activeNotification = notification.getNotification();
                  activeNotification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

                  // Video hits use ID 1 and request code 1, apart from the image notification's 0,
                  // so one of each can show at once.
                  notificationManager.notify(1, activeNotification);

                  latest = getSharedPreferences("latestFile", Context.MODE_PRIVATE);
                  saved = latest.edit();

                  saved.putLong("latestFile",
                          wp_HelperMethods.getLatestFilefromDir(filePath).lastModified());
                  saved.apply();
                } catch (Throwable e) {
                  throw new NoClassDefFoundError(e.getMessage());
                }
              }
            }
          }
        }
      }
    }
  }

  // For:      GB WHATSAPP
  public void CheckForGBFiles() {
    // Same steps as CheckForNewFiles for the second folder, with its own preferences file and key
    // "gbLatestFile", so its baseline moves independently of the other two folders.
    int writePermission =
        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    int readPermission =
        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
    if (readPermission == PackageManager.PERMISSION_GRANTED) {
      if (writePermission == PackageManager.PERMISSION_GRANTED) {
        File[] allFiles = null;
        String newDirPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/GBWhatsApp/Media/.Statuses/";
        File directory = new File(newDirPath);
        if (directory.isFile()) {
          directory.delete();
        }
        if (!directory.isDirectory()) {
          directory.mkdirs();
        }
        if (!directory.exists()) {
          directory.mkdirs();
        }
        if (directory.isDirectory()) {
          try {
            allFiles = new File(newDirPath).listFiles();
          } catch (NullPointerException exception) {
            exception.printStackTrace();
          }
        }

        // A separate preferences file per folder means the first run of one check does not reset
        // another check's baseline.
        SharedPreferences latest = getSharedPreferences("gbLatestFile", Context.MODE_PRIVATE);
        long fetched = latest.getLong("gbLatestFile", System.currentTimeMillis());
        if (!latest.contains("gbLatestFile")) latest.edit().putLong("gbLatestFile", fetched).apply();

        String filePath;
        SharedPreferences.Editor saved;
        Date baseline = new Date(fetched);

        if (allFiles != null) {
          // Overwrites the count left by CheckForNewFiles earlier in the same run.
          fileCount = allFiles.length;
        }

        if (allFiles != null && fileCount > 0) {
          for (int i = 0; i < allFiles.length; i++) {
            File file = allFiles[i];
            String name = file.getName();
            Date lastModified = new Date(file.lastModified());

            if (lastModified.compareTo(baseline) > 0) {
              if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                filePath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/GBWhatsApp/Media/.Statuses/";
                notification = new NotificationCompat.Builder(this);
                try {
                  notification.setContentTitle("Status Saver (G.B)")
                          .setContentText("New Image Status, Refresh Now")
                          .setContentIntent(PendingIntent.getActivity(this, 3, new Intent(this,
                                  wp_MainActivity.class), 0))
                          .setSmallIcon(R.drawable.gb_notif)
                          .setShowWhen(true)
                          // Vibrate for 100mS then no vibration for 100mS and again Vibrate for
                          // 100mS only
                          .setVibrate(new long[]{100, 100, 100})
                          .setColor(ContextCompat.getColor(this, R.color.colorAccent));

                  activeNotification = notification.getNotification();
                  activeNotification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
                  // IDs 5 and 6 keep this folder's notifications from replacing those of the other
                  // folders, which use 0, 1, 3 and 4.
                  notificationManager.notify(5, activeNotification);
                  latest = getSharedPreferences("gbLatestFile", Context.MODE_PRIVATE);
                  saved = latest.edit();
                  saved.putLong("gbLatestFile",
                          wp_HelperMethods.getLatestFilefromDir(filePath).lastModified());
                  saved.apply();
                } catch (Throwable e) {
                  throw new NoClassDefFoundError(e.getMessage());
                }
              }
              if (name.endsWith(".mp4") || name.endsWith(".avi") || name.endsWith(".mkv") || name.endsWith
                      (".gif")) {
                filePath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/GBWhatsApp/Media/.Statuses/";
                notification = new NotificationCompat.Builder(this);
                try {
                  notification.setContentTitle("Status Saver (G.B)")
                          .setContentText("New Video Status, Refresh Now!")
                          .setContentIntent(PendingIntent.getActivity(this, 4, new Intent(this,
                                  wp_MainActivity.class), 0))
                          .setSmallIcon(R.drawable.gb_notif)
                          .setShowWhen(true)

                          // Vibrate for 100ms, Stop for 100ms and again Vibrate for 100ms only
                          .setVibrate(new long[]{100, 100, 100})
                          .setColor(ContextCompat.getColor(this, R.color.colorAccent));

                  activeNotification = notification.getNotification();
                  activeNotification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

                  notificationManager.notify(6, activeNotification);

                  latest = getSharedPreferences("gbLatestFile", Context.MODE_PRIVATE);
                  saved = latest.edit();

                  saved.putLong("gbLatestFile",
                          wp_HelperMethods.getLatestFilefromDir(filePath).lastModified());
                  saved.apply();
                } catch (Throwable e) {
                  throw new NoClassDefFoundError(e.getMessage());
                }
              }
            }
          }
        }
      }
    }
  }

  // For:      BUSINESS WHATSAPP
  public void CheckForBusinessFiles() {
    // Same steps again for the third folder, with baseline key "businessLatestFile" in a
    // preferences file of the same name; its image and video notifications use IDs 3 and 4.
    int writePermission =
        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    int readPermission =
        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
    if (readPermission == PackageManager.PERMISSION_GRANTED) {
      if (writePermission == PackageManager.PERMISSION_GRANTED) {
        File[] allFiles = null;
        // The folder name contains a space, which File and listFiles take as part of the name with
        // no escaping.
        String newDirPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/WhatsApp Business/Media/.Statuses/";
        File directory = new File(newDirPath);
        if (directory.isFile()) {
          directory.delete();
        }
        if (!directory.isDirectory()) {
          directory.mkdirs();
        }
        if (!directory.exists()) {
          directory.mkdirs();
        }
        if (directory.isDirectory()) {
          try {
            allFiles = new File(newDirPath).listFiles();
          } catch (NullPointerException exception) {
            exception.printStackTrace();
          }
        }

        SharedPreferences latest =
                getSharedPreferences("businessLatestFile", Context.MODE_PRIVATE);
        long fetched = latest.getLong("businessLatestFile", System.currentTimeMillis());
        if (!latest.contains("businessLatestFile")) latest.edit().putLong("businessLatestFile", fetched).apply();

        String filePath;
        SharedPreferences.Editor saved;
        Date baseline = new Date(fetched);

        if (allFiles != null) {
          // After a full run, this is the value left in fileCount, provided this folder was
          // listed.
          fileCount = allFiles.length;
        }

        if (allFiles != null && fileCount > 0) {
          for (int i = 0; i < allFiles.length; i++) {
            File file = allFiles[i];
            String name = file.getName();
            Date lastModified = new Date(file.lastModified());

            if (lastModified.compareTo(baseline) > 0) {
              if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                filePath = Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + "/WhatsApp Business/Media/.Statuses/";
                notification = new NotificationCompat.Builder(this);
                try {
                  notification.setContentTitle("Status Saver (Business)")
                          .setContentText("New Image Status, Refresh Now")
                          .setContentIntent(PendingIntent.getActivity(this, 3, new Intent(this,
                                  wp_MainActivity.class), 0))
                          .setSmallIcon(R.drawable.business_notif)
                          .setShowWhen(true)
                          // Vibrate for 100mS then no vibration for 100mS and again Vibrate for
                          // 100mS only
                          .setVibrate(new long[]{100, 100, 100})
                          .setColor(ContextCompat.getColor(this, R.color.colorAccent));

                  activeNotification = notification.getNotification();
                  activeNotification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
                  // ID 3 differs from the image IDs 0 and 5 of the other folders, so the three
                  // image notifications can show side by side.
                  notificationManager.notify(3, activeNotification);
                  latest = getSharedPreferences("businessLatestFile", Context.MODE_PRIVATE);
                  saved = latest.edit();

                  saved.putLong("businessLatestFile",
                          wp_HelperMethods.getLatestFilefromDir(filePath).lastModified());
                  saved.apply();
                } catch (Throwable e) {
                  throw new NoClassDefFoundError(e.getMessage());
                }
              }
              if (name.endsWith(".mp4") || name.endsWith(".avi") || name.endsWith(".mkv") || name.endsWith
                      (".gif")) {
                filePath = Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + "/WhatsApp Business/Media/.Statuses/";
                notification = new NotificationCompat.Builder(this);
                try {
                  // Request code 4 is shared with the second folder's video branch; the intents
                  // are equal, so both resolve to one PendingIntent.
                  notification.setContentTitle("Status Saver (Business)")
                          .setContentText("New Video Status, Refresh Now!")
                          .setContentIntent(PendingIntent.getActivity(this, 4, new Intent(this,
                                  wp_MainActivity.class), 0))
                          .setSmallIcon(R.drawable.business_notif)
                          .setShowWhen(true)

                          // Vibrate for 100ms, Stop for 100ms and again Vibrate for 100ms only
                          .setVibrate(new long[]{100, 100, 100})
                          .setColor(ContextCompat.getColor(this, R.color.colorAccent));

                  activeNotification = notification.getNotification();
                  activeNotification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

                  // Posting replaces only an earlier business video notification under ID 4, not
                  // those from other folders.
                  notificationManager.notify(4, activeNotification);

                  latest = getSharedPreferences("businessLatestFile", Context.MODE_PRIVATE);
                  saved = latest.edit();

                  // When several new files are found in one pass, this value is written once per
                  // hit, each time re-reading the folder through getLatestFilefromDir.
                  saved.putLong("businessLatestFile",
                          wp_HelperMethods.getLatestFilefromDir(filePath).lastModified());
                  saved.apply();
                } catch (Throwable e) {
                  // Rethrowing here ends the business scan and the current tick's run.
                  throw new NoClassDefFoundError(e.getMessage());
                }
              }
            }
          }
        }
      }
    }
  }
}
