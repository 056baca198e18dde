/*
 * Runs as a sticky, unbound service whose work all happens in a clipboard listener that onCreate
 * registers and onDestroy removes. On each primary-clip change it reads the first item's text. It
 * drops the text when it equals the link saved under "lastCopied" in the "MY_PREFS_NAME"
 * preferences or fails MainActivity.checkForValidLink. Otherwise it saves the text there and
 * showNotification posts it. Because the saved link lives in SharedPreferences, copying the same
 * link again posts nothing, even after the notification is dismissed or the service restarts.
 */
package com.calreren.fbvideodownloader;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

/**
 * Watches the clipboard while it runs. A newly copied link that MainActivity accepts, other than
 * the one stored as "lastCopied", is stored and offered in a notification: its tap opens
 * MainActivity with "VideoLink", its action opens it with "fromService", which closes the app.
 */
public class ClipBoardService extends Service {

    private static final String CHANNEL_ID = "copied_links";
    /**
     * A fixed id, so each newly posted link replaces the previous notification rather than
     * stacking beside it.
     */
    private static final int NOTIFICATION_ID = 1;
    /**
     * Assigned in onCreate before the listener is registered; the listener reads it on every
     * change.
     */
    private ClipboardManager clipboard;
    private final ClipboardManager.OnPrimaryClipChangedListener clipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            ClipData clipData = clipboard.getPrimaryClip();
            // Skips a missing clip, an empty clip, and a first item with no text, such as a
            // URI-only item, so that toString below never sees null.
            if (clipData == null || clipData.getItemCount() == 0 || clipData.getItemAt(0).getText() == null) {
                return;
            }
            String copied = clipData.getItemAt(0).getText().toString();
            SharedPreferences preferences = getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
            // The stored value defaults to null, so the first valid link after install never
            // counts as a repeat.
            if (copied.equals(preferences.getString("lastCopied", null)) || !MainActivity.checkForValidLink(copied)) {
                return;
            }
            // Saved before notifying so a second change event for the same text returns at the
            // check above; apply writes to disk asynchronously.
            preferences.edit().putString("lastCopied", copied).apply();
            showNotification(copied);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.addPrimaryClipChangedListener(clipChangedListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed; the intent carries nothing
        // this service reads.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Without this the clipboard manager would keep calling the listener of a destroyed
        // service.
        clipboard.removePrimaryClipChangedListener(clipChangedListener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void showNotification(String link) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Channels are required from Android O; creating one again with the same id keeps the
        // existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Copied links", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
        Intent download = new Intent(this, MainActivity.class).putExtra("VideoLink", link).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent close = new Intent(this, MainActivity.class).putExtra("fromService", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The two PendingIntents use request codes 0 and 1 because both target MainActivity and
        // intent matching ignores extras. With one code they would share a single PendingIntent,
        // and FLAG_UPDATE_CURRENT would overwrite one intent's extras with the other's.
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("Download the copied link?")
                .setContentText(link)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, download, flags))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "Close app", PendingIntent.getActivity(this, 1, close, flags));
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
