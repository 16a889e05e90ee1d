/*
 * Runs the app end to end inside Robolectric against a local YouTube Data API server. The test
 * starts the server on the port from YoutubeConfig.getApiUrl with stubs/channel.json, resolves the
 * manifest's launcher activity, and waits for it to start the next screen. It then builds that
 * screen from the exact intent it was given and polls the main looper until the dashboard's two
 * requests have landed. Finally it prints the launcher text, word count, category titles and news
 * titles. Nothing is asserted; a failure shows up as an exception or a timeout.
 */
package com.kh.kamusbisindo;

import static com.kh.kamusbisindo.ApiStandIn.row;
import static com.kh.kamusbisindo.ApiStandIn.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.kh.kamusbisindo.models.VideoListModel;
import com.kh.kamusbisindo.models.YoutubeConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import youtubeapi.YouTubeDataApiServer;

/**
 * Starts the app in its host, Robolectric, as a phone does: the YouTube Data API stand-in on
 * stubs/channel.json, the manifest's launcher activity, then the screen that it opens, and prints
 * what that screen shows. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        YouTubeDataApiServer server = new YouTubeDataApiServer(URI.create(YoutubeConfig.getApiUrl()).getPort(),
                new File("stubs/channel.json"));
        // The finally block frees the port even when a lookup below throws, so later tests can
        // bind it again.
        try {
            Context app = RuntimeEnvironment.getApplication();
            // The class is taken from the manifest, so the test follows whatever activity is
            // declared as the launcher.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity launcher = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            // The cast assumes the launcher's layout has a txtAppVer TextView.
            System.out.println("Launcher: " + launcher.getClass().getSimpleName() + ", showing "
                    + ((TextView) launcher.findViewById(R.id.txtAppVer)).getText());

            // A one-element array lets the lambda store the intent it finds, because a lambda
            // cannot assign a local variable.
            Intent[] next = new Intent[1];
            // getNextStartedActivity removes the intent it returns, so the loop stops on the first
            // one. If none arrives within waitFor's limit, next[0] stays null and the following
            // line throws.
            waitFor(() -> (next[0] = shadowOf(launcher).getNextStartedActivity()) != null);
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
            System.out.println("Opened: " + screen.getClass().getSimpleName());
            // Reads the map from the intent that the launcher built, not from anything the screen
            // loaded itself.
            System.out.println("Words loaded: " + ((Map<?, ?>) next[0].getSerializableExtra("videoMap")).size());

            RecyclerView categories = screen.findViewById(R.id.categoryRecyclerView);
            RecyclerView news = screen.findViewById(R.id.infoRecyclerView);
            // Waits for both lists because the two requests finish separately: the news list must
            // stop showing the "dummy" image, and the eighth category tile must read "More".
            waitFor(() -> !"dummy".equals(newsModels(screen).get(0).getImage())
                    && ((TextView) row(categories, 7).findViewById(R.id.categoryTitle)).getText().toString().equals("More"));
            List<String> titles = new ArrayList<>();
            // Each row is bound through row(), so the printed titles are the ones the adapter
            // shows.
            for (int i = 0; i < categories.getAdapter().getItemCount(); i++) {
                titles.add(((TextView) row(categories, i).findViewById(R.id.categoryTitle)).getText().toString());
            }
            System.out.println("Categories: " + String.join(", ", titles));
            titles.clear();
            // News titles are read from the fragment's list by reflection, since the cards show
            // only pictures.
            for (VideoListModel item : newsModels(screen)) {
                titles.add(item.getTitle());
            }
            System.out.println("News: " + String.join(", ", titles));
        } finally {
            server.stop();
        }
    }

    /** The news items of the dashboard, which its cards show as pictures only. */
    private static List<VideoListModel> newsModels(Activity screen) {
        try {
            // Assumes that the dashboard is the first fragment the activity's fragment manager
            // holds.
            Fragment dashboard = ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().getFragments().get(0);
            // The field is looked up by name on the runtime class, so renaming newsModels makes
            // this throw IllegalStateException.
            Field field = dashboard.getClass().getDeclaredField("newsModels");
            field.setAccessible(true);
            return (List<VideoListModel>) field.get(dashboard);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
