/*
 * Feeds the player screen's list: one header row with the current video's details, followed by
 * suggested videos. The header holder is built once from the id, url, video, name, ytCode and
 * checked values given to the constructor. Suggestion rows are bound from the list shifted by one.
 * For example, a list of five videos yields six rows, and row 3 shows list item 2.
 */
package com.eltavia.odiajatra.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.eltavia.odiajatra.R;
import com.eltavia.odiajatra.activities.VideoPPlayerActivity;
import com.eltavia.odiajatra.pojo.Video;
import com.eltavia.odiajatra.viewholder.PlayerDetailsViewHolder;
import com.eltavia.odiajatra.viewholder.SuggestedViewHolder;

import java.util.ArrayList;

public class SuggestedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Video> list;
    private String url,id,video,name,ytCode;

    boolean checked;

    private VideoPPlayerActivity context;

    public SuggestedAdapter(ArrayList<Video> list, VideoPPlayerActivity context,String url,String id,String video,String name,String ytCode,boolean checked) {
        this.list = list;
        this.context = context;
        this.url=url;
        this.id=id;
        this.video=video;
        this.name=name;
        this.checked=checked;
        this.ytCode=ytCode;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // This receives the view type, not the position. Type 0 from getItemViewType marks the
        // header, whose holder gets all its data at creation and is never rebound.
        if (i==0){
            return new PlayerDetailsViewHolder(LayoutInflater.from(context).inflate(R.layout.player_details,parent,false),context,id,url,video,name,ytCode,checked);
        }
        return new SuggestedViewHolder(LayoutInflater.from(context).inflate(R.layout.video_item,parent,false),context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // position 0 is the player details header; suggestions follow it
        if (i!=0) {
            SuggestedViewHolder vh = (SuggestedViewHolder) holder;
            vh.setText(list.get(i-1).getName());
            vh.setImage(list.get(i-1).getYtCode());
            vh.setAudio(list.get(i-1).getAudio());
            vh.setView(list.get(i-1).getView());
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the header row, so an empty suggestion list still shows the details.
        return list.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position==0){
            return 0;
        }
        return 1;
    }
}
