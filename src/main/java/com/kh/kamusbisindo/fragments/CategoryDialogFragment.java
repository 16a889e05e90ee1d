/*
 * Shows a full-screen dialog that lists a channel's playlists as categories in a four-column grid.
 * The grid first shows eight placeholder items with id "dummy". It then fetches the playlists from
 * the YouTube Data API on a background AsyncTask. When a response arrives, the placeholders are
 * removed, the parsed playlists are appended to the same list the adapter holds, and the adapter
 * is told to redraw. If the request fails or the response is not JSON, the placeholders stay.
 */
package com.kh.kamusbisindo.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kh.kamusbisindo.R;
import com.kh.kamusbisindo.adapters.CategoryDialogAdapter;
import com.kh.kamusbisindo.models.CategoryModel;
import com.kh.kamusbisindo.models.YoutubeConfig;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryDialogFragment extends DialogFragment {
    /**
     * Built once when the class loads, from YoutubeConfig: the playlists of the configured channel
     * with snippet data, at most 50 in one request.
     */
    private static String LINK = YoutubeConfig.getApiUrl() + "playlists?part=snippet&channelId="
            + YoutubeConfig.getChannelId()+"&maxResults=50&key="+YoutubeConfig.getApiKey();
    private RecyclerView mCategoryItems = null;
    private CategoryDialogAdapter adapter = null;
    /**
     * The same list object goes to the adapter and holds placeholders first, then playlists; later
     * reassignment keeps it, because parsing returns this very list.
     */
    private ArrayList<CategoryModel> categoryModels = new ArrayList<>();
    // number of placeholder items shown until the response arrives
    private int dummy = 8;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_category_dialog, container,true);
        mCategoryItems = v.findViewById(R.id.categoryDialogRecyclerView);
        // Placeholders carry only the id "dummy", so the grid has eight cells to show while the
        // request runs.
        for (int i = 0; i < dummy; i++) {
            CategoryModel categoryModel = new CategoryModel(); categoryModel.setId("dummy");
            categoryModels.add(categoryModel);
        }
        initList(categoryModels);
        // Started after the adapter is set, so the placeholders appear before any network reply.
        new RequestYoutubeApi().execute();
        return v;
    }

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    //set match parent biar full width
    @Override
    public void onResume()
    {
        super.onResume();
        getDialog().setTitle("All Category");
        // Stretches the dialog window to full width and height each time the fragment resumes.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    }


    //Init list utama
    private void initList(ArrayList<CategoryModel> resultModel){
        // Four columns, so the eight placeholders fill two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        mCategoryItems.setLayoutManager(layoutManager);
        //Inisialisasi list adapter
        adapter = new CategoryDialogAdapter(getActivity(), resultModel);
        mCategoryItems.setAdapter(adapter);
    }


    //# Parsing data code
    //Parsing response dari url ke array model
    private ArrayList<CategoryModel> parseCategoryModelFromResponse(JSONObject jsonObject) {
        // Appends to categoryModels instead of building a new list. Items without "id" are
        // skipped. A missing snippet, title or thumbnails.medium.url throws JSONException, which
        // stops the loop and keeps the rows added so far.
        if (jsonObject.has("items")) {
            try {
                JSONArray items_array = jsonObject.getJSONArray("items");
                for (int i = 0; i < items_array.length(); i++) {
                    JSONObject item_object = items_array.getJSONObject(i);
                    if (item_object.has("id")) {
                        String id = item_object.getString("id");
                        JSONObject item_snippet = item_object.getJSONObject("snippet");
                        String title = item_snippet.getString("title");
                        JSONObject item_snippet_thumbnails = item_snippet.getJSONObject("thumbnails");
                        JSONObject item_snippet_thumbnails_md = item_snippet_thumbnails.getJSONObject("medium");
                        String item_snippet_thumbnails_md_url = item_snippet_thumbnails_md.getString("url");
                        CategoryModel f = new CategoryModel();
                        f.setTitle(title);
                        f.setImage(item_snippet_thumbnails_md_url);
                        f.setId(id);
                        this.categoryModels.add(f);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return categoryModels;
    }


    //# background
    @SuppressLint("StaticFieldLeak")
    private class RequestYoutubeApi extends AsyncTask<Void, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // A blocking GET on the worker thread; an IOException is printed and null is returned.
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(LINK);
            Log.d("", "doInBackground: requesting playlists");

            String result = null;
            HttpEntity httpEntity = null;
            try {
                HttpResponse httpResponse = httpClient.execute(httpGet);
                httpEntity = httpResponse.getEntity();
                result = EntityUtils.toString(httpEntity);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null result does nothing, so the placeholders stay on screen.
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    Log.d("", "onPostExecute: "+result);//print response
                    // drop the placeholder items before adding the real ones
                    for (int i = 0; i < dummy; i++) categoryModels.remove(0);
                    categoryModels = parseCategoryModelFromResponse(jsonObject);
                    // The adapter holds the same list object, so notifying it is enough to show
                    // the new items.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
