/*
 * Lists saved search-history strings for the search screen; tapping one passes that string back to
 * the activity's setName. The list is read from HistoryParser once, in the constructor, so entries
 * saved afterwards appear only in a newly built adapter.
 */
package com.eltavia.odiajatra.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltavia.odiajatra.R;
import com.eltavia.odiajatra.activities.VideoSearchActivity;
import com.eltavia.odiajatra.parser.HistoryParser;
import com.eltavia.odiajatra.viewholder.HistoryViewHolder;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryViewHolder> {
    VideoSearchActivity activity;
    List<String> list;

    public HistoryAdapter(VideoSearchActivity activity) {
        this.activity = activity;
        this.list= HistoryParser.getAllHistory(activity);
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new HistoryViewHolder(LayoutInflater.from(activity).inflate(R.layout.history_row,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, final int i) {
        holder.setName(list.get(i));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time picks the entry, so each row hands back the
                // same string it displays.
                activity.setName(list.get(i));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
