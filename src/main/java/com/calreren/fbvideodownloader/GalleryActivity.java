/*
 * Lists the download folder once, in onCreate, and hands the files in listing order to a
 * GalleryAdapter laid out as a three-column grid. Files saved later appear only when the activity
 * is created again.
 */
package com.calreren.fbvideodownloader;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calreren.fbvideodownloader.adapter.GalleryAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows the files saved in the "FBInstaDownloader" folder as a grid; a missing folder shows an
 * empty grid.
 */
public class GalleryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // listFiles returns null when the folder is missing or is not a directory, and it
        // guarantees no order.
        File[] files = new File(Environment.getExternalStorageDirectory() + "/" + "FBInstaDownloader").listFiles();
        List<File> filesList = files == null ? new ArrayList<File>() : Arrays.asList(files);
        RecyclerView rvGallery = (RecyclerView) findViewById(R.id.rvGallery);
        rvGallery.setLayoutManager(new GridLayoutManager(this, 3));
        rvGallery.setAdapter(new GalleryAdapter(this, filesList));
    }
}
