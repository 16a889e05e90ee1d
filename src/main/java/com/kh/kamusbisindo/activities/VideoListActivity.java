/*
 * Lists videos for one of three request kinds, picked in onCreate from the intent extras: a
 * channel search for searchQuery, a lookup of one searchVideoId, or the items of playlistId.
 * onCreate binds an empty list to the RecyclerView and then runs RequestYoutubeAPI once. Its
 * onPostExecute parses the answer into VideoListModel entries, appends them to that same list and
 * notifies the adapter. The search and searchVideoIdBool flags set in onCreate tell
 * parseVideoListFromResponse where each item keeps its video id. Banner and interstitial ads load
 * on create, and the interstitial is shown on back if it is ready.
 */
package com.kh.kamusbisindo.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.kh.kamusbisindo.R;
import com.kh.kamusbisindo.adapters.VideoListAdapter;
import com.kh.kamusbisindo.models.AdsModel;
import com.kh.kamusbisindo.models.VideoListModel;
import com.kh.kamusbisindo.models.YoutubeConfig;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListActivity extends AppCompatActivity {

    /**
     * Static, so every instance shares it; each onCreate overwrites it before the request reads
     * it.
     */
    private static String URL_PLAYLIST;
    /**
     * Static and set in onCreate; it is also passed to the adapter, and is null in both search
     * modes.
     */
    private static String playlistId;
    private RecyclerView mVideoItems = null;
    private VideoListAdapter adapter = null;
    private ArrayList<VideoListModel> videoListModels = new ArrayList<>();
    private TextView txtNoVideo;
    private String searchQuery, searchVideoId;
    /**
     * At most one of the two flags is true; both false means playlist mode.
     */
    private boolean search = false;
    private boolean searchVideoIdBool = false;
    Toolbar toolbar;

    AdView mAdView;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        txtNoVideo = findViewById(R.id.txtNoVideo);
        final Intent intent = getIntent();
        // The toolbar title uses activityName when present and falls back to the search text.
        if (intent.getStringExtra("activityName") != null){
            setTitle(intent.getStringExtra("activityName"));
        } else {
            setTitle(intent.getStringExtra("searchQuery"));
        }
        playlistId = intent.getStringExtra("playlistId");
        searchQuery = intent.getStringExtra("searchQuery");
        searchVideoId = intent.getStringExtra("searchVideoId");

        // Search mode needs searchQuery alone, and id mode needs searchVideoId alone. Any other
        // mix falls to the playlist branch, including searchQuery together with playlistId. For
        // example, searchQuery set with the other two null gives search mode.
        if (searchQuery != null && searchVideoId == null && playlistId == null){
            //search for word
            //set youtube api serach url

            URL_PLAYLIST = YoutubeConfig.getApiUrl() + "search?part=snippet&channelId="
                    + YoutubeConfig.getChannelId()
                    + "&q="
                    + Uri.encode(searchQuery)
                    + "&type=video&key="
                    + YoutubeConfig.getApiKey()
                    + "&order=viewCount&fields=items(id%2FvideoId%2Csnippet(thumbnails%2Fhigh%2Furl%2Ctitle%2Cdescription))";
            search = true;
            searchVideoIdBool = false;

        }else if(searchVideoId != null && searchQuery == null && playlistId == null){
            //search for videoId
            //set youtube api videoId url
            URL_PLAYLIST = YoutubeConfig.getApiUrl() + "videos?part=snippet&id="
                    + searchVideoId
                    +"&key="
                    + YoutubeConfig.getApiKey()
                    + "&fields=items(id%2Csnippet(thumbnails%2Fhigh%2Furl%2Ctitle%2Cdescription))";
            searchVideoIdBool = true;
            search = false;

        }else {
            //set youtube api playlist url
            URL_PLAYLIST = YoutubeConfig.getApiUrl() + "playlistItems?part=snippet&maxResults=50&playlistId="
                    + playlistId
                    + "&key="
                    +YoutubeConfig.getApiKey()
                    + "&fields=items(snippet(resourceId%2FvideoId%2Cthumbnails%2Fhigh%2Furl%2Ctitle%2Cdescription))%2CnextPageToken";
            search = false;
            searchVideoIdBool = false;

        }
        // An empty list is bound first, so the adapter exists when onPostExecute calls
        // notifyDataSetChanged.
        mVideoItems = findViewById(R.id.videoListRecyclerView);
        initList(videoListModels);
        // One request is sent per screen; in playlist mode it asks for up to 50 items.
        new RequestYoutubeAPI().execute();

        MobileAds.initialize(this, AdsModel.getBanner());
        LoadBannerAds();
        SetInterstitialAds();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void LoadBannerAds(){
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }
    private void SetInterstitialAds(){
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AdsModel.getInterstitial());
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public boolean onSupportNavigateUp(){
        finish();
        return true;
    }

    private void initList(ArrayList<VideoListModel> videoList){
        // Each call builds a new VideoListAdapter over the given list, with playlistId as it
        // stands at that moment.
        mVideoItems.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new VideoListAdapter(this, videoList, playlistId);
        mVideoItems.setAdapter(adapter);
    }

    /**
     * Appends to videoListModels and returns that same list object, so the assignment in
     * onPostExecute keeps the field pointing at the list handed to the adapter.
     */
    private ArrayList<VideoListModel> parseVideoListFromResponse(JSONObject response){
        if (response.has("items")) {
            try {
                JSONArray items = response.getJSONArray("items");
                for (int i = 0; i < items.length(); i++) {
                    try {
                        JSONObject item = items.getJSONObject(i);
                        JSONObject snippet = item.getJSONObject("snippet");

                        String videoId="";
                        String desc="";
                        String title="";
                        String image="";

                        // Each request kind keeps the id in a different place: search results
                        // under id.videoId, a videos lookup as id itself, and playlist items under
                        // snippet.resourceId.videoId. The high thumbnail, title and description
                        // sit in snippet for all three.
                        if (search){
                            videoId = item.getJSONObject("id").getString("videoId");
                            image = snippet.getJSONObject("thumbnails")
                                    .getJSONObject("high")
                                    .getString("url");
                            title = snippet.getString("title");
                            desc = snippet.getString("description");
                        } else if (searchVideoIdBool) {
                            videoId = item.getString("id");
                            image = snippet.getJSONObject("thumbnails")
                                    .getJSONObject("high")
                                    .getString("url");
                            title = snippet.getString("title");
                            desc = snippet.getString("description");
                        } else {
                            videoId = snippet.getJSONObject("resourceId").getString("videoId");
                            image = snippet.getJSONObject("thumbnails")
                                    .getJSONObject("high")
                                    .getString("url");
                            title = snippet.getString("title");
                            desc = snippet.getString("description");
                        }


                        VideoListModel videoListModel = new VideoListModel();
                        videoListModel.setVideoId(videoId);
                        videoListModel.setTitle(title);
                        videoListModel.setDesc(desc);
                        videoListModel.setImage(image);

                        videoListModels.add(videoListModel);
                    } catch (JSONException ex) {
                        // an item lacking a field, such as a deleted video's thumbnails, is skipped
                        ex.printStackTrace();
                    }
                }
            } catch (JSONException ex) {
                // An items value that is not an array ends parsing with no entries added.
                ex.printStackTrace();
            }
        }

        return videoListModels;
    }

    @SuppressLint("StaticFieldLeak")
    private class RequestYoutubeAPI extends AsyncTask<Void, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            HttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet(URL_PLAYLIST);
            // the request URL carries the API key, so it is not logged
            Log.d("", "doInBackground: requesting video list");

            try{
                // Runs off the main thread; an IOException yields null, and onPostExecute shows
                // the placeholder for it.
                return EntityUtils.toString(client.execute(get).getEntity());
            }catch (IOException e){
                e.printStackTrace();
                return null;
            }
        }
        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response != null){
                try {
                    JSONObject obj = new JSONObject(response);
                    Log.d("", "onPostExecute: " + response);
                    videoListModels = parseVideoListFromResponse(obj);
                    adapter.notifyDataSetChanged();

                    // A size of zero covers both a response without items and one whose items were
                    // all skipped.
                    if (videoListModels.size() == 0){
                        txtNoVideo.setText("nobody here");
                    }else {
                        txtNoVideo.setText("");
                    }
                } catch (JSONException e) {
                    // A body that is not JSON leaves the list and the placeholder text unchanged.
                    e.printStackTrace();
                }
            }else{
                // A failed request leaves the list empty and shows the placeholder.
                txtNoVideo.setText("nobody here");
            }

        }
    }
}
