/*
 * Builds the dashboard and then refreshes it from the network. Before anything is fetched, it
 * fills the category and news lists with "dummy" entries and binds three RecyclerViews: a
 * four-column category grid, a horizontal news strip, and a three-column word grid fed straight
 * from the activity's map. It then starts two RequestYoutubeAPI tasks. Each answer is parsed on
 * the main thread into its field list, which is cleared, refilled in place and followed by
 * notifyDataSetChanged on the adapter built from it. The "Semua Kata" button hands the same map to
 * SemuaKataActivity.
 */
package com.kh.kamusbisindo.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kh.kamusbisindo.R;
import com.kh.kamusbisindo.activities.SemuaKataActivity;
import com.kh.kamusbisindo.adapters.DashboardAdapter;
import com.kh.kamusbisindo.adapters.InfoDasboardAdapter;
import com.kh.kamusbisindo.adapters.KataDasboardAdapter;
import com.kh.kamusbisindo.models.CategoryModel;
import com.kh.kamusbisindo.models.VideoListModel;
import com.kh.kamusbisindo.models.YoutubeConfig;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dashboard: the first eight categories (the eighth tile is "More"), the news playlist, and a
 * preview of the words in the activity's "videoMap". Placeholders stand until each answer comes.
 */
public class DasboardFragment extends Fragment {
    /**
     * Asks for at most eight of the channel's playlists with their snippets, which is where
     * parseCategories finds each title and thumbnail; eight matches the eight "dummy" tiles.
     */
    private static String URL_CATEGORY = YoutubeConfig.getApiUrl() + "playlists?part=snippet&channelId="
            + YoutubeConfig.getChannelId() + "&maxResults=8&key=" + YoutubeConfig.getApiKey();
    /**
     * Asks for up to ten items of the news playlist; the video ids come from each item's snippet,
     * not from the item's own id.
     */
    private static String URL_NEWS = YoutubeConfig.getApiUrl() + "playlistItems?part=snippet&maxResults=10&playlistId="
            + YoutubeConfig.getPlaylistNewsId() + "&key=" + YoutubeConfig.getApiKey();
    // the word preview ends in the ". . ." row at position 20
    private static final int KATA_LIMIT = 21;

