package com.calreren.fbvideodownloader;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

/**
 * Host part (registered in robolectric.properties): Robolectric's own shadow refuses a
 * non-standard public folder on every SDK from 29, but Android lets an app that targets SDK 28 or
 * lower, whose storage is legacy, have any folder, as this one does with FBInstaDownloader.
 */
@Implements(DownloadManager.Request.class)
public class LegacyStorageRequestShadow extends ShadowDownloadManager.ShadowRequest {

    @RealObject
    private DownloadManager.Request request;

    @Implementation
    @Override
    protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) throws Exception {
        // Apps targeting Q or later keep Robolectric's check, which refuses a non-standard folder.
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
            return super.setDestinationInExternalPublicDir(dirType, subPath);
        }
        File folder = Environment.getExternalStoragePublicDirectory(dirType);
        // The request only records a URI, so the folder is made here; mkdirs also returns false
        // when the folder already exists, and that result is ignored.
        folder.mkdirs();
        return request.setDestinationUri(Uri.withAppendedPath(Uri.fromFile(folder), subPath));
    }
}
