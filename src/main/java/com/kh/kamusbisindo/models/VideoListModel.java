/*
 * Plain holder filled through its setters. DasboardFragment sets all four fields from a playlist
 * item's snippet, while its "dummy" news entries set only the image and leave the rest null.
 */
package com.kh.kamusbisindo.models;

/**
 * One video of a list: its YouTube id, title, description and thumbnail URL.
 */
public class VideoListModel {
    private String videoId;
    private String title;
    private String desc;
    /**
     * Holds the thumbnail URL, or "dummy" on a placeholder entry that StartApp waits to see
     * replaced.
     */
    private String image;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
