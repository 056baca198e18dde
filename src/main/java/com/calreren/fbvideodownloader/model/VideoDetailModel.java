/*
 * Plain holders with no logic, filled from the lookup service's reply: a VideoDetailModel holds
 * Result entries, and each Result holds Thumbnails and Urls lists. Only status, message, result, a
 * Result's title and urls, and a Urls entry's url can be read back here; every other field has a
 * setter only.
 */
package com.calreren.fbvideodownloader.model;

import java.util.ArrayList;

/**
 * The lookup service's reply: its status, its msg when the status is not "success", and the
 * videos found.
 */
public class VideoDetailModel {

    /**
     * For a video id the service does not know, the tests receive "failed" together with the
     * message "No video found for id 999", and the app shows that message as a toast.
     */
    private String status;
    private String message;
    /**
     * Stays null until it is set.
     */
    private ArrayList<Result> result;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<Result> getResult() {
        return result;
    }

    public void setResult(ArrayList<Result> result) {
        this.result = result;
    }

    /**
     * One video found for the link. Its title feeds the DownloadManager title, which the tests see
     * shortened as "Downloading "A day at the beach with the w.."".
     */
    public static class Result {

        private String displayId;
        private String title;
        private String fullTitle;
        private String duration;
        private String extractor;
        private String format;
        private String thumbnail;
        private String ext;
        private String webPageUrl;
        private ArrayList<Thumbnails> thumbnails;
        /**
         * Indexed by quality rank. In the tests' data, index 0 is the 720p file and index 1 the
         * 360p file. So the default order "012" downloads 720p, and after the first two rows swap
         * to "102" the rank-1 row wins and 360p is downloaded.
         */
        private ArrayList<Urls> urls;

        public void setDisplayId(String displayId) {
            this.displayId = displayId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setFullTitle(String fullTitle) {
            this.fullTitle = fullTitle;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setExtractor(String extractor) {
            this.extractor = extractor;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public void setWebPageUrl(String webPageUrl) {
            this.webPageUrl = webPageUrl;
        }

        public void setThumbnails(ArrayList<Thumbnails> thumbnails) {
            this.thumbnails = thumbnails;
        }

        public ArrayList<Urls> getUrls() {
            return urls;
        }

        public void setUrls(ArrayList<Urls> urls) {
            this.urls = urls;
        }
    }

    public static class Thumbnails {

        private String url;
        private String id;

        public void setUrl(String url) {
            this.url = url;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * One downloadable file of the video, in one quality.
     */
    public static class Urls {

        private String url;
        private String ext;
        /**
         * Set from the reply but never read here; Util picks a quality by position, not by this
         * value.
         */
        private String resolution;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }
    }
}
