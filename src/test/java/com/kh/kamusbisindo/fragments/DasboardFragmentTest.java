/*
 * Robolectric tests of the dashboard that MainActivity shows. openDashboard, which
 * CategoryDialogFragmentTest also uses, serves ten category playlists and a two-item news
 * playlist. It fills the caller's map with 30 words, starts MainActivity with that map, and waits
 * until both the news and the first category have loaded. The test then checks each section in
 * turn: the category tiles and their "More" tile, the news rows, and the word preview with its
 * button to the full word list.
 */
package com.kh.kamusbisindo.fragments;

import static com.kh.kamusbisindo.ApiStandIn.row;
import static com.kh.kamusbisindo.ApiStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.kh.kamusbisindo.ApiStandIn;
import com.kh.kamusbisindo.R;
import com.kh.kamusbisindo.activities.MainActivity;
import com.kh.kamusbisindo.activities.NewsActivity;
import com.kh.kamusbisindo.activities.SemuaKataActivity;
import com.kh.kamusbisindo.activities.VideoListActivity;
import com.kh.kamusbisindo.models.YoutubeConfig;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DasboardFragmentTest {

    @After
    public void tearDown() {
        ApiStandIn.stop();
    }

    /** MainActivity over 30 words, on a channel of ten category playlists and two news items. */
    static MainActivity openDashboard(HashMap<String, String> videoMap) throws Exception {
        JSONObject channel = ApiStandIn.channel();
        for (int i = 1; i <= 10; i++) {
            ApiStandIn.playlist(channel, "pl" + i, "Kategori " + i);
        }
        ApiStandIn.video(channel, "n1", "Berita satu", 1);
        ApiStandIn.video(channel, "n2", "Berita dua", 2);
        // Using YoutubeConfig's news playlist id makes these two videos the ones that appear in
        // the news rows.
        ApiStandIn.playlist(channel, YoutubeConfig.getPlaylistNewsId(), "Berita", "n1", "n2");
        ApiStandIn.serve(channel);
        for (int i = 0; i < 30; i++) {
            // The map is filled in place, so the caller can compare it with what MainActivity
            // passes on later. %02d pads the number, so that "kata 02" sorts before "kata 10" as a
            // string.
            videoMap.put(String.format("kata %02d", i), "w" + i);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("videoMap", videoMap);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        RecyclerView categories = activity.findViewById(R.id.categoryRecyclerView);
        RecyclerView news = activity.findViewById(R.id.infoRecyclerView);
        // The news and the category titles both load asynchronously, so the wait covers both
        // before any test reads rows.
        waitFor(() -> news.getAdapter().getItemCount() == 2
                && "Kategori 1".equals(((TextView) row(categories, 0).findViewById(R.id.categoryTitle)).getText().toString()));
        return activity;
    }

    @Test
    public void showsEightCategoriesEndingInMoreTheNewsAndAWordPreview() throws Exception {
        HashMap<String, String> videoMap = new HashMap<>();
        MainActivity activity = openDashboard(videoMap);

        RecyclerView categories = activity.findViewById(R.id.categoryRecyclerView);
        // There are eight tiles although the channel has ten playlists plus news: row 6 is
        // "Kategori 7" and row 7 is "More".
        assertEquals(8, categories.getAdapter().getItemCount());
        assertEquals("Kategori 7", ((TextView) row(categories, 6).findViewById(R.id.categoryTitle)).getText().toString());
        View more = row(categories, 7);
        assertEquals("More", ((TextView) more.findViewById(R.id.categoryTitle)).getText().toString());

        // Rows are zero-based, so row 2 is the third playlist, pl3.
        row(categories, 2).findViewById(R.id.categoryImage).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("pl3", next.getStringExtra("playlistId"));
        assertEquals("Kategori 3", next.getStringExtra("activityName"));

        RecyclerView news = activity.findViewById(R.id.infoRecyclerView);
        assertEquals("Berita dua", ((TextView) row(news, 1).findViewById(R.id.txtInfo)).getText().toString());
        row(news, 1).findViewById(R.id.imgInfo).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("about Berita dua", next.getStringExtra("news"));

        RecyclerView kata = activity.findViewById(R.id.kataRecyclerView);
        // Only 20 of the 30 words are previewed, plus a ". . ." row at index 20, which gives 21
        // rows. Each row is itself the TextView.
        assertEquals(21, kata.getAdapter().getItemCount());
        assertEquals("kata 00", ((TextView) row(kata, 0)).getText().toString());
        assertEquals(". . .", ((TextView) row(kata, 20)).getText().toString());

        activity.findViewById(R.id.btnSemuaKata).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SemuaKataActivity.class.getName(), next.getComponent().getClassName());
        // The full word map is passed on under "semuaKata" and is equal to the one openDashboard
        // filled.
        assertEquals(videoMap, next.getSerializableExtra("semuaKata"));

        // The "More" view fetched earlier is still row 7's tile, and tapping it opens the dialog
        // tagged "All Category".
        more.findViewById(R.id.categoryImage).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("All Category") instanceof CategoryDialogFragment);
    }
}
