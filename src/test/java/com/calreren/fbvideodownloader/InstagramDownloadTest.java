/*
 * Drives the Instagram path of MainActivity against the local media server by typing post links
 * and tapping download. Posts with one video, one image, and a sidecar of two items must queue one
 * request per item, in order. Each request's title and file extension must match the item's kind.
 * An unknown post must queue nothing and hide the overlay.
 */
package com.calreren.fbvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.List;

import standin.MediaServer;

@RunWith(RobolectricTestRunner.class)
public class InstagramDownloadTest {

    private MediaServer server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        server = AppDriver.startServer();
        activity = AppDriver.launch();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void download(String shortcode) {
        // The link carries the server's port and a utm_source query like a copied link. download
        // only taps the button, so callers wait for the result.
        activity.etLinkBox.setText("http://www.instagram.com:" + server.getPort() + "/p/" + shortcode + "/?utm_source=ig_web_copy_link");
        AppDriver.tap(activity.llDownloadButton);
    }

    @Test
    public void singleVideoSingleImageAndSidecarPostsAreQueued() {
        download("Bvideo01");
        assertTrue(AppDriver.waitFor(() -> AppDriver.downloads().size() == 1));
        assertEquals(View.GONE, activity.rrLoading.getVisibility());
        assertEquals("", activity.etLinkBox.getText().toString());
        download("Bimage01");
        assertTrue(AppDriver.waitFor(() -> AppDriver.downloads().size() == 2));
        download("Bpost001");
        // The sidecar post adds one request per item, bringing the total from 2 to 4.
        assertTrue(AppDriver.waitFor(() -> AppDriver.downloads().size() == 4));
        assertEquals(View.GONE, activity.rrLoading.getVisibility());
        assertEquals("", activity.etLinkBox.getText().toString());

        // downloads() collects requests in id order, so index i matches the order they were
        // queued.
        List<ShadowDownloadManager.ShadowRequest> requests = AppDriver.downloads();
        String[][] expected = {
                {"/Bvideo01/clip.mp4", "Downloading Instagram Video", ".mp4"},
                {"/Bimage01/photo.jpg", "Downloading Instagram Image", ".jpg"},
                {"/Bpost001/1.mp4", "Downloading Instagram Video", ".mp4"},
                {"/Bpost001/2.jpg", "Downloading Instagram Image", ".jpg"}};
        for (int i = 0; i < expected.length; i++) {
            assertTrue(requests.get(i).getUri().toString().endsWith(expected[i][0]));
            assertEquals(expected[i][1], requests.get(i).getTitle().toString());
            // Saved in the FBInstaDownloader folder under a numeric name, with .mp4 for a video
            // and .jpg for an image.
            assertTrue(requests.get(i).getDestination().getPath().matches(".*/FBInstaDownloader/\\d+\\" + expected[i][2]));
        }
    }

    @Test
    public void unknownPostQueuesNothingAndHidesTheOverlay() {
        download("Bunknown");
        // Waiting on the overlay rather than a request count, because nothing is ever queued here.
        assertTrue(AppDriver.waitFor(() -> activity.rrLoading.getVisibility() == View.GONE));
        assertEquals(0, AppDriver.downloads().size());
    }
}
