/*
 * Binds one video row in a list: title, view-count text, a thumbnail fetched from YouTube by video
 * id, and an audio icon toggled by a string flag. Its layout ids match those used by
 * SmallVideoViewHolder.
 */
package com.eltavia.odiajatra.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavia.odiajatra.R;
import com.squareup.picasso.Picasso;

public class VideoViewHolder extends RecyclerView.ViewHolder {
    private TextView nameText;
    private TextView views;
    private ImageView image;
    private ImageView audioIcon;

    public VideoViewHolder(@NonNull View itemView) {
        super(itemView);
        this.nameText=itemView.findViewById(R.id.fav_name);
        image=itemView.findViewById(R.id.search_image);
        views=itemView.findViewById(R.id.fav_view);
        audioIcon=itemView.findViewById(R.id.search_audio);
    }

    public void setName(String t){
        nameText.setText(t);
    }
    public void setImage(String id){
        // Picasso loads the thumbnail asynchronously into the row, using itemView's context.
        Picasso.with(itemView.getContext()).load("https://img.youtube.com/vi/"+id+"/0.jpg").into(image);
    }
    public void setView(String v){
        views.setText(v);
    }
    public void setAudio(String a) {
        // Only "1" makes the icon visible; anything else sets GONE, so the icon takes no space.
        if(a.equals("1")){
            audioIcon.setVisibility(View.VISIBLE);
        }else {
            audioIcon.setVisibility(View.GONE);
        }

    }
}
