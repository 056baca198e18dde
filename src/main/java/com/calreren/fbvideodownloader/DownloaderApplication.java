package com.calreren.fbvideodownloader;

import android.app.Application;

import com.calreren.fbvideodownloader.utils.Prefs;

/**
 * Gives the static Prefs the app's context before any screen reads the saved quality order.
 */
public class DownloaderApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any Prefs call, since Prefs reads its field without a null check.
        Prefs.init(this);
    }
}
