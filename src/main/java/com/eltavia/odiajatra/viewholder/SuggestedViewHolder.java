/*
 * Binds one suggested video: title via setText, view count, a YouTube thumbnail and an audio icon.
 * Unlike the other video holders, it loads images with a Context passed to the constructor instead
 * of itemView's.
 */
package com.eltavia.odiajatra.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavia.odiajatra.R;
import com.squareup.picasso.Picasso;

public class SuggestedViewHolder extends RecyclerView.ViewHolder {
    private View view;
    /**
     * Context supplied by the caller and used only for Picasso loads.
     */
    private Context activity;
    private ImageView img;
    private final TextView views;
    private TextView nameText;
    private final ImageView audioIcon;

    public SuggestedViewHolder(@NonNull View itemView, Context activity) {
        super(itemView);
        this.activity=activity;
        this.view=itemView;
        img=view.findViewById(R.id.search_image);
        nameText=itemView.findViewById(R.id.fav_name);
        views=itemView.findViewById(R.id.fav_view);
        audioIcon=itemView.findViewById(R.id.search_audio);
    }

    public void setText(String text){
        this.nameText.setText(text);
    }
    public void setImage(String id){
        // Builds the thumbnail URL from the video id and loads it with the stored context.
        Picasso.with(activity).load("https://img.youtube.com/vi/"+id+"/0.jpg").into(img);
    }
    public void setView(String v){
        views.setText(v);
    }
    public void setAudio(String a) {
        // Exactly "1" shows the icon; other values hide it with GONE, and a null value throws.
        if(a.equals("1")){
            audioIcon.setVisibility(View.VISIBLE);
        }else {
            audioIcon.setVisibility(View.GONE);
        }

    }
}
