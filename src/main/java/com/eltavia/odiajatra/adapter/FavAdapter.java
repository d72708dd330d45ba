/*
 * Shows a user's favourite videos and lets each row either open its video or toggle its favourite
 * state on the server. A row tap hands the video to the shared HomeActivity instance, first
 * through setCurrent and then through showInterStial. The heart tap sends the user id from
 * Constants and the video id to the favourite endpoint. When the reply reports the video is no
 * longer a favourite, the adapter asks the owning FavouriteFragment to reload, which builds a
 * fresh adapter in its place.
 */
package com.eltavia.odiajatra.adapter;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.eltavia.odiajatra.R;
import com.eltavia.odiajatra.activities.HomeActivity;
import com.eltavia.odiajatra.fragments.FavouriteFragment;
import com.eltavia.odiajatra.others.Constants;
import com.eltavia.odiajatra.pojo.Video;
import com.eltavia.odiajatra.utils.ApiCall;
import com.eltavia.odiajatra.viewholder.FavViewHolder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FavAdapter extends RecyclerView.Adapter<FavViewHolder> {
    private AppCompatActivity activity;
    private ArrayList<Video> list;
    private FavouriteFragment favouriteFragment;

    public FavAdapter(AppCompatActivity activity, ArrayList<Video> list,FavouriteFragment favouriteFragment) {
        this.activity = activity;
        this.list = list;
        this.favouriteFragment=favouriteFragment;
    }

    @NonNull
    @Override
    public FavViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new FavViewHolder(LayoutInflater.from(activity).inflate(R.layout.fav_video_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull FavViewHolder holder, final int i) {
        holder.setName(list.get(i).getName());
        holder.setImage(list.get(i).getYtCode());
        holder.setView(list.get(i).getView());
        holder.setAudio(list.get(i).getAudio());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("video_id",list.get(i).getId());
                HomeActivity.inst.setCurrent(list.get(i));
                HomeActivity.inst.showInterStial(list.get(i));
            }
        });
        holder.fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ApiCall(){
                    @Override
                    public void getData(String res) {
                        // Replies of two characters or fewer, such as an empty body or "{}", are
                        // ignored and show no toast.
                        if (res.length()>2){
                            try {
                                JSONObject jsonObject=new JSONObject(res);
                                // A true flag is reported as an add. A false flag is reported as a
                                // removal and also reloads the fragment, so the list is rebuilt
                                // from the server.
                                if (jsonObject.getBoolean("isFavourite")){
                                    Toast.makeText(activity, "Added successfully", Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(activity, "Removed from favourites", Toast.LENGTH_SHORT).show();
                                    // The reload replaces this adapter with a new one built from
                                    // the server's current favourites.
                                    favouriteFragment.setUpRecyclerView();
                                }
                            } catch (JSONException e) {
                                Toast.makeText(activity, "Some error occurred", Toast.LENGTH_SHORT).show();
                                Log.e("error",e.getMessage());
                            }
                        }
                    }
                }.execute("http://videoapi.example/appapiVideoApp2/setFavouriteVideo.php?db=odia_jatra&userid="+Constants.USER_ID +"&videoid="+list.get(i).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
