/*
 * Shows the full word list in a single column, filled from a map passed in by the launching
 * activity. When that map arrives empty, or when the user pulls to refresh,
 * RequestYoutubeAPISuggestions fetches playlist items 50 per page. Each onPostExecute chains a new
 * task while parseVideoListFromResponse leaves a next-page token in pageToken. Titles and ids
 * gather in videoMap and are merged into semuaKata only after the last page, and then the list is
 * rebuilt. A banner ad loads on create, and an interstitial is loaded to be shown on back press.
 */
package com.kh.kamusbisindo.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.kh.kamusbisindo.R;
import com.kh.kamusbisindo.adapters.KataDasboardAdapter;
import com.kh.kamusbisindo.models.AdsModel;
import com.kh.kamusbisindo.models.YoutubeConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SemuaKataActivity extends AppCompatActivity {

    private TextView noresult, kamusbisindo;

    private RecyclerView mKataItems = null;
    private KataDasboardAdapter adapterKata = null;
    /**
     * Collects lower-cased title to videoId across all pages of one fetch, and is merged into
     * semuaKata only when paging ends.
     */
    private Map<String, String> videoMap = new HashMap<>();
    /**
     * Backs the adapter built in initList; it is seeded from the intent extra and grows with each
     * completed fetch.
     */
    Map<String, String> semuaKata = new HashMap<>();
    Toolbar toolbar;
    private SwipeRefreshLayout swipeContainer;

    /**
     * Empty means the next request asks for the first page; otherwise the value is sent as
     * pageToken. Every task instance reads and writes this one field, so a chained task picks up
     * the token the previous page left.
     */
    String pageToken = "";
    /**
     * Built once when the class loads; it asks for up to 50 items per page and trims each answer
     * to every item's title and videoId plus nextPageToken.
     */
    private static String URL_ALL_PLAYLIST = YoutubeConfig.getApiUrl() + "playlistItems?part=snippet%2CcontentDetails&maxResults=50&playlistId="
            +YoutubeConfig.getPlaylistAll()
            +"&fields=items(snippet(resourceId%2FvideoId%2Ctitle))%2CnextPageToken&key=" + YoutubeConfig.getApiKey();

    AdView mAdView;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_semua_kata);
        kamusbisindo = findViewById(R.id.headerSemuaKata);
        // The content root is kept so that Snackbars posted later from handlers have a view to
        // attach to.
        final View view = findViewById(android.R.id.content);
        swipeContainer = findViewById(R.id.swiperefresh);
        noresult = findViewById(R.id.txtNoVideo);
        mKataItems = findViewById(R.id.semuaKataRcV);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle("Semua Kata");
        toolbar.setTitleMargin(15, 15, 15, 15);

        // The launching intent must carry extras with a serializable map under semuaKata, or this
        // line throws. putAll copies the entries into this activity's own map, which is the one
        // initList hands to the adapter.
        semuaKata.putAll((Map<String, String>) getIntent().getExtras().getSerializable("semuaKata"));
        // The list is bound before the empty check, so the adapter already exists when a fetch
        // finishes and calls notifyDataSetChanged on it.
        initList();
        checkIfSemuaKataEmpty(view);
        swipeToRefresh(view);
        kamusbisindo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("", "onClick: Header Clicked");
            }
        });

        MobileAds.initialize(this, AdsModel.getBanner());
        LoadBannerAds();
        SetInterstitialAds();

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The interstitial appears only if the load started in SetInterstitialAds has finished;
        // otherwise back just closes the screen.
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
    private void checkIfSemuaKataEmpty(final View v) {
        // Only an empty map starts a network fetch; a non-empty one is shown exactly as passed in.
        if (semuaKata.size() == 0){
            //kalau semuaKataEmpty then get semua video
            Log.d("", "checkIfSemuaKataEmpty: EMPTY");
            noresult.setText("nobody here");
            if (isConnectedToInternet()){
                Log.d("", "checkIfSemuaKataEmpty: I HAVE THE CONECTION");
                new RequestYoutubeAPISuggestions().execute();
            }else {
                Log.d("", "checkIfSemuaKataEmpty: I DONT HAVE THE CONECTION");
                Handler handler = new Handler();
                // Without a connection the list stays empty, and the Snackbar is posted 500 ms
                // later instead of being shown at once.
                handler.postDelayed(() -> { Snackbar.make(v, "No relationship between phone and internet", Snackbar.LENGTH_LONG).show(); }, 500);
            }
        }else{
            Log.d("", "checkIfSemuaKataEmpty: NOT EMPTY");
            noresult.setText("");
        }
    }
    private void swipeToRefresh(final View v) {
        swipeContainer.setOnRefreshListener(() -> {
            if (isConnectedToInternet()){
                Log.d("", "swipeToRefresh: I HAVE THE CONNECTION");
                // The fetch starts from whatever pageToken holds; after a completed fetch it is
                // empty, so a refresh starts again at page one.
                new RequestYoutubeAPISuggestions().execute();
                Handler handler = new Handler();
                // The spinner is stopped after 5000 ms whether or not paging has finished;
                // onPostExecute also stops it once the last page is merged.
                handler.postDelayed(() -> { swipeContainer.setRefreshing(false); }, 5000);

            }else {
                Log.d("", "swipeToRefresh: I DONT HAVE THE CONNECTION");
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    Snackbar.make(v, "No relationship between phone and internet", Snackbar.LENGTH_LONG).show();
                    swipeContainer.setRefreshing(false);
                }, 500);
            }
        });
        swipeContainer.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));
    }

    @Override
    public boolean onSupportNavigateUp(){
        finish();
        return true;
    }


    private void initList(){
        // A GridLayoutManager with one span lays the words out as a single column. Each call
        // builds a new adapter over semuaKata, so calling it again after a merge redraws the whole
        // list.
        mKataItems.setLayoutManager(new GridLayoutManager(this, 1));
        adapterKata = new KataDasboardAdapter(this, semuaKata, null);
        mKataItems.setAdapter(adapterKata);
    }

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED. It returns
     * false when none is connected, or when the service or the array is null.
     */
    public boolean isConnectedToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (NetworkInfo network : info)
                    if (network.getState() == NetworkInfo.State.CONNECTED)
                        return true;
        }
        return false;
    }

    /**
     * pageToken is set before the items are read so the caller can decide whether to chain another
     * request. Titles are lower-cased as keys, so "Makan" and "makan" collide and the later
     * videoId wins. An item with no snippet or resourceId is skipped.
     */
    private void parseVideoListFromResponse(JSONObject response) throws JSONException {
        if (response.has("nextPageToken")) {
            pageToken = response.getString("nextPageToken");
        } else {
            pageToken = "";
        }
        if(response.has("items")){
            JSONArray items = response.getJSONArray("items");
            for (int i=0 ; i<items.length() ; i++){
                try {
                    JSONObject item = items.getJSONObject(i);
                    JSONObject snippet = item.getJSONObject("snippet");
                    String title =  snippet.getString("title");
                    String videoId = snippet.getJSONObject("resourceId").getString("videoId");
                    videoMap.put(title.toLowerCase(), videoId);
                } catch (JSONException e) {
                    // an item without these fields is skipped
                    e.printStackTrace();
                }
            }
        }

    }

    @SuppressLint("StaticFieldLeak")
    private class RequestYoutubeAPISuggestions extends AsyncTask<Void, String, String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            HttpClient client = new DefaultHttpClient();
            HttpGet get;
            // With a token, the request asks for the page after the last one read; an empty token
            // gets the first page.
            if (!"".equals(pageToken)) {
                get = new HttpGet(URL_ALL_PLAYLIST+"&pageToken="+pageToken);
            } else {
                get = new HttpGet(URL_ALL_PLAYLIST);
            }

            try{
                // Runs off the main thread and returns the whole body as a string. An IOException
                // yields null, which onPostExecute treats as a failed page.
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
            // a failed request yields no response to parse
            if (response == null) {
                return;
            }
            try {
                JSONObject obj = new JSONObject(response);
                Log.d("", "onPostExecute: " + response);
                parseVideoListFromResponse(obj);
                // The placeholder text stays while pages are still loading; it is cleared only
                // once the last page has been merged.
                noresult.setText("nobody here");
                // For example, 120 playlist items come back as pages of 50, 50 and 20. The first
                // two carry nextPageToken, so a new task is chained each time. The third has none,
                // which leaves pageToken empty and ends the loop here.
                if ("".equals(pageToken)){
                    // Merging only after the last page keeps a partly fetched set out of the list.
                    // Keys already present in semuaKata are overwritten with the fetched videoId.
                    semuaKata.putAll(videoMap);
                    swipeContainer.setRefreshing(false);
                    noresult.setText("");
                    adapterKata.notifyDataSetChanged();
                    initList();
                }else {
                    // A fresh task is created because an AsyncTask instance can be executed only
                    // once.
                    new RequestYoutubeAPISuggestions().execute();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // a page that is not valid JSON ends the fetch with the words loaded so far
                semuaKata.putAll(videoMap);
                swipeContainer.setRefreshing(false);
                noresult.setText(semuaKata.size() == 0 ? "nobody here" : "");
                initList();
            }
        }
    }

}
