package com.calreren.fbvideodownloader.utils;

/**
 * Util reads the key below with "012" as its default.
 */
public class Constants {

    /**
     * The quality order, one rank digit per row from most to least preferred, e.g. "012".
     */
    public static final String VIDEO_QUALITY_PREF_KEY = "video_quality_pref";
}
