/*
 * Wraps one static SharedPreferences so code without a Context can read and write strings; any
 * call before init throws a NullPointerException.
 */
package com.calreren.fbvideodownloader.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static access to the app's default SharedPreferences; DownloaderApplication calls init first.
 */
public class Prefs {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        // Keeps the application context, so the static field holds no activity alive.
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
