/*
 * Checks MainActivity's search box and favourites button. The test starts the activity with a
 * two-word map and runs editor actions on the text field. It reads each started intent to see
 * whether a known word was sent as "searchVideoId" and an unknown one as "searchQuery".
 */
package com.kh.kamusbisindo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

import com.kh.kamusbisindo.ApiStandIn;
import com.kh.kamusbisindo.R;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        ApiStandIn.stop();
    }

    @Test
    public void searchOpensAWordsVideoOrSearchesTheChannel() throws Exception {
        // Serves an empty channel so that the dashboard's requests get a real answer on the
        // configured port.
        ApiStandIn.serve(ApiStandIn.channel());
        // Keys are lower case because search lower-cases the typed text before the lookup.
        HashMap<String, String> videoMap = new HashMap<>();
        videoMap.put("anjing", "v1");
        videoMap.put("selamat pagi", "v2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("videoMap", videoMap);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        AutoCompleteTextView searchKata = activity.findViewById(R.id.searchKata);
        // The suggestions are the map's keys, so two keys give a count of 2.
        assertEquals(2, searchKata.getAdapter().getCount());

        // "Selamat Pagi" becomes "selamat pagi", which hits key v2, so only the video id is sent.
        searchKata.setText("Selamat Pagi");
        searchKata.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("v2", next.getStringExtra("searchVideoId"));
        assertNull(next.getStringExtra("searchQuery"));

        // "kucing" is not a key, so the text is passed on as typed for a channel search.
        searchKata.setText("kucing");
        searchKata.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals("kucing", next.getStringExtra("searchQuery"));
        assertNull(next.getStringExtra("searchVideoId"));

        // getNextStartedActivity removed the earlier intents, so this one is the favourites
        // intent.
        activity.findViewById(R.id.btnFavorite).performClick();
        assertEquals(FavoriteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
