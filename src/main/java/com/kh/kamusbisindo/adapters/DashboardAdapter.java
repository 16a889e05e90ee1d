/*
 * Binds CategoryModel items to the dashboard's category_item cells: a title over a square-cropped,
 * rounded Picasso image that opens VideoListActivity for that category. Position 7 becomes a
 * "More" cell whose tap shows CategoryDialogFragment. Items with id "dummy" render as grey
 * placeholders with no tap action.
 */
package com.kh.kamusbisindo.adapters;

import android.annotation.SuppressLint;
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

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.DasboardCategoryHolder> {

    private ArrayList<CategoryModel> categoryModels;
    private Context mContext;

    public DashboardAdapter(Context context, ArrayList<CategoryModel> categoryModels) {
        this.categoryModels = categoryModels;
        this.mContext = context;
    }

    @NonNull
    @Override
    public DasboardCategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       // attachToRoot stays false; RecyclerView attaches the row itself.
       View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item,parent,false);
        return new DasboardCategoryHolder(view);

    }

    /**
     * Suppresses the lint warning about the literal "More" set as text.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull DasboardCategoryHolder holder, int i) {
        TextView categoryTitle = holder.categoryTitle;
        ImageView categoryImage = holder.categoryImage;
        CategoryModel mContent = categoryModels.get(i);

        // The dummy test runs before the position test, so a placeholder at position 7 stays a
        // placeholder instead of becoming More.
        if (!"dummy".equals(mContent.getId())) {
            // Position 7 is the eighth cell; its model's title and image are never shown, only the
            // fixed icon and label.
            if(i == 7){
                categoryImage.setImageResource(R.drawable.ic_more);
                categoryTitle.setText("More");
                categoryTitle.setBackgroundColor(Color.TRANSPARENT);
                categoryImage.setOnClickListener((event) -> {
                    showCategoryDialog();
                });
            }else{
                categoryTitle.setText(mContent.getTitle());
                // Resetting the background undoes the grey bar a recycled placeholder row may
                // carry.
                categoryTitle.setBackgroundColor(Color.TRANSPARENT);
                Picasso.with(mContext).load(mContent.getImage())
                        .transform(new CropSquareTransformation())
                        .transform(new RoundedCornersTransformation(55, 0))
                        .into(categoryImage);

                categoryImage.setOnClickListener((event -> {
                    // VideoListActivity receives the category id as playlistId and its title as
                    // activityName.
                    Intent intent = new Intent(mContext.getApplicationContext(), VideoListActivity.class);
                    intent.putExtra("playlistId", mContent.getId());
                    intent.putExtra("activityName", mContent.getTitle());
                    mContext.startActivity(intent);
                }));
            }
        } else{
            Picasso.with(mContext).load(R.color.colorGrey1st).into(categoryImage);
            // Clearing the listener keeps a recycled row from still opening an earlier category or
            // the dialog.
            categoryImage.setOnClickListener(null);
            categoryTitle.setText("                ");
            categoryTitle.setBackgroundColor(Color.rgb(200,200,200));
        }

    }

    /**
     * The cast requires the adapter's context to be an AppCompatActivity; any other context throws
     * ClassCastException on the More tap. The dialog is shown under the tag "All Category".
     */
    private void showCategoryDialog(){
        final CategoryDialogFragment categoryDialogFragment = new CategoryDialogFragment();
        categoryDialogFragment.show(((AppCompatActivity)mContext).getSupportFragmentManager(),"All Category");
    }


    static class DasboardCategoryHolder extends RecyclerView.ViewHolder{
        TextView categoryTitle;
        ImageView categoryImage;
        DasboardCategoryHolder(@NonNull View itemView) {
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
