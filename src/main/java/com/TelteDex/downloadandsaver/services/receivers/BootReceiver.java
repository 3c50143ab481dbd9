package com.TelteDex.downloadandsaver.services.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.TelteDex.downloadandsaver.services.NotificationService;

/**
 * Keeps the new-status watcher running: starts NotificationService after boot and again when the
 * service reports that it was destroyed.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action) || "com.wpstatus.notif.onDestroyed".equals(action)) {
            context.startService(new Intent(context, NotificationService.class));
        }
    }
}
