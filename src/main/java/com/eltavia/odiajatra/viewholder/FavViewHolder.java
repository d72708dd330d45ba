/*
 * Binds one favourites row: a name, view-count text, a thumbnail loaded from a video id, and an
 * audio icon shown or hidden by a flag. image and fav are public, so code holding the holder can
 * reach them directly.
 */
package com.eltavia.odiajatra.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavia.odiajatra.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class FavViewHolder extends RecyclerView.ViewHolder {
    private View view;
    private TextView nameText;
    private TextView views;
    public ImageView image;
    public ImageView fav;
    private final ImageView audioIcon;

    public FavViewHolder(@NonNull View itemView) {
        super(itemView);
        this.view=itemView;
        views=view.findViewById(R.id.fav_view);
        image=view.findViewById(R.id.fav_image);
        fav=view.findViewById(R.id.fav_button);
        nameText=view.findViewById(R.id.fav_name);
        audioIcon=itemView.findViewById(R.id.fav_audio);

    }

    public void setName(String name){
       nameText.setText(name);
    }

    /**
     * id is a YouTube video id from which the thumbnail URL is built; both callbacks are empty, so
     * success and failure trigger nothing beyond Picasso's own handling.
     */
    public void setImage(String  id){
        Picasso.with(view.getContext()).load("https://img.youtube.com/vi/"+id+"/0.jpg") .into(image, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {

            }
        });
    }
    public void setView(String v){
        views.setText(v);
    }

    public void setAudio(String a) {
        // Only the exact string "1" shows the icon; any other value hides it with GONE, freeing
        // its space, and a null a throws NullPointerException.
        if(a.equals("1")){
            audioIcon.setVisibility(View.VISIBLE);
        }else {
            audioIcon.setVisibility(View.GONE);
        }

    }
}
