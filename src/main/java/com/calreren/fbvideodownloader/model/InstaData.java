package com.calreren.fbvideodownloader.model;

/**
 * One Instagram item: the URL to download and whether it is a video.
 */
public class InstaData {

    private String display_url;
    /**
     * Defaults to false when never set, so such an item counts as not a video.
     */
    private boolean is_video;

    public String getDisplay_url() {
        return display_url;
    }

    public void setDisplay_url(String display_url) {
        this.display_url = display_url;
    }

    public boolean isIs_video() {
        return is_video;
    }

    public void setIs_video(boolean is_video) {
        this.is_video = is_video;
    }
}
