package com.kh.kamusbisindo.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.kh.kamusbisindo.R;
import com.kh.kamusbisindo.adapters.VideoListAdapter;
import com.kh.kamusbisindo.sqlite.DataHelper;

/**
 * Lists the rows of the favorite table. The adapter's "favorite" playlist shows every heart red,
 * and un-hearting a card deletes its row and reopens this screen.
 */
public class FavoriteActivity extends AppCompatActivity {

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle("Favorite");

        RecyclerView mVideoItems = findViewById(R.id.favoriteRecyclerView);
        mVideoItems.setLayoutManager(new LinearLayoutManager(this));
        mVideoItems.setAdapter(new VideoListAdapter(this, new DataHelper(this).getAllData(), "favorite"));
    }

    @Override
    public boolean onSupportNavigateUp(){
        finish();
        return true;
    }
}
