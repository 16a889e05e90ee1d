/*
 * Binds VideoListModel items to info_beranda_item rows, each showing a title, a description and an
 * image. Tapping the image opens NewsActivity with the image URL and the description. An item
 * whose image field is "dummy" is drawn as a grey skeleton row with blank bars and no tap action.
 */
package com.kh.kamusbisindo.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kh.kamusbisindo.R;
import com.kh.kamusbisindo.activities.NewsActivity;
import com.kh.kamusbisindo.models.VideoListModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class InfoDasboardAdapter extends RecyclerView.Adapter<InfoDasboardAdapter.InfoDasboardHolder> {
    /**
     * Held by reference; getItemCount reads its current size.
     */
    private ArrayList<VideoListModel> videoListModels;
    private Context mContext;

    public InfoDasboardAdapter(Context context, ArrayList<VideoListModel> videoListModels){
        this.videoListModels=videoListModels;
        this.mContext=context;
    }

    @NonNull
    @Override
    public InfoDasboardHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_beranda_item,parent,false);
        return new InfoDasboardHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InfoDasboardHolder holder, int i) {
        TextView info = holder.info;
        TextView otherInfo = holder.otherInfo;
        ImageView picture = holder.picture;
        final VideoListModel mContent = videoListModels.get(i);

        // Unlike the category adapters, the placeholder marker is read from the image field, not
        // from an id.
        if (!"dummy".equals(mContent.getImage())) {
            // Both backgrounds are reset because a recycled row may still show placeholder grey.
            info.setBackgroundColor(Color.TRANSPARENT);
            otherInfo.setBackgroundColor(Color.TRANSPARENT);
            info.setText(mContent.getTitle());
            otherInfo.setText(mContent.getDesc());
            // Loaded without transformations, so the image keeps its own shape.
            Picasso.with(mContext).load(mContent.getImage()).into((picture));
            picture.setOnClickListener((event) -> {
                // Only imageUrl and news reach NewsActivity; the title is not passed.
                Intent intent=new Intent(mContext,NewsActivity.class);
                intent.putExtra("imageUrl",mContent.getImage());
                intent.putExtra("news",mContent.getDesc());
                mContext.startActivity(intent);
            });

        } else{
            // The description bar uses a longer run of spaces than the title bar, so the skeleton
            // shows a short line over a longer one.
            info.setText("                          ");
            info.setBackgroundColor(Color.rgb(200, 200, 200));
            otherInfo.setText("                                                ");
            otherInfo.setBackgroundColor(Color.rgb(200, 200, 200));
            Picasso.with(mContext).load(R.color.colorGrey1st).into(picture);
            // Clearing the listener keeps a recycled row from opening an earlier item.
            picture.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        return videoListModels.size();
    }

    class InfoDasboardHolder extends RecyclerView.ViewHolder{
        TextView info;
        TextView otherInfo;
        ImageView picture;
        InfoDasboardHolder(@NonNull View itemView) {
            super(itemView);
            info= itemView.findViewById(R.id.txtInfo);
            otherInfo=itemView.findViewById(R.id.txtOtherInfo);
            picture=itemView.findViewById(R.id.imgInfo);
        }
    }



}
