/*
 * Checks the clipboard watcher end to end. Launching MainActivity must start ClipBoardService; the
 * test then builds the service from the recorded intent, copies text and inspects the
 * notifications it posts. The two download tests replay the notification's saved content intent as
 * a new launch and wait for DownloadManager to receive the request, once with the interstitial
 * loading and once with it set to no fill. The last test checks repeats, rejected text and the
 * close action.
 */
package com.calreren.fbvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.MediaServer;

@RunWith(RobolectricTestRunner.class)
public class ClipboardWatcherTest {

    private static final String LINK = "https://www.facebook.com/family/videos/1234567890/";
    private NotificationManager notifications;

    /** MainActivity starts the watcher; the test runs the service it asked for. */
    @Before
    public void startWatcher() {
        AppDriver.launch();
        // Robolectric records a started service rather than running it, so the test checks which
        // service was requested and then runs that service itself.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ClipBoardService.class.getName(), service.getComponent().getClassName());
        // create registers the clipboard listener; startCommand only returns START_STICKY.
        Robolectric.buildService(ClipBoardService.class, service).create().startCommand(0, 1);
        notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void copiedLinkNotificationDownloadsItAfterTheInterstitial() throws Exception {
        tapOnTheNotificationDownloadsTheLink();
    }

    @Test
    public void copiedLinkNotificationDownloadsItWhenNoInterstitialLoads() throws Exception {
        InterstitialAd.setNoFill(true);
        try {
            tapOnTheNotificationDownloadsTheLink();
        } finally {
            // Reset in finally so a failing assertion cannot leave no-fill set for the tests that
            // follow.
            InterstitialAd.setNoFill(false);
        }
    }

    private void tapOnTheNotificationDownloadsTheLink() throws Exception {
        MediaServer server = AppDriver.startServer();
        AppDriver.copy(LINK);
        assertEquals(1, shadowOf(notifications).getActiveNotifications().length);
        Notification notification = shadowOf(notifications).getActiveNotifications()[0].getNotification();
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LINK, tap.getStringExtra("VideoLink"));

        // The download starts once the interstitial has closed or failed to load.
        MainActivity activity = AppDriver.launch(tap);
        assertTrue(AppDriver.waitFor(() -> AppDriver.downloads().size() == 1));
        // With the default quality order, the first url in the server's reply is the one queued.
        assertTrue(AppDriver.downloads().get(0).getUri().toString().endsWith("/media/facebook/1234567890/720p.mp4"));
        assertEquals(View.GONE, activity.rrLoading.getVisibility());
        assertTrue(activity.isFinishing());
        server.stop();
    }

    @Test
    public void sameLinkOrInvalidTextPostsNothingAndTheActionClosesTheApp() {
        AppDriver.copy(LINK);
        Notification notification = shadowOf(notifications).getActiveNotifications()[0].getNotification();
        // Clears the first notification while the saved "lastCopied" value remains. The repeated
        // link is then skipped by that value and the posts link by validation, so neither posts
        // anything.
        notifications.cancelAll();
        AppDriver.copy(LINK);
        AppDriver.copy("https://www.facebook.com/family/posts/1/");
        assertEquals(0, shadowOf(notifications).getActiveNotifications().length);

        // The first action is "Close app"; launching with its intent must finish MainActivity.
        Intent close = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertTrue(AppDriver.launch(close).isFinishing());
    }
}
