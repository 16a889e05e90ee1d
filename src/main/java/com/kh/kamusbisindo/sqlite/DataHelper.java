/*
 * Stores favorite videos in a single table in the SQLite file favorite.db and reads them back as
 * VideoListModel objects. The SQLiteOpenHelper base class runs onCreate to build the table when
 * the database does not exist yet. getAllData then reads the rows over a readable connection.
 */
package com.kh.kamusbisindo.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.kh.kamusbisindo.models.VideoListModel;

import java.util.ArrayList;

public class DataHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "favorite.db";

    public DataHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because no auto-increments, ordering by it returns rows in the order they were inserted.
        String sql = "create table favorite (" +
                "no integer primary KEY AUTOINCREMENT NOT NULL, " +
                "videoId text null, " +
                "videoName text null, " +
                "videoDesc text null, " +
                "videoImage text null, " +
                "tgl text null);";
        String TAG = "Data";
        Log.d(TAG, "onCreate: " + sql);
        db.execSQL(sql);
    }

    /**
     * Every favorite row, oldest first, as the models the video list shows.
     */
    public ArrayList<VideoListModel> getAllData(){
        ArrayList<VideoListModel> favorites = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM favorite ORDER BY no", null);
        while (cursor.moveToNext()) {
            VideoListModel model = new VideoListModel();
            // The columns are read by position from SELECT *, with index 0 being no. A change to
            // the table's column order would shift these indices, and tgl at index 5 is never
            // read.
            model.setVideoId(cursor.getString(1));
            model.setTitle(cursor.getString(2));
            model.setDesc(cursor.getString(3));
            model.setImage(cursor.getString(4));
            favorites.add(model);
        }
        cursor.close();
        return favorites;
    }

//    * CALLED WHEN THERE IS A NEED TO UPGRADE THE DATABASE
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
