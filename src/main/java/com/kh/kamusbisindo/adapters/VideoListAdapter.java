/*
 * Shows a list of video models as RecyclerView rows with title, description and a square,
 * round-cornered thumbnail, and keeps favorites in the local SQLite "favorite" table through
 * DataHelper. Tapping the thumbnail overlay opens VideoPlayerActivity for that video. Tapping the
 * heart either inserts a favorite row or deletes every row for that videoId, and a one-element
 * flag per row remembers which way the next tap goes. Each bind queries the table to choose the
 * first heart image. The playlist id "favorite" makes every row start as liked, and on removal it
 * starts FavoriteActivity again.
 */
package com.kh.kamusbisindo.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.TooltipCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kh.kamusbisindo.R;
import com.kh.kamusbisindo.activities.FavoriteActivity;
import com.kh.kamusbisindo.activities.VideoPlayerActivity;
import com.kh.kamusbisindo.models.VideoListModel;
import com.kh.kamusbisindo.sqlite.DataHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import jp.wasabeef.picasso.transformations.CropSquareTransformation;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoListHolder> {

    private ArrayList<VideoListModel> videoListModels;
    private Context mContext;
    /**
     * The playlist this list shows; the value "favorite" makes every heart start red and makes
     * removal also start FavoriteActivity.
     */
    String playlistId;
    private static final String TAG = "MainActivity";
    DataHelper dbcenter;
    /**
     * Reassigned and closed on every call to getFavoriteCountByVideoId, so it holds no open cursor
     * between calls.
     */
    Cursor cursor;


    public VideoListAdapter(Context mContext, ArrayList<VideoListModel> mVideoListModels,String playlistId) {
        this.videoListModels = mVideoListModels;
        this.mContext = mContext;
        this.playlistId = playlistId;
        // One helper per adapter; a readable or writable database is taken from it on each
        // favorite lookup or change.
        dbcenter = new DataHelper(mContext);
    }

    @Override
    public VideoListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_video_list_item, parent, false);
        return new VideoListHolder(view);
    }

    @Override
    public void onBindViewHolder(final VideoListHolder holder, int position) {
        final TextView videoTitle = holder.videoTitle;
        final TextView videoDesc = holder.videoDesc;
        final ImageView videoThumbnail = holder.videoThumbnail;
        final ImageView videoMask = holder.videoMask;
        final ImageView imageLove = holder.imageLove;
        // Rows are read by position from the list given to the constructor, so getItemCount must
        // stay in step with that same list.
        final VideoListModel model = videoListModels.get(position);
        videoTitle.setText(model.getTitle());
        videoDesc.setText(model.getDesc());
        // Crops the image to a square first, then rounds its corners with radius 15 and margin 0.
        Picasso.with(mContext).
                load(model.getImage())
                .transform(new CropSquareTransformation())
                .transform(new RoundedCornersTransformation(15, 0))
                .into(videoThumbnail);
        // The overlay on top of the thumbnail, not the thumbnail itself, takes the click and
        // passes the video's id and title as extras.
        videoMask.setOnClickListener(v -> {
            Intent intent = new Intent(mContext.getApplicationContext(), VideoPlayerActivity.class);
            intent.putExtra("videoId", model.getVideoId());
            intent.putExtra("videoTitle",model.getTitle());
            mContext.startActivity(intent);
        });

        // cek data di db
        final boolean[] love;
        // A one-element array lets the click lambda change the flag, since a captured local must
        // be effectively final. A video counts as liked when any favorite row has its videoId, or
        // when this list is the "favorite" playlist itself.
        if(getFavoriteCountByVideoId(playlistId,model.getVideoId())>0|| "favorite".equals(playlistId)){
            love = new boolean[]{true};
            imageLove.setImageResource(R.mipmap.ic_love_red);
        }else {
            love = new boolean[]{false};
            imageLove.setImageResource(R.mipmap.ic_love_white);
        }

        // Each click acts on the current flag and then flips it: liked deletes the rows and turns
        // white, unliked inserts a row and turns red. So two clicks from white add a row and then
        // remove it.
        imageLove.setOnClickListener(e->{
            if(love[0]){
                imageLove.setImageResource(R.mipmap.ic_love_white);
                // View.setTooltipText exists only from API 26 (O); older devices set the tooltip
                // through TooltipCompat.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    imageLove.setTooltipText("I don't like it");
                else
                    TooltipCompat.setTooltipText(imageLove, "I don't like it");
                removeFavoriteFromDb(playlistId,model.getVideoId());
            }else {
                imageLove.setImageResource(R.mipmap.ic_love_red);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    imageLove.setTooltipText("I like it");
                else
                    TooltipCompat.setTooltipText(imageLove, "I like it");
                addFavoriteToDb(model);
            }
            love[0] = !love[0];
        });
    }

    /**
     * Inserts one row through bound parameters. String.valueOf turns a null field into the text
     * "null", and tgl stores the Date's toString at insert time.
     */
    private void addFavoriteToDb(VideoListModel model) {
        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);
        SQLiteDatabase db = dbcenter.getWritableDatabase();
        db.execSQL("insert into favorite( videoId, videoName, videoDesc, videoImage, tgl) values(?,?,?,?,?)",
                new Object[]{
                        String.valueOf(model.getVideoId()),
                        String.valueOf(model.getTitle()),
                        String.valueOf(model.getDesc()),
                        String.valueOf(model.getImage()),
                        String.valueOf(currentTime)});
    }

    /**
     * Counts favorite rows with this videoId and logs each row's six columns, read by index 0 to
     * 5. The count is read after the loop, since getCount gives the total row count whatever the
     * cursor position.
     */
    private int getFavoriteCountByVideoId(String playlistId, String videoId) {
        SQLiteDatabase db = dbcenter.getReadableDatabase();
        cursor = db.rawQuery("SELECT * FROM favorite WHERE videoId=?", new String[]{String.valueOf(videoId)});
        StringBuffer buffer = new StringBuffer();
        while (cursor.moveToNext()) {
            buffer.append("ID: " + cursor.getString(0) + "\n");
            buffer.append("VideoId: " + cursor.getString(1) + "\n");
            buffer.append("VideoName: " + cursor.getString(2) + "\n");
            buffer.append("VideoDesc: " + cursor.getString(3) + "\n");
            buffer.append("VideoImage: " + cursor.getString(4) + "\n");
            buffer.append("Date: " + cursor.getString(5) + "\n");
        }
        Log.d(TAG, "imageLoveClick: " + buffer.toString());
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Deletes every favorite row with this videoId. On the "favorite" playlist it then starts
     * FavoriteActivity with CLEAR_TOP, plus NEW_TASK, which a start from a non-Activity context
     * requires.
     */
    private void removeFavoriteFromDb(String playlistId,String videoId) {
        SQLiteDatabase db = dbcenter.getWritableDatabase();
        if ("favorite".equals(playlistId)) {
            db.delete("favorite", "videoId=?", new String[]{videoId});
            Intent intent = new Intent(mContext, FavoriteActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else db.delete("favorite", " videoId=?", new String[]{videoId});
    }

    @Override
    public int getItemCount() {
        return videoListModels.size();
    }


    /**
     * Looks up the five row views once per inflated row, so that binding does not search the
     * layout again.
     */
    static class VideoListHolder extends RecyclerView.ViewHolder {
        TextView videoTitle, videoDesc;
        ImageView videoThumbnail, videoMask, imageLove;

        VideoListHolder(View itemView) {
            super(itemView);
            videoTitle = itemView.findViewById(R.id.txtVideoTitle);
            videoDesc = itemView.findViewById(R.id.txtVideoDesc);
            videoThumbnail = itemView.findViewById(R.id.imgVideoThumbnail);
            videoMask = itemView.findViewById(R.id.imgVideoThumbnailMask);
            imageLove = itemView.findViewById(R.id.imageLove);
        }
    }
}
