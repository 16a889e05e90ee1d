/*
 * Checks that the "More" tile on the dashboard built by DasboardFragmentTest.openDashboard opens
 * CategoryDialogFragment. The dialog lists every playlist of the channel, and tapping an entry
 * opens VideoListActivity for that playlist.
 */
package com.kh.kamusbisindo.fragments;

import static com.kh.kamusbisindo.ApiStandIn.row;
import static com.kh.kamusbisindo.ApiStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.kh.kamusbisindo.ApiStandIn;
import com.kh.kamusbisindo.R;
import com.kh.kamusbisindo.activities.MainActivity;
import com.kh.kamusbisindo.activities.VideoListActivity;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryDialogFragmentTest {

    @After
    public void tearDown() {
        ApiStandIn.stop();
    }

    @Test
    public void moreListsEveryPlaylistAndATapOpensIt() throws Exception {
        MainActivity activity = DasboardFragmentTest.openDashboard(new HashMap<>());
        RecyclerView categories = activity.findViewById(R.id.categoryRecyclerView);
        // Row 7 is the "More" tile, the eighth and last tile on the dashboard.
        row(categories, 7).findViewById(R.id.categoryImage).performClick();
        // Fragment transactions commit asynchronously, so running the pending ones makes the
        // dialog findable by its tag at once.
        activity.getSupportFragmentManager().executePendingTransactions();
        CategoryDialogFragment dialog = (CategoryDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("All Category");
        RecyclerView all = dialog.getView().findViewById(R.id.categoryDialogRecyclerView);

        // ten categories and the news playlist
        waitFor(() -> all.getAdapter().getItemCount() == 11);
        assertEquals(11, all.getAdapter().getItemCount());
        // The news playlist was added to the channel last, so it is the final row.
        assertEquals("Berita", ((TextView) row(all, 10).findViewById(R.id.categoryTitle)).getText().toString());

        // Row 9 is the tenth playlist, so the intent carries "pl10" and its title "Kategori 10".
        row(all, 9).findViewById(R.id.categoryImage).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("pl10", next.getStringExtra("playlistId"));
        assertEquals("Kategori 10", next.getStringExtra("activityName"));
    }
}
