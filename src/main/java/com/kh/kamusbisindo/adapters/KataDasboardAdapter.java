/*
 * Turns a map of words to YouTube video ids into an alphabetical, coloured word list, and tapping
 * a row opens VideoPlayerActivity with its video id. The constructor sorts the map and stores each
 * row with an RGB colour through fill, which keeps rows and colours in parallel lists. A null
 * limit gives the full centred list with blank separator rows. A limit caps the number of rows and
 * puts an ellipsis at position 20.
 */
package com.kh.kamusbisindo.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kh.kamusbisindo.R;
import com.kh.kamusbisindo.activities.VideoPlayerActivity;
import com.kh.kamusbisindo.models.VideoListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class KataDasboardAdapter extends RecyclerView.Adapter<KataDasboardAdapter.KataDasboardHolder> {
    private List<VideoListModel> kataList;
    private Context mContext;
    /**
     * Null means the full list; otherwise it is the row cap, which onBindViewHolder also checks.
     */
    private Integer limit;
    private List<Integer> redColor;
    private List<Integer> greenColor;
    private List<Integer> blueColor;

    public KataDasboardAdapter(Context mContext, Map<String, String> kataMap, Integer limit) {
        List<VideoListModel> result = new ArrayList<>();
        // TreeMap orders keys in natural String order, so uppercase keys sort before lowercase
        // ones.
        SortedMap<String, String> sortedMap = new TreeMap<>(kataMap);

        Integer red = 255;
        Integer green = 0;
        Integer blue= 0;
        Integer sizeMap= kataMap.size();

        this.redColor = new ArrayList<>();
        this.greenColor = new ArrayList<>();
        this.blueColor= new ArrayList<>();

        // Rows are split into thirds of the map size. The colour step is 255 divided by one third.
        // With 30 entries the third is 10 and the step is 25. Green rises 25→250 over rows 0–9,
        // red falls 255→5 over rows 10–19, then blue rises. A map of one or two words takes a
        // third of one, so the step never divides by zero.
        Integer band1End = Math.max(sizeMap/3, 1) ;
        Integer band2End = (sizeMap/3) * 2 ;
        Integer band3End = (sizeMap/3) * 3 ;

        for (Map.Entry<String, String> entry : sortedMap.entrySet()) {

            if (limit!=null){
                // The cap counts rows already built, so it is checked before the next entry is
                // coloured or added.
                if (result.size() >= limit){
                    break;
                }
            }

            // The colour advances before the row is added, so with 30 entries row 0 is already
            // (255, 25, 0). result.size() also counts separator rows, so with separators the bands
            // pass in fewer words. In the first three bands a step is skipped when it would reach
            // or pass 255 or 0: with two words the step is 255, and both rows stay (255, 0, 0).
            if (result.size()< band1End){
                if(green+((255/band1End)) < 255)
                green = green+((255/band1End));
            } else if (result.size()< (band2End) && result.size() >= band1End) {
                if(red-((255/band1End)) > 0)
                red = red-((255/band1End));
            } else if (result.size()< band3End && result.size() >= band2End) {
                if(blue+((255/band1End)) < 255)
                blue = blue+((255/band1End));
            } else if (result.size()< sizeMap  && result.size() >= band3End) {
                // Rows from band3End up to the map size form a remainder band. Rows at or past the
                // map size, reachable only through separators, keep the last colour.
                if(green+((255/band1End)) < 255)
                green= green-((255/band1End));
            }

            // an empty row is inserted before each new initial letter after "a"
            if (limit==null){
                if(entry.getKey().matches("^[b-z]$")){
                    // A separator row has an empty title and video id and takes the current
                    // colour.
                    fill(result,"","",this.redColor,this.greenColor,this.blueColor,red,green,blue);
                }
            }

            fill(result,entry.getKey(),entry.getValue(),this.redColor,this.greenColor,this.blueColor,red,green,blue);
        }

        this.limit= limit;
        this.kataList= result;
        this.mContext= mContext;
    }

    /**
     * Appends one row and its colour together, keeping all four lists the same length.
     */
    private void fill(List<VideoListModel> result,String title,String videoID, List<Integer> rc,List<Integer> gc,List<Integer> bc,Integer r,Integer g,Integer b) {
        VideoListModel vm = new VideoListModel();
        vm.setTitle(title);
        vm.setVideoId(videoID);
        result.add(vm);
        rc.add(r);
        gc.add(g);
        bc.add(b);
    }

    @NonNull
    @Override
    public KataDasboardHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kata_beranda_item,parent,false);
        return new KataDasboardHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull KataDasboardHolder holder, int i) {
        final VideoListModel mContent = kataList.get(i);
        TextView kata = holder.kata;

        // Centring is set only for full lists; a given adapter never changes its limit, so
        // recycled rows need no reset.
        if (limit == null){
            kata.setGravity(Gravity.CENTER);
        }

        // The ellipsis appears only with a limit and only if the list holds at least 21 rows.
        if (limit!=null && i==20){
            kata.setText(". . .");
            kata.setTextSize(12);
            kata.setTextColor(Color.rgb(111,111,111));
        }else{
            // Single lowercase letters are the letter headings, shown capitalised, large and in
            // the row's band colour. Empty separator titles fail this test and take the plain grey
            // style.
            if (mContent.getTitle().matches("^[a-z]$")){
                kata.setText(mContent.getTitle().toUpperCase());
                kata.setTextSize(25);
                // fill keeps the colour lists as long as kataList, so this bound holds for any
                // bound position.
                if (this.redColor.size() > i){
                    kata.setTextColor(Color.rgb(this.redColor.get(i), this.greenColor.get(i), this.blueColor.get(i)));
                }
            } else{
                kata.setTextColor(Color.rgb(111,111,111));
                kata.setText(mContent.getTitle());
                // Size 12 and grey are reset here because a recycled holder may still carry header
                // styling.
                kata.setTextSize(12);
            }
            kata.setOnClickListener((event) -> {
                Intent intent = new Intent(mContext.getApplicationContext(), VideoPlayerActivity.class);
                intent.putExtra("videoId",mContent.getVideoId());
                mContext.startActivity(intent);
            });

        }

    }

    @Override
    public int getItemCount() {
        return kataList.size();
    }

    class KataDasboardHolder extends RecyclerView.ViewHolder{
        TextView kata;
        KataDasboardHolder(@NonNull View itemView) {
            super(itemView);
            kata= itemView.findViewById(R.id.txtKata);
        }
    }
}
