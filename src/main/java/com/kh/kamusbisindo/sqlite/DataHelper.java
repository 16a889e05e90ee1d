package com.kh.kamusbisindo.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs. onCreate runs only
     * when favorite.db does not exist yet.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "favorite.db";

    public DataHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps no values from being reused after deletes. All other columns accept
        // null.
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

    public void getAllData(){

    }

//    * CALLED WHEN THERE IS A NEED TO UPGRADE THE DATABASE
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
