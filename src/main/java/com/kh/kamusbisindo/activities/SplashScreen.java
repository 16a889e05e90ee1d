/*
 * Shows a full-screen splash with the app version while it loads every playlist item, then opens
 * MainActivity with the title-to-videoId map as an extra. getAllVideos starts
 * RequestYoutubeAPISuggestions when a network is connected. Each onPostExecute parses one page
 * into videoMap and chains another task while pageToken is non-empty. Every way out ends in
 * Splash, which waits and then hands over whatever videoMap holds: the last page, a failed
 * request, an answer that is not JSON, or no connection.
 */
package com.kh.kamusbisindo.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kh.kamusbisindo.R;
import com.kh.kamusbisindo.models.YoutubeConfig;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends AppCompatActivity {

    /**
     * Built once when the class loads; it asks for up to 50 items per page, trimmed to each item's
     * title and videoId plus nextPageToken.
     */
    private static String URL_ALL_PLAYLIST = YoutubeConfig.getApiUrl() + "playlistItems?part=snippet%2CcontentDetails&maxResults=50&playlistId="
            + YoutubeConfig.getPlaylistAll()
            +"&fields=items(snippet(resourceId%2FvideoId%2Ctitle))%2CnextPageToken&key=" + YoutubeConfig.getApiKey();
    /**
     * Shared by all chained tasks. Empty asks for page one; after parsing it holds the next page's
     * token, or empty when none remains.
     */
    String pageToken = "";
    ProgressBar progressBar;
    /**
     * Maps lower-cased title to videoId. It is the whole payload handed to MainActivity, so a
     * failed fetch passes an empty or partial map.
     */
    private Map<String, String> videoMap = new HashMap<>();

    private View parentLayout;
    private TextView appVer;

    private List<String> suggestionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView. The fullscreen flag hides the
        // status bar while the splash shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        parentLayout = findViewById(android.R.id.content);
        progressBar = findViewById(R.id.progressBar);
        appVer = findViewById(R.id.txtAppVer);
        appVer.setText(getAppVer());

        getAllVideos();
    }

    /**
     * Returns "v" followed by the package's versionName, or "not available" if the package manager
     * cannot find this package.
     */
    String getAppVer(){
        Context context = getApplicationContext();
        PackageManager manager = context.getPackageManager();
        String name = context.getPackageName();
        String ver = "v";
        try {
            PackageInfo info = manager.getPackageInfo(name,0);
            ver += info.versionName;
            return ver;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "not available";
    }

    private void SaveVideoNameList(){
    }

    private void getAllVideos() {
        if (isConnectedToInternet()) {
            new RequestYoutubeAPISuggestions().execute();
        }else{
            // Without a connection the splash still moves on after 2000 ms, passing an empty
            // videoMap.
            Splash(2000);
            Handler handler = new Handler();
            handler.postDelayed(() -> { Snackbar.make(parentLayout, "No relationship between phone and internet", Snackbar.LENGTH_LONG).show(); }, 500);

        }
    }
    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED, and false
     * otherwise or when the service or the array is null.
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
    private void Splash(int time){
        //show splash screen for the given delay and then go to the main activity
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(SplashScreen.this, MainActivity.class);
            // The map travels as a Serializable under videoMap. finish then removes the splash, so
            // pressing back in MainActivity does not return here.
            intent.putExtra("videoMap", (Serializable) videoMap);
            startActivity(intent);
            finish();
        }, time);
    }
    /**
     * pageToken is set before the items are read, so onPostExecute can decide whether to chain.
     * Titles become lower-cased keys, so two titles that differ only in case keep the later
     * videoId.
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
                // Runs off the main thread; an IOException returns null, which onPostExecute turns
                // into an early Splash.
                return EntityUtils.toString(client.execute(get).getEntity());
            }catch (IOException e){
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // a failed request goes on to the main activity with what was loaded
            if (response == null) {
                Splash(2000);
                return;
            }
            try {
                JSONObject obj = new JSONObject(response);
                Log.d("", "onPostExecute: " + response);
                parseVideoListFromResponse(obj);
                // For example, 75 items arrive as pages of 50 and 25. Only the first page has
                // nextPageToken, so one more task is chained, and the second page leads to Splash.
                if ("".equals(pageToken)){
                    Splash(2000);
                }else {
                    // A fresh task is created because an AsyncTask instance can be executed only
                    // once.
                    new RequestYoutubeAPISuggestions().execute();
                }
            } catch (JSONException e) {
                // an answer that is not JSON goes on to the main activity with what was loaded
                e.printStackTrace();
                Splash(2000);
            }
        }
    }
    private void Hashkey(){
    }
}
