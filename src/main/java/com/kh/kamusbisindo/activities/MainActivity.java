package com.kh.kamusbisindo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.kh.kamusbisindo.R;
import com.kh.kamusbisindo.adapters.PagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The main screen: a search box over the words in "videoMap" (lower-cased title to videoId), the
 * dashboard in a one-tab pager, and a way to the favourites.
 */
public class MainActivity extends AppCompatActivity {

    Toolbar toolbar;
    private Map<String, String> videoMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        videoMap.putAll((Map<String, String>) getIntent().getSerializableExtra("videoMap"));

        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), 1));

        AutoCompleteTextView searchKata = findViewById(R.id.searchKata);
        searchKata.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line,
                new ArrayList<>(videoMap.keySet())));
        searchKata.setOnEditorActionListener((v, actionId, event) -> {
            search(v.getText().toString());
            return true;
        });

        findViewById(R.id.btnFavorite).setOnClickListener(v ->
                startActivity(new Intent(this, FavoriteActivity.class)));
    }

    /**
     * A word of the map opens its own video; any other text searches the channel.
     */
    private void search(String query) {
        Intent intent = new Intent(this, VideoListActivity.class);
        String videoId = videoMap.get(query.toLowerCase());
        if (videoId != null) {
            intent.putExtra("searchVideoId", videoId);
        } else {
            intent.putExtra("searchQuery", query);
        }
        startActivity(intent);
    }
}