    /**
     * Filled with "dummy" entries first and then with the parsed playlists; it is never
     * reassigned, only cleared and refilled, so categoryAdapter keeps working on this same object.
     */
    private ArrayList<CategoryModel> categoryModels = new ArrayList<>();
    /**
     * The "dummy" image of its first entry is what StartApp waits to see replaced.
     */
    private ArrayList<VideoListModel> newsModels = new ArrayList<>();
    private DashboardAdapter categoryAdapter;
    private InfoDasboardAdapter infoAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dasboard, container, false);
        // The same map that MainActivity copied is read again from the hosting activity's intent
        // rather than being passed to the fragment.
        Map<String, String> videoMap = (Map<String, String>) getActivity().getIntent().getSerializableExtra("videoMap");

        // Eight entries fill exactly two rows of the four-column grid, so the layout does not jump
        // when the real categories arrive.
        for (int i = 0; i < 8; i++) {
            CategoryModel categoryModel = new CategoryModel();
            categoryModel.setId("dummy");
            categoryModels.add(categoryModel);
        }
        // Only the image is set, so these entries carry null video ids and titles until the answer
        // replaces them.
        for (int i = 0; i < 3; i++) {
            VideoListModel news = new VideoListModel();
            news.setImage("dummy");
            newsModels.add(news);
        }

        RecyclerView categories = v.findViewById(R.id.categoryRecyclerView);
        categories.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        categoryAdapter = new DashboardAdapter(getActivity(), categoryModels);
        categories.setAdapter(categoryAdapter);

        RecyclerView info = v.findViewById(R.id.infoRecyclerView);
        info.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        infoAdapter = new InfoDasboardAdapter(getActivity(), newsModels);
        info.setAdapter(infoAdapter);

        RecyclerView kata = v.findViewById(R.id.kataRecyclerView);
        kata.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // KATA_LIMIT of 21 in three columns gives seven full rows.
        kata.setAdapter(new KataDasboardAdapter(getActivity(), videoMap, KATA_LIMIT));

        v.findViewById(R.id.btnSemuaKata).setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), SemuaKataActivity.class);
            // The map came out of getSerializableExtra, so the cast holds whenever the extra was
            // present.
            intent.putExtra("semuaKata", (Serializable) videoMap);
            startActivity(intent);
        });

        // The flag routes the answer to its list. With plain execute, AsyncTask runs tasks one at
        // a time on a shared background thread, so the news request starts only after the category
        // request ends.
        new RequestYoutubeAPI(false).execute(URL_CATEGORY);
        new RequestYoutubeAPI(true).execute(URL_NEWS);
        return v;
    }

    /**
     * Appends to a list that the caller has just cleared. Unlike parseNews, one item that lacks a
     * field throws out of the whole loop to onPostExecute's catch.
     */
    private void parseCategories(JSONArray items) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject snippet = item.getJSONObject("snippet");
            CategoryModel categoryModel = new CategoryModel();
            categoryModel.setId(item.getString("id"));
            categoryModel.setTitle(snippet.getString("title"));
            // Categories use the "medium" thumbnail, while news uses "high".
            categoryModel.setImage(snippet.getJSONObject("thumbnails").getJSONObject("medium").getString("url"));
            categoryModels.add(categoryModel);
        }
        categoryAdapter.notifyDataSetChanged();
    }

    private void parseNews(JSONArray items) {
        for (int i = 0; i < items.length(); i++) {
            try {
                JSONObject snippet = items.getJSONObject(i).getJSONObject("snippet");
                VideoListModel news = new VideoListModel();
                // A playlist item's own id names the entry in the playlist, so the playable id is
                // read from resourceId.
                news.setVideoId(snippet.getJSONObject("resourceId").getString("videoId"));
                news.setTitle(snippet.getString("title"));
                news.setDesc(snippet.getString("description"));
                news.setImage(snippet.getJSONObject("thumbnails").getJSONObject("high").getString("url"));
                newsModels.add(news);
            } catch (JSONException e) {
                // an item lacking a field, such as a deleted video's thumbnails, is skipped
                e.printStackTrace();
            }
        }
        // Runs even if every item was skipped; for example, ten items that all lack thumbnails
        // leave the strip empty, because the "dummy" entries were already cleared.
        infoAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches one URL; an answer with items replaces the placeholders of its list, anything else
     * leaves them.
     */
    @SuppressLint("StaticFieldLeak")
    private class RequestYoutubeAPI extends AsyncTask<String, String, String> {
        private final boolean news;

        RequestYoutubeAPI(boolean news) {
            this.news = news;
        }

        @Override
        protected String doInBackground(String... urls) {
            HttpClient client = new DefaultHttpClient();
            try {
                // Only IOException is caught, so a refused connection gives null. An HTTP error
                // status still returns its body, which onPostExecute then examines.
                return EntityUtils.toString(client.execute(new HttpGet(urls[0])).getEntity());
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // A failed fetch leaves the "dummy" entries on screen.
            if (response == null) {
                return;
            }
            try {
                JSONObject obj = new JSONObject(response);
                // An API error body is JSON without "items"; returning before any clear keeps what
                // the list already shows.
                if (!obj.has("items")) {
                    return;
                }
                if (news) {
                    // Clearing happens only after the answer is known to hold items, so a bad
                    // answer never empties a list.
                    newsModels.clear();
                    parseNews(obj.getJSONArray("items"));
                } else {
                    categoryModels.clear();
                    parseCategories(obj.getJSONArray("items"));
                }
            } catch (JSONException e) {
                // A body that is not JSON, such as an HTML error page, fails in the JSONObject
                // constructor and leaves both lists as they were.
                e.printStackTrace();
            }
        }
    }
}
