/*
 * Drives the Facebook path of MainActivity against a local media server, started before and
 * stopped after each test, which AppDriver.startServer points the lookup URL at. Each test pastes
 * or types a link, taps download and waits for DownloadManager to receive a request. The tests
 * cover the saved quality order, rejected links, an empty box, an unknown video and an unreachable
 * server.
 */
package com.calreren.fbvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calreren.fbvideodownloader.adapter.SimpleItemTouchHelperCallback;
import com.calreren.fbvideodownloader.adapter.VideoQualityAdapter;
import com.calreren.fbvideodownloader.fbservice.FBWebServiceCallBack;
import com.calreren.fbvideodownloader.fbservice.FBWebservice;
import com.calreren.fbvideodownloader.model.InstaData;
import com.calreren.fbvideodownloader.model.VideoDetailModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import standin.MediaServer;

@RunWith(RobolectricTestRunner.class)
public class FacebookDownloadTest {

    private static final String LINK = "https://www.facebook.com/family/videos/1234567890/";
    private MediaServer server;

    @Before
    public void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pastedLinkDownloadsThePreferredQuality() {
        MainActivity activity = AppDriver.launch();
        AppDriver.copy(LINK);

        AppDriver.tap(activity.rrPasteLayout);
        // An accepted paste shows this toast, fills the box and turns the download button blue.
        assertEquals("Grab your favourite post by clicking on download!", ShadowToast.getTextOfLatestToast());
        assertEquals(LINK, activity.etLinkBox.getText().toString());
        assertEquals(R.drawable.btn_download_blue, shadowOf(activity.llDownloadButton.getBackground()).getCreatedFromResId());

        AppDriver.tap(activity.llDownloadButton);
        assertTrue(AppDriver.waitFor(() -> AppDriver.downloads().size() == 1));
        ShadowDownloadManager.ShadowRequest request = AppDriver.downloads().get(0);
        assertTrue(request.getUri().toString().endsWith("/media/facebook/1234567890/720p.mp4"));
        // The title embeds the shortened video title from the reply.
        assertEquals("Downloading \"A day at the beach with the w..\"", request.getTitle().toString());
        // Saved in the FBInstaDownloader folder that GalleryActivity lists, under a numeric name
        // with the .mp4 extension.
        assertTrue(request.getDestination().getPath().matches(".*/FBInstaDownloader/\\d+\\.mp4"));
        // A queued download clears the box; a failed lookup leaves the box as it was (see below).
        assertEquals("", activity.etLinkBox.getText().toString());
        assertEquals(View.GONE, activity.rrLoading.getVisibility());
    }

    @Test
    public void movedQualityRowIsSavedAndPickedNextTime() {
        MainActivity activity = AppDriver.launch();
        RecyclerView rows = activity.rvVideoQuality;

        // Calls onMove directly in place of a drag gesture. The order saved as "012" becomes
        // "102", which a fresh launch must show and then use to pick the 360p file.
        new SimpleItemTouchHelperCallback((VideoQualityAdapter) rows.getAdapter())
                .onMove(rows, rows.findViewHolderForAdapterPosition(0), rows.findViewHolderForAdapterPosition(1));

        MainActivity restarted = AppDriver.launch();
        assertEquals("Medium quality", AppDriver.qualityRow(restarted, 0));
        assertEquals("High quality", AppDriver.qualityRow(restarted, 1));
        restarted.etLinkBox.setText(LINK);
        AppDriver.tap(restarted.llDownloadButton);
        assertTrue(AppDriver.waitFor(() -> AppDriver.downloads().size() == 1));
        assertTrue(AppDriver.downloads().get(0).getUri().toString().endsWith("/360p.mp4"));
    }

    @Test
    public void invalidLinksEmptyBoxAndUnknownVideoQueueNothing() throws Exception {
        MainActivity activity = AppDriver.launch();
        // Both a sentence and a Facebook posts link are rejected, leaving the box empty and the
        // button gray.
        for (String invalid : new String[]{"just some words", "https://www.facebook.com/family/posts/1234567890/"}) {
            AppDriver.copy(invalid);
            AppDriver.tap(activity.rrPasteLayout);
            assertEquals("Invalid link! Please check Link!", ShadowToast.getTextOfLatestToast());
            assertEquals(R.drawable.btn_download_gray, shadowOf(activity.llDownloadButton.getBackground()).getCreatedFromResId());
            assertEquals("", activity.etLinkBox.getText().toString());
        }

        // With an empty box the button only shows a toast and never shows the loading overlay.
        AppDriver.tap(activity.llDownloadButton);
        assertEquals("Please add download URL first!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.rrLoading.getVisibility());

        String unknown = "https://www.facebook.com/family/videos/999/";
        AtomicReference<VideoDetailModel> reply = new AtomicReference<>();
        // Calls the lookup directly, passing a newly generated Blowfish key and the link encrypted
        // with it, to read the raw reply for an id the server does not know.
        SecretKey key = KeyGenerator.getInstance("Blowfish").generateKey();
        Cipher cipher = Cipher.getInstance("Blowfish");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        new FBWebservice(activity).getVideoUrl(activity, key, cipher.doFinal(unknown.getBytes(StandardCharsets.UTF_8)), new FBWebServiceCallBack() {
            @Override
            public void onSuccess(Object response) {
                reply.set((VideoDetailModel) response);
            }

            @Override
            public void onFailure(Object response) {
            }

            @Override
            public void onInstaSuccess(ArrayList<InstaData> response) {
            }
        });
        // The reply arrives through the callback, so the test idles the main looper until it is
        // set.
        assertTrue(AppDriver.waitFor(() -> reply.get() != null));
        assertEquals("failed", reply.get().getStatus());
        assertEquals("No video found for id 999", reply.get().getMessage());

        activity.etLinkBox.setText(unknown);
        AppDriver.tap(activity.llDownloadButton);
        assertTrue(AppDriver.waitFor(() -> activity.rrLoading.getVisibility() == View.GONE));
        assertEquals("No video found for id 999", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppDriver.downloads().size());
        // A failed lookup keeps the link in the box, unlike a queued download.
        assertEquals(unknown, activity.etLinkBox.getText().toString());

        // Without the lookup service, the overlay goes too.
        server.stop();
        // Once the server is stopped the lookup fails, and the test only checks that the overlay
        // hides and nothing is queued.
        AppDriver.tap(activity.llDownloadButton);
        assertTrue(AppDriver.waitFor(() -> activity.rrLoading.getVisibility() == View.GONE));
        assertEquals(0, AppDriver.downloads().size());
    }
}
