/*
 * Robolectric tests of VideoListActivity, which shows a playlist, a channel search or a single
 * video by id, depending on the extra it is started with. setUp serves three videos with different
 * view counts and the playlist "hewan", which holds v3 before v1. open starts the activity with
 * one extra and waits until it shows either rows or its no-video text. titles reads each row's
 * title, so lists can be compared in order. tearDown stops ApiStandIn after each test.
 */
package com.kh.kamusbisindo.activities;

import static com.kh.kamusbisindo.ApiStandIn.row;
import static com.kh.kamusbisindo.ApiStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.kh.kamusbisindo.ApiStandIn;
import com.kh.kamusbisindo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    @Before
    public void setUp() throws Exception {
        JSONObject channel = ApiStandIn.channel();
        ApiStandIn.video(channel, "v1", "Selamat Pagi", 5);
        ApiStandIn.video(channel, "v2", "Selamat Malam", 50);
        ApiStandIn.video(channel, "v3", "Anjing", 7);
        ApiStandIn.playlist(channel, "hewan", "Hewan", "v3", "v1");
        ApiStandIn.serve(channel);
    }

    @After
    public void tearDown() {
        ApiStandIn.stop();
    }

    static VideoListActivity open(String key, String value) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class).putExtra(key, value);
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        TextView txtNoVideo = activity.findViewById(R.id.txtNoVideo);
        // Waiting for either outcome lets the same helper serve tests that expect rows and tests
        // that expect the "nobody here" text.
        waitFor(() -> txtNoVideo.getText().length() > 0 || ((RecyclerView) activity.findViewById(R.id.videoListRecyclerView)).getAdapter().getItemCount() > 0);
        return activity;
    }

    static List<String> titles(VideoListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.videoListRecyclerView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.txtVideoTitle)).getText().toString());
        }
        return titles;
    }

    @Test
    public void listsAPlaylistAndAPictureOpensThePlayer() throws Exception {
        VideoListActivity activity = open("playlistId", "hewan");

        // The rows follow the playlist's order, v3 then v1, not the order in which the videos were
        // added to the channel.
        assertEquals(List.of("Anjing", "Selamat Pagi"), titles(activity));
        RecyclerView list = activity.findViewById(R.id.videoListRecyclerView);
        // Row 1 is "Selamat Pagi", so tapping its thumbnail mask must start the player with v1 and
        // that title.
        row(list, 1).findViewById(R.id.imgVideoThumbnailMask).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("v1", next.getStringExtra("videoId"));
        assertEquals("Selamat Pagi", next.getStringExtra("videoTitle"));
    }

    @Test
    public void searchesTheChannelAndFindsOneVideoById() throws Exception {
        // The lowercase query "selamat pagi" finds the title "Selamat Pagi" and nothing else.
        assertEquals(List.of("Selamat Pagi"), titles(open("searchQuery", "selamat pagi")));
        // Both titles contain "Selamat". "Selamat Malam" comes first, in line with its 50 views
        // against 5 for "Selamat Pagi".
        assertEquals(List.of("Selamat Malam", "Selamat Pagi"), titles(open("searchQuery", "Selamat")));
        assertEquals(List.of("Selamat Malam"), titles(open("searchVideoId", "v2")));
    }

    @Test
    public void skipsAnItemThatLacksAFieldAndListsTheRest() throws Exception {
        // a deleted video comes without thumbnails
        ApiStandIn.answer("{\"items\":[{\"snippet\":{\"title\":\"Deleted video\",\"description\":\"\",\"resourceId\":{\"videoId\":\"x\"}}},"
                + "{\"snippet\":{\"title\":\"Anjing\",\"description\":\"\",\"thumbnails\":{\"high\":{\"url\":\"http://localhost/v3.jpg\"}},\"resourceId\":{\"videoId\":\"v3\"}}}]}");

        // Only Anjing is listed, because the item without thumbnails is skipped rather than
        // failing the whole list.
        assertEquals(List.of("Anjing"), titles(open("playlistId", "hewan")));
    }

    @Test
    public void showsNobodyHereWhenNothingCameOrTheRequestFailed() throws Exception {
        // There are three ways to an empty list: a search with no match, a playlist the channel
        // lacks, and a request made after ApiStandIn is stopped. Each one shows "nobody here".
        VideoListActivity activity = open("searchQuery", "kucing");
        assertEquals("nobody here", ((TextView) activity.findViewById(R.id.txtNoVideo)).getText().toString());

        activity = open("playlistId", "missing");
        assertEquals("nobody here", ((TextView) activity.findViewById(R.id.txtNoVideo)).getText().toString());

        ApiStandIn.stop();
        activity = open("playlistId", "hewan");
        assertEquals("nobody here", ((TextView) activity.findViewById(R.id.txtNoVideo)).getText().toString());
    }
}
