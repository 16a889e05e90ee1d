package com.kh.kamusbisindo.models;

/**
 * YouTube ids and the API key are constants behind static getters. Their values are fixed at build
 * time and callers cannot change them. Only the API's base address can be pointed elsewhere, by the
 * system property "youtube.api.url" (for the stand-in server in stubs/).
 */
public class YoutubeConfig {
    private static final String CHANNEL_ID = "YOUR_CHANNEL_ID";
    private static final String API_KEY = "YOUR_YOUTUBE_API_KEY";
    private static final String VIDEO_ID = "YOUR_VIDEO_ID";
    private static final String PLAYLIST_NEWS_ID = "YOUR_NEWS_PLAYLIST_ID";
    private static final String PLAYLIST_ALL = "YOUR_ALL_PLAYLIST_ID";
    private static final String API_URL = "https://www.googleapis.com/youtube/v3/";

    public static String getApiUrl() {
        return System.getProperty("youtube.api.url", API_URL);
    }

    public static String getChannelId() {
        return CHANNEL_ID;
    }

    public static String getApiKey() {
        return API_KEY;
    }

    public static String getVideoId() {
        return VIDEO_ID;
    }

    public static String getPlaylistNewsId() {
        return PLAYLIST_NEWS_ID;
    }

    public static String getPlaylistAll() {
        return PLAYLIST_ALL;
    }
}
