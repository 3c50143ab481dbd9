/*
 * Watches the clipboard while the app runs. When the copied text is an Instagram post link it
 * opens InstaURLactivity, which reads the clipboard as it starts and fetches the post.
 */
package com.TelteDex.Insta;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.IBinder;

public class ClipService extends Service implements ClipboardManager.OnPrimaryClipChangedListener {
    private ClipboardManager clipboard;

    @Override
    public void onCreate() {
        super.onCreate();
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.addPrimaryClipChangedListener(this);
    }

    @Override
    public void onPrimaryClipChanged() {
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0
                && String.valueOf(clip.getItemAt(0).getText()).startsWith("https://www.instagram.com")) {
            startActivity(new Intent(this, InstaURLactivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void onDestroy() {
        clipboard.removePrimaryClipChangedListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
