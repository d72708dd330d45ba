/*
 * Shows videos in the standard video item layout, binding each row's name, an image set from its
 * ytCode, and its view and audio values. Pages are appended with add, which skips empty pages and
 * otherwise grows the stored list in place and rebinds every row. getList exposes that same list
 * object.
 */
package com.eltavia.odiajatra.adapter;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltavia.odiajatra.R;
import com.eltavia.odiajatra.pojo.Video;
import com.eltavia.odiajatra.viewholder.VideoViewHolder;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {
    ArrayList<Video> list;
    AppCompatActivity activity;
    public VideoAdapter(ArrayList<Video> list, AppCompatActivity activity) {
        this.list = list;
        this.activity = activity;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(activity).inflate(R.layout.video_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        holder.setName(list.get(position).getName());
        holder.setImage(list.get(position).getYtCode());
        holder.setView(list.get(position).getView());
        holder.setAudio(list.get(position).getAudio());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * The caller gets the live list, so edits made through it bypass add and need their own notify
     * call before the view reflects them.
     */
    public ArrayList<Video> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void add(ArrayList<Video> arrayList){
        // An empty page is the end of the list: with no change the list asks for no further page.
        if (arrayList.isEmpty()) return;
        this.list.addAll(arrayList);
        // notifyDataSetChanged rebinds all rows after each non-empty page, including rows already
        // on screen.
        notifyDataSetChanged();
    }
}
