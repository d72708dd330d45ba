/*
 * Binds one category row: a name into a text view and an image fetched by Picasso.
 */
package com.eltavia.odiajatra.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavia.odiajatra.R;
import com.squareup.picasso.Picasso;

public class CategoryViewHolder extends RecyclerView.ViewHolder {
    private ImageView img;
    private TextView nameText;
    public CategoryViewHolder(@NonNull View itemView) {
        super(itemView);
        this.img=itemView.findViewById(R.id.category_image);
        this.nameText=itemView.findViewById(R.id.category_name);
    }

    public void setName(String name){
        nameText.setText(name);
    }
    public void setImage(String url){
        Picasso.with(itemView.getContext()).load("http://video-host.example/"+url).into(img);
    }
}
