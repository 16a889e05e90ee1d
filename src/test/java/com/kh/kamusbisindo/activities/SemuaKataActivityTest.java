/*
 * Tests how SemuaKataActivity fetches the all-words playlist. serveWords builds a channel whose
 * playlist lists heading B, then heading A, each followed by its words. The tests check the letter
 * order, the blank row between groups, and lower-cased titles. Other cases cover a half-broken
 * answer, a swipe refresh against a new channel, and a swipe while offline. Each test opens the
 * activity with an empty map, so it must fetch.
 */
package com.kh.kamusbisindo.activities;

import static com.kh.kamusbisindo.ApiStandIn.row;
import static com.kh.kamusbisindo.ApiStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.kh.kamusbisindo.ApiStandIn;
import com.kh.kamusbisindo.R;
import com.kh.kamusbisindo.models.YoutubeConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SemuaKataActivityTest {

    @After
    public void tearDown() {
        ApiStandIn.stop();
    }

    /** The all-words playlist: headings A and B, and the given number of words under each. */
    private static void serveWords(int perLetter) throws Exception {
        JSONObject channel = ApiStandIn.channel();
        List<String> ids = new ArrayList<>();
        for (String letter : new String[]{"B", "A"}) {
            ApiStandIn.video(channel, letter, letter, 0);
            ids.add(letter);
            for (int i = 0; i < perLetter; i++) {
                String id = letter + i;
                // Two-digit numbers keep string order equal to number order, for example "Akata
                // 09" before "Akata 10".
                ApiStandIn.video(channel, id, String.format("%skata %02d", letter, i), 0);
                ids.add(id);
            }
        }
        // Uses the playlist id from YoutubeConfig.getPlaylistAll, the one the activity asks for.
        ApiStandIn.playlist(channel, YoutubeConfig.getPlaylistAll(), "Semua Kata", ids.toArray(new String[0]));
        ApiStandIn.serve(channel);
    }

    private static SemuaKataActivity open() {
        // An empty "semuaKata" map is what makes the activity load the words over the network.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SemuaKataActivity.class)
                .putExtra("semuaKata", new HashMap<String, String>());
        return Robolectric.buildActivity(SemuaKataActivity.class, intent).setup().get();
    }

    private static String text(RecyclerView list, int position) {
        return ((TextView) row(list, position)).getText().toString();
    }

    @Test
    public void fetchesAnEmptyMapInFullWithHeadingsAndBlankRows() throws Exception {
        serveWords(30);
        SemuaKataActivity activity = open();
        TextView noresult = activity.findViewById(R.id.txtNoVideo);
        RecyclerView list = activity.findViewById(R.id.semuaKataRcV);
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        // A, 30 words, a blank row, B, 30 words: 62 words over two pages
        assertEquals(63, list.getAdapter().getItemCount());
        assertEquals("", noresult.getText().toString());
        assertEquals("A", text(list, 0));
        assertEquals("akata 00", text(list, 1));
        // Position 31 is the blank row after A's thirty words, so B's heading lands at 32 and its
        // last word at 32 + 30 = 62.
        assertEquals("", text(list, 31));
        assertEquals("B", text(list, 32));
        assertEquals("bkata 29", text(list, 62));

        // Clicking a word opens the player with the video id, "B29", rather than the title.
        row(list, 62).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("B29", next.getStringExtra("videoId"));
    }

    /**
     * ApiStandIn.answer returns its bodies in order: the first request gets the page with a
     * nextPageToken, and the request for page two gets HTML.
     */
    @Test
    public void showsTheWordsLoadedWhenAnItemOrAPageIsBroken() throws Exception {
        // a first page with an item that lacks its snippet, then a page that is not JSON
        ApiStandIn.answer("{\"nextPageToken\":\"1\",\"items\":[{},{\"snippet\":{\"title\":\"Apel\",\"resourceId\":{\"videoId\":\"a1\"}}}]}",
                "<html>Service Unavailable</html>");
        SemuaKataActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.semuaKataRcV);
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        // Only "Apel" remains: the empty item gives no row, and the non-JSON second page ends the
        // paging without discarding it.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("apel", text(list, 0));
        // The no-result text stays empty because one word was loaded.
        assertEquals("", ((TextView) activity.findViewById(R.id.txtNoVideo)).getText().toString());
    }

    @Test
    public void swipeFetchesAgainOrShowsTheSnackbarOffline() throws Exception {
        serveWords(1);
        SemuaKataActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.semuaKataRcV);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // One word per letter gives A, akata 00, blank, B, bkata 00, which is 5 rows.
        assertEquals(5, list.getAdapter().getItemCount());

        // Restarts the server on the same port with two words per letter, so a refetch gives 1 + 2
        // + 1 + 1 + 2 = 7 rows.
        serveWords(2);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swiperefresh);
        // SwipeRefreshLayout keeps its listener in the private field mListener; calling onRefresh
        // on it does what a swipe does.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        assertEquals(7, list.getAdapter().getItemCount());

        // Marks every network disconnected, so the next refresh shows the snackbar instead of
        // fetching.
        ApiStandIn.goOffline();
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The snackbar view appears only after the looper runs, so the test polls for it.
        waitFor(() -> activity.findViewById(android.support.design.R.id.snackbar_text) != null);
        TextView snackbar = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("No relationship between phone and internet", snackbar.getText().toString());
    }
}
