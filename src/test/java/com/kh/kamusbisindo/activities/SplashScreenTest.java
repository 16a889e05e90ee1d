/*
 * Robolectric tests of SplashScreen, which loads a word list and then opens MainActivity. Each
 * test sets what ApiStandIn answers (a served channel, raw answers, or offline), builds the
 * splash, and calls launch to wait for the MainActivity intent. It then reads the "videoMap"
 * extra, whose keys are lowercased video titles and whose values are video ids. tearDown stops
 * ApiStandIn after every test, so the next test starts with nothing served.
 */
package com.kh.kamusbisindo.activities;

import static com.kh.kamusbisindo.ApiStandIn.channel;
import static com.kh.kamusbisindo.ApiStandIn.goOffline;
import static com.kh.kamusbisindo.ApiStandIn.playlist;
import static com.kh.kamusbisindo.ApiStandIn.serve;
import static com.kh.kamusbisindo.ApiStandIn.video;
import static com.kh.kamusbisindo.ApiStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.kh.kamusbisindo.ApiStandIn;
import com.kh.kamusbisindo.R;
import com.kh.kamusbisindo.models.YoutubeConfig;

import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @After
    public void tearDown() {
        ApiStandIn.stop();
    }

    /** Waits for the splash to open MainActivity and returns the intent it opens it with. */
    private Intent launch(SplashScreen splash) throws Exception {
        ShadowActivity shadow = shadowOf(splash);
        Intent[] next = new Intent[1];
        // A lambda cannot assign a local variable, so the started intent is kept in a one-element
        // array. waitFor polls because the splash opens MainActivity only after its requests
        // finish.
        waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("v1.0", ((TextView) splash.findViewById(R.id.txtAppVer)).getText().toString());
        return next[0];
    }

    @Test
    public void loadsEveryPageOfWordsIntoTheMainActivity() throws Exception {
        JSONObject channel = channel();
        // 120 words are more than one page of at most 50 results can hold, so getting all of them
        // shows that the splash followed the page tokens to the last page.
        String[] ids = new String[120];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = "w" + i;
            video(channel, ids[i], "Kata " + i, i);
        }
        playlist(channel, YoutubeConfig.getPlaylistAll(), "Semua Kata", ids);
        serve(channel);

        Map<String, String> videoMap = (Map<String, String>) launch(Robolectric.buildActivity(SplashScreen.class).setup().get()).getSerializableExtra("videoMap");

        // The titles "Kata 0" to "Kata 119" become the keys "kata 0" to "kata 119", each mapped to
        // its id.
        assertEquals(120, videoMap.size());
        assertEquals("w0", videoMap.get("kata 0"));
        assertEquals("w119", videoMap.get("kata 119"));
    }

    @Test
    public void goesOnWithWhatWasLoadedWhenARequestOrAnAnswerFails() throws Exception {
        // Nothing is served yet, so the request fails, yet the splash still opens MainActivity
        // with an empty map.
        Map<String, String> videoMap = (Map<String, String>) launch(Robolectric.buildActivity(SplashScreen.class).setup().get()).getSerializableExtra("videoMap");
        assertTrue(videoMap.isEmpty());

        // a first page with an item that lacks its snippet, then an answer that is not JSON
        ApiStandIn.answer("{\"nextPageToken\":\"1\",\"items\":[{},{\"snippet\":{\"title\":\"Apel\",\"resourceId\":{\"videoId\":\"a1\"}}}]}",
                "<html>Service Unavailable</html>");
        videoMap = (Map<String, String>) launch(Robolectric.buildActivity(SplashScreen.class).setup().get()).getSerializableExtra("videoMap");
        // Only the item that has a snippet is kept, and the unreadable second page ends loading
        // without losing it.
        assertEquals(Map.of("apel", "a1"), videoMap);
    }

    @Test
    public void offlineShowsTheSnackbarAndOpensTheMainActivity() throws Exception {
        goOffline();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The snackbar appears asynchronously, so the test polls for its text view before reading
        // it.
        waitFor(() -> splash.findViewById(android.support.design.R.id.snackbar_text) != null);
        TextView snackbar = splash.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("No relationship between phone and internet", snackbar.getText().toString());

        Map<String, String> videoMap = (Map<String, String>) launch(splash).getSerializableExtra("videoMap");
        assertTrue(videoMap.isEmpty());
    }
}
