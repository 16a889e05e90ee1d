/*
 * Plays one YouTube video whose id comes from the launching Intent and offers an interstitial ad
 * when the user presses Back. onCreate reads the extras, starts asynchronous player initialization
 * with the configured API key, and starts loading the ad. The success callback loads the video,
 * hides all player controls and attaches the two inner listeners. Those listeners share the player
 * field: controls switch to the minimal style when a video ends and return to chromeless once
 * playback starts again.
 */
package com.kh.kamusbisindo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.kh.kamusbisindo.R;
import com.kh.kamusbisindo.models.AdsModel;
import com.kh.kamusbisindo.models.YoutubeConfig;

public class VideoPlayerActivity extends YouTubeBaseActivity{

    YouTubePlayer.OnInitializedListener mOnInitializedListener;
    YouTubePlayerView mYouTubePlayerView;
    String youtubeId, youtubeTitle;

    /**
     * Stays null until onInitializationSuccess; if initialization fails it is never set and no
     * listener runs.
     */
    YouTubePlayer player;
    private MyPlayerStateChangeListener myPlayerStateChangeListener;
    private MyPlaybackEventListener myPlaybackEventListener;

    AdView mAdView;
    InterstitialAd mInterstitialAd;

    YouTubePlayer.PlayerStateChangeListener mPlayerStateChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);


        Intent intent = getIntent();
        // Senders pass "videoId" and "videoTitle". KataDasboardAdapter sends only "videoId", so
        // youtubeTitle can be null.
        youtubeId = intent.getStringExtra("videoId");
        youtubeTitle = intent.getStringExtra("videoTitle");

        myPlayerStateChangeListener= new MyPlayerStateChangeListener();
        myPlaybackEventListener= new MyPlaybackEventListener();

        mYouTubePlayerView = findViewById(R.id.viewVideoPlayer);
        // Initialization is asynchronous. player is assigned only in
        // onInitializationSuccess, and both inner listeners read it. They are attached after that
        // assignment, so their callbacks never fire before it is set.
        mOnInitializedListener = new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                Log.d("", "onClick: Done Initializing . . .");
                // loadVideo starts playback as soon as the video is ready, unlike cueVideo.
                youTubePlayer.loadVideo(youtubeId);
                // Chromeless hides every control, so the user cannot pause or seek until
                // onVideoEnded brings controls back.
                youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
                player=youTubePlayer;
                player.setPlayerStateChangeListener(myPlayerStateChangeListener);
                player.setPlaybackEventListener(myPlaybackEventListener);
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                // Failure is only logged; the view stays empty and the activity remains open.
                Log.d("", "onClick: Failed Initializing . . .");
            }
        };

        mYouTubePlayerView.initialize(YoutubeConfig.getApiKey(),mOnInitializedListener);

        // Ads are initialized before SetInterstitialAds issues the first request.
        MobileAds.initialize(this, AdsModel.getBanner());
        SetInterstitialAds();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // mInterstitialAd is set at the end of onCreate, so it is not null here. The default back
        // handling runs first. The ad shows only if its single request has already finished
        // loading.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Each call builds a fresh InterstitialAd and fires one request. Loading is asynchronous, so
     * onBackPressed checks isLoaded rather than assuming the ad is ready.
     */
    private void SetInterstitialAds() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AdsModel.getInterstitial());
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Reacts only to the end of a video, by making controls visible again; the other state
     * callbacks are empty.
     */
    private final class MyPlayerStateChangeListener implements YouTubePlayer.PlayerStateChangeListener {

        @Override
        public void onLoading() {
        }

        @Override
        public void onLoaded(String s) {
        }

        @Override
        public void onAdStarted() {
        }

        @Override
        public void onVideoStarted() {

        }

        @Override
        public void onVideoEnded() {
            // Minimal style shows basic controls, letting the user replay or seek after the end.
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);

        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {

        }
    }

    /**
     * Reacts only to playback starting; the other playback callbacks are empty.
     */
    private final class MyPlaybackEventListener implements YouTubePlayer.PlaybackEventListener {


        @Override
        public void onPlaying() {
           // Hides controls again whenever playback starts, undoing the minimal style set in
           // onVideoEnded, for example after a replay.
           player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onBuffering(boolean b) {

        }

        @Override
        public void onSeekTo(int i) {

        }
    }


}
