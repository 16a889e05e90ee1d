/*
 * Binds a list of CategoryModel items to category_item cells, each a title over a square-cropped,
 * rounded image loaded with Picasso. Tapping a real cell's image opens VideoListActivity, passing
 * the category id as playlistId and its title as activityName. Items whose id is "dummy" render as
 * grey placeholder cells with no tap action.
 */
package com.kh.kamusbisindo.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kh.kamusbisindo.R;
import com.kh.kamusbisindo.activities.VideoListActivity;
import com.kh.kamusbisindo.fragments.CategoryDialogFragment;
import com.kh.kamusbisindo.models.CategoryModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.CropSquareTransformation;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class CategoryDialogAdapter extends RecyclerView.Adapter<CategoryDialogAdapter.CategoryDialogHolder> {

    /**
     * Kept by reference, not copied, so binding and getItemCount see later changes to the caller's
     * list.
     */
    private ArrayList<CategoryModel> categoryModels;
    /**
     * Used both for Picasso and to call startActivity, so it must be a context able to start
     * activities.
     */
    private Context mContext;

    public CategoryDialogAdapter(Context context, ArrayList<CategoryModel> categoryModels) {
        this.categoryModels = categoryModels;
        this.mContext = context;
    }

    @NonNull
    @Override
    public CategoryDialogHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so its layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item,parent,false);
        return new CategoryDialogHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryDialogHolder holder, int i) {
        TextView categoryTitle = holder.categoryTitle;
        ImageView categoryImage = holder.categoryImage;
        CategoryModel mContent = categoryModels.get(i);

        // Comparing from the literal keeps a null id from throwing; such an item is treated as a
        // real category.
        if (!"dummy".equals(mContent.getId())) {
            // Rows are recycled, so each branch resets the background, text, image and click
            // listener that the other branch changes.
            categoryTitle.setBackgroundColor(Color.TRANSPARENT);
            categoryTitle.setText(mContent.getTitle());
            Picasso.with(mContext).load(mContent.getImage())
                    .transform(new CropSquareTransformation())
                    .transform(new RoundedCornersTransformation(55, 0))
                    .into(categoryImage);

            categoryImage.setOnClickListener((event -> {
                Intent intent = new Intent(mContext.getApplicationContext(), VideoListActivity.class);
                intent.putExtra("playlistId", mContent.getId());
                intent.putExtra("activityName", mContent.getTitle());
                mContext.startActivity(intent);
            }));
        } else{
            // A grey colour resource fills the image in place of a picture.
            Picasso.with(mContext).load(R.color.colorGrey1st).into(categoryImage);
            // Clearing the listener stops a recycled row from still opening an earlier category.
            categoryImage.setOnClickListener(null);
            // The run of spaces gives the title a width, so its grey background shows as a bar.
            categoryTitle.setText("                ");
            categoryTitle.setBackgroundColor(Color.rgb(200,200,200));
        }

    }

    private void showCategoryDialog(){
        final CategoryDialogFragment categoryDialogFragment = new CategoryDialogFragment();
        categoryDialogFragment.show(((AppCompatActivity)mContext).getSupportFragmentManager(),"All Category");
    }

    /**
     * Finds both views once per holder, so binding does no view lookups.
     */
    static class CategoryDialogHolder extends RecyclerView.ViewHolder{
        TextView categoryTitle;
        ImageView categoryImage;
        CategoryDialogHolder(@NonNull View itemView) {
            super(itemView);
            categoryTitle = itemView.findViewById(R.id.categoryTitle);
            categoryImage = itemView.findViewById(R.id.categoryImage);
        }
    }

    @Override
    public int getItemCount() {
        return categoryModels.size();
    }

}
