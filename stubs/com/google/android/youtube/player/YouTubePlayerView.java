/*
 * Stand-in for the YouTube Android Player API (not served by any registry). It plays nothing: its
 * player keeps the loaded video id and the style, and reports a loaded video's playback (loading,
 * loaded, started and playing, then ended three seconds later) to the listeners that are set,
 * posted on the main looper. See README.md.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new Player(), false);
    }

    /** The stand-in player; tests read what it was told through its getters. */
    public static class Player implements YouTubePlayer {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private String videoId;
        private PlayerStyle style = PlayerStyle.DEFAULT;
        private PlayerStateChangeListener stateListener;
        private PlaybackEventListener playbackListener;

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            handler.post(() -> {
                if (stateListener != null) {
                    stateListener.onLoading();
                    stateListener.onLoaded(videoId);
                    stateListener.onVideoStarted();
                }
                if (playbackListener != null) playbackListener.onPlaying();
            });
            handler.postDelayed(() -> {
                if (stateListener != null) stateListener.onVideoEnded();
            }, 3000);
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            this.style = style;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }

        public String getVideoId() {
            return videoId;
        }

        public PlayerStyle getPlayerStyle() {
            return style;
        }
    }
}
