/*
 * Opens GalleryActivity the way the app does, from the gallery link on MainActivity, and checks
 * the grid against files written into the download folder. Each item's play badge tells a video
 * from an image. Tapping an item must start ACTION_VIEW with the matching MIME type and file URI.
 */
package com.calreren.fbvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private static GalleryActivity openGallery() {
        MainActivity activity = AppDriver.launch();
        AppDriver.tap(activity.findViewById(R.id.tvGoToGallery));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the started activity, so the gallery is built from that intent.
        return Robolectric.buildActivity(GalleryActivity.class, started).setup().get();
    }

    @Test
    public void savedFilesAreShownAndOpenInAViewer() throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), "FBInstaDownloader");
        folder.mkdirs();
        File video = new File(folder, "1000.mp4");
        File image = new File(folder, "2000.jpg");
        for (File file : new File[]{video, image}) {
            // One byte each, so both files exist before the gallery lists the folder.
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(1);
            }
        }

        GalleryActivity gallery = openGallery();
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.rvGallery);
        assertEquals(2, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            // listFiles gives no fixed order, so each item's kind is read from its play badge
            // rather than assumed from its position.
            boolean isVideo = item.findViewById(R.id.rrPlay).getVisibility() == View.VISIBLE;
            AppDriver.tap(item.findViewById(R.id.rrRowMain));
            Intent viewer = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, viewer.getAction());
            assertEquals(isVideo ? "video/*" : "image/*", viewer.getType());
            assertEquals(Uri.fromFile(isVideo ? video : image), viewer.getData());
        }
    }

    @Test
    public void noFolderShowsAnEmptyGrid() {
        // No file is written in this test, so the folder is missing, listFiles returns null and
        // the adapter gets the empty list.
        assertEquals(0, ((RecyclerView) openGallery().findViewById(R.id.rvGallery)).getAdapter().getItemCount());
    }
}
