package com.calreren.fbvideodownloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.MediaServer;

/** Starts the app as Android does and drives it the way a person would. */
final class AppDriver {

    private AppDriver() {
    }

    /** MainActivity started from the launcher intent that the manifest declares. */
    static MainActivity launch() {
        // The manifest's launcher intent, so the declared entry point is what starts.
        return launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.calreren.fbvideodownloader"));
    }

    static MainActivity launch(Intent intent) {
        // setup takes the activity through create, start, resume and makes it visible.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The stand-in server on stubs/media, with the app's lookup URL pointed at it. */
    static MediaServer startServer() throws IOException {
        MediaServer server = new MediaServer(new File("stubs/media"));
        // Set before returning, so any lookup made later in the test can use this server's port.
        System.setProperty("fbservice.url", "http://localhost:" + server.getPort() + "/api/dl/");
        return server;
    }

    static void copy(String text) {
        RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class)
                .setPrimaryClip(ClipData.newPlainText("copied", text));
    }

    /** The requests queued with DownloadManager, in order. */
    static List<ShadowDownloadManager.ShadowRequest> downloads() {
        ShadowDownloadManager downloadManager = shadowOf((DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE));
        List<ShadowDownloadManager.ShadowRequest> requests = new ArrayList<>();
        // Ids are scanned from 0, skipping gaps, until as many requests as the shadow counts are
        // found. This keeps queue order.
        for (long id = 0; requests.size() < downloadManager.getRequestCount(); id++) {
            if (downloadManager.getRequest(id) != null) {
                requests.add(shadowOf(downloadManager.getRequest(id)));
            }
        }
        return requests;
    }

    /** A tap; the main looper then runs what the tap posted. */
    static void tap(View view) {
        view.performClick();
        // Clicks can post work; idle runs it before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String qualityRow(MainActivity activity, int position) {
        // getChildAt counts laid-out rows, which match adapter positions only while the list is
        // scrolled to the top.
        return ((TextView) activity.rvVideoQuality.getChildAt(position).findViewById(R.id.tvQualityName)).getText().toString();
    }

    /** Runs the main looper until the condition holds, for at most the given time. */
    static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        // A condition already true returns at once, before any timeout check.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Idling each round runs callbacks that background work posted to the main thread. The
            // sleep gives that work time.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt visible to the caller.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    static boolean waitFor(BooleanSupplier condition) {
        // Ten seconds.
        return waitFor(condition, 10_000);
    }
}
