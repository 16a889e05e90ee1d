/*
 * Shows one news item from its start intent: Picasso fetches the "imageUrl" picture into the image
 * view asynchronously, while the "news" text is set straight away in onCreate.
 */
package com.kh.kamusbisindo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.kh.kamusbisindo.R;
import com.squareup.picasso.Picasso;

/**
 * One news item: the picture under "imageUrl" and the text under "news".
 */
public class NewsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        Intent intent = getIntent();
        ImageView picture = findViewById(R.id.imgNews);
        TextView news = findViewById(R.id.txtNews);
        Picasso.with(this).load(intent.getStringExtra("imageUrl")).into(picture);
        // This text is on screen as soon as onCreate returns, which is why NewsActivityTest can
        // check it without waiting for the picture.
        news.setText(intent.getStringExtra("news"));
    }
}
