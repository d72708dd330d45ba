/*
 * A tab that loads the favourite videos for the user id in Constants and shows them in a
 * swipe-to-refresh list. FavAdapter also calls the public setUpRecyclerView after a removal. Each
 * call sends a new request and, on a non-empty reply, replaces the adapter wholesale. Replies of
 * two characters or fewer, and parsed replies with no videos, both leave only the empty text
 * visible.
 */
package com.eltavia.odiajatra.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.eltavia.odiajatra.R;
import com.eltavia.odiajatra.activities.HomeActivity;
import com.eltavia.odiajatra.adapter.FavAdapter;
import com.eltavia.odiajatra.others.Constants;
import com.eltavia.odiajatra.parser.VideoParser;
import com.eltavia.odiajatra.utils.ApiCall;

import org.json.JSONException;

public class FavouriteFragment extends Fragment {
    private SuperRecyclerView favList;
    private View root;
    private HomeActivity activity;
    private TextView empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root=inflater.inflate(R.layout.fragment_favourite,container,false);
        activity= (HomeActivity) getActivity();
        favList=root.findViewById(R.id.favourite_list);
        empty=root.findViewById(R.id.favourite_empty);
        favList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The progress indicator is shown before the first request and is hidden only when a
        // non-empty list is set.
        favList.showProgress();
        setUpRecyclerView();
        favList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setUpRecyclerView();
                // Refreshing is cleared at once, not when the reply arrives, so the spinner stops
                // while the request is still in flight.
                favList.setRefreshing(false);
            }
        });
        return root;
    }


    public void setUpRecyclerView(){
        new ApiCall(){
            @Override
            public void getData(String res) {

                if (res.length()>2){
                    try {
                        // The reply is parsed twice: once for this size check and again for the
                        // list given to the adapter.
                        if (VideoParser.getVideos(res).size()>0) {
                            favList.setAdapter(new FavAdapter((AppCompatActivity) getActivity(), VideoParser.getVideos(res),FavouriteFragment.this));
                            favList.hideProgress();
                            favList.setVisibility(View.VISIBLE);
                            empty.setVisibility(View.GONE);
                        }else {
                            favList.setVisibility(View.GONE);
                            empty.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e){
                        // On a parse failure, the toast shows the raw reply text itself.
                        Toast.makeText(getActivity(), res, Toast.LENGTH_SHORT).show();
                    }
                }else {
                    favList.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                }

            }
        }.execute("http://videoapi.example/appapiVideoApp2/getFavouriteVideos.php?db=odia_jatra&userid="+ Constants.USER_ID);

    }
}
