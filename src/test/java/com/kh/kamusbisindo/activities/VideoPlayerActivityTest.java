/*
 * Checks that VideoPlayerActivity loads the video id from its intent in the chromeless style,
 * switches to the minimal style once the video ends, and finishes on back.
 */
package com.kh.kamusbisindo.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Test
    public void loadsTheVideoChromelessAndTurnsMinimalWhenItEnds() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("videoId", "kata02").putExtra("videoTitle", "Anjing");
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // YouTubePlayerView.Player keeps what it was told, so its getters show the id and style
        // that the activity set.
        YouTubePlayerView.Player player = (YouTubePlayerView.Player) activity.player;

        assertEquals("kata02", player.getVideoId());
        assertEquals(YouTubePlayer.PlayerStyle.CHROMELESS, player.getPlayerStyle());

        // The player posts onVideoEnded three seconds after loadVideo, so idling the main looper
        // for that long delivers the end of the video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(YouTubePlayer.PlayerStyle.MINIMAL, player.getPlayerStyle());

        activity.onBackPressed();
        assertEquals(true, activity.isFinishing());
    }
}
