/*
 * Starts NewsActivity with an image URL and a text, then checks that the text view shows the
 * "news" extra exactly. The picture is not checked, since Picasso loads it asynchronously.
 */
package com.kh.kamusbisindo.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.kh.kamusbisindo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    @Test
    public void showsTheNewsItWasOpenedWith() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class)
                .putExtra("imageUrl", "http://localhost/n1.jpg").putExtra("news", "Kelas BISINDO dibuka");
        // setup() takes the activity through create, start and resume, so the text is already set.
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();

        assertEquals("Kelas BISINDO dibuka", ((TextView) activity.findViewById(R.id.txtNews)).getText().toString());
    }
}
