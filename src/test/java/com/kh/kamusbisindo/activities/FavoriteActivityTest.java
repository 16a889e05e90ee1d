/*
 * Checks the round trip of a favourite. Hearting a card in a playlist's video list stores it in
 * DataHelper's table and turns its heart red. FavoriteActivity then lists that single row.
 * Un-hearting it there deletes the row and starts FavoriteActivity again, and the fresh screen is
 * empty.
 */
package com.kh.kamusbisindo.activities;

import static com.kh.kamusbisindo.ApiStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.kh.kamusbisindo.ApiStandIn;
import com.kh.kamusbisindo.R;
import com.kh.kamusbisindo.sqlite.DataHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    @After
    public void tearDown() {
        ApiStandIn.stop();
    }

    /**
     * Compares hearts by the resource id that the drawable was created from, which tells
     * ic_love_white apart from ic_love_red.
     */
    private static int heart(View card) {
        return shadowOf(((ImageView) card.findViewById(R.id.imageLove)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aHeartAddsTheVideoAndUnheartingItInFavoritesRemovesIt() throws Exception {
        JSONObject channel = ApiStandIn.channel();
        ApiStandIn.video(channel, "v1", "Anjing", 1);
        ApiStandIn.video(channel, "v2", "Apel", 2);
        ApiStandIn.playlist(channel, "list", "List", "v1", "v2");
        ApiStandIn.serve(channel);
        VideoListActivity videoList = VideoListActivityTest.open("playlistId", "list");
        RecyclerView cards = videoList.findViewById(R.id.videoListRecyclerView);
        // Row 1 is the second video, "Apel", and its title is what the database check below
        // expects.
        View card = ApiStandIn.row(cards, 1);
        assertEquals(R.mipmap.ic_love_white, heart(card));

        card.findViewById(R.id.imageLove).performClick();
        assertEquals(R.mipmap.ic_love_red, heart(card));
        // Binding row 1 again into a new view still gives red, so the state is kept outside the
        // clicked view; row 0 stays white.
        assertEquals(R.mipmap.ic_love_red, heart(row(cards, 1)));
        assertEquals(R.mipmap.ic_love_white, heart(row(cards, 0)));
        DataHelper dataHelper = new DataHelper(RuntimeEnvironment.getApplication());
        assertEquals("Apel", dataHelper.getAllData().get(0).getTitle());

        // Built with no extras, so its list comes only from the database filled above.
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView list = favorites.findViewById(R.id.favoriteRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        View favorite = row(list, 0);
        assertEquals(R.mipmap.ic_love_red, heart(favorite));

        favorite.findViewById(R.id.imageLove).performClick();
        assertEquals(0, dataHelper.getAllData().size());
        // The un-hearted card is not removed from the list in place; the screen starts a new
        // FavoriteActivity, and that new instance must show zero rows.
        Intent reopened = shadowOf(favorites).getNextStartedActivity();
        assertEquals(FavoriteActivity.class.getName(), reopened.getComponent().getClassName());
        favorites = Robolectric.buildActivity(FavoriteActivity.class, reopened).setup().get();
        list = favorites.findViewById(R.id.favoriteRecyclerView);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
