/*
 * Builds the home screen from two independent requests made through ApiCall: a featured video card
 * at the top and a two-column grid of recommended videos. makeTopVideo reads the GET_EXIT_DIALOG
 * response, takes its first parsed video, and binds that video's thumbnail, name and view count to
 * the card. setUpRecommendedList asks for videos for Constants.USER_ID and installs a
 * SmallVideoAdapter once the response holds at least one video. A tap on either area goes to the
 * host HomeActivity, first through setCurrent and then through showInterStial. The view fields are
 * bound in onCreateView before either request starts, because both callbacks write to them.
 */
package com.eltavia.odiajatra.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.eltavia.odiajatra.R;
import com.eltavia.odiajatra.activities.HomeActivity;
import com.eltavia.odiajatra.adapter.SmallVideoAdapter;
import com.eltavia.odiajatra.listener.ClickListener;
import com.eltavia.odiajatra.listener.SupreRecyclerTouchListener;
import com.eltavia.odiajatra.others.Constants;
import com.eltavia.odiajatra.parser.VideoParser;
import com.eltavia.odiajatra.pojo.Video;
import com.eltavia.odiajatra.utils.ApiCall;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;

public class HomeFragment extends Fragment {

    private View root;
    private HomeActivity activity;
    private ImageView mainImage;
    private LinearLayout mainLoad;
    private Button watchButton;
    private TextView viewText, nameText;
    private SuperRecyclerView recommendedList;
    /**
     * Null until the recommended request returns a non-empty list; the grid's click handler reads
     * tapped items from this list by position.
     */
    ArrayList<Video> recommendedVideos;
    SmallVideoAdapter recommendedAdapter;
    private RelativeLayout recommendedEmpty;
    private RelativeLayout recommendedLoad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_home, container, false);
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than HomeActivity, and every tap handler relies on the cast succeeding.
        activity = (HomeActivity) getActivity();
        activity.getSupportActionBar().setTitle("");
        activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        mainImage = root.findViewById(R.id.top_image);
        viewText = root.findViewById(R.id.fav_view);
        nameText = root.findViewById(R.id.top_name);
        watchButton = root.findViewById(R.id.main_watch);
        recommendedList = root.findViewById(R.id.recommended_list);
        recommendedEmpty = root.findViewById(R.id.recommended_empty);
        recommendedLoad = root.findViewById(R.id.recommended_load);
        mainLoad = root.findViewById(R.id.card_load);
        recommendedList.setLayoutManager(new GridLayoutManager(activity, 2));
        // Both requests start here, and the code does not fix which response arrives first, so
        // each callback only touches its own views.
        makeTopVideo();
        setUpRecommendedList();
        recommendedList.addOnItemTouchListener(new SupreRecyclerTouchListener(activity, recommendedList, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Before the first response the grid has no adapter and so no rows to tap, which
                // means recommendedVideos is set whenever this handler runs.
                activity.setCurrent(recommendedVideos.get(position));
                activity.showInterStial(recommendedVideos.get(position));
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        return root;
    }

    private void setUpRecommendedList() {
        ApiCall apiCall = new ApiCall() {
            @Override
            public void getData(String result) {
                // The loader is hidden before the response is checked, so a short, empty or
                // unparsable response leaves recommendedEmpty as the layout set it.
                recommendedLoad.setVisibility(View.GONE);
                // Responses of two characters or fewer are skipped without parsing.
                if (result.length() > 2) {
                    try {
                        recommendedVideos = VideoParser.getVideos(result);
                        if (recommendedVideos.size() > 0) {
                            recommendedAdapter = new SmallVideoAdapter(VideoParser.getVideos(result), (AppCompatActivity) getActivity());
                            recommendedList.setAdapter(recommendedAdapter);
                            recommendedList.hideProgress();
                            recommendedEmpty.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        if (Constants.USER_ID != null) {
            apiCall.execute(Constants.API_URL + Constants.GET_VIDEOS_FOR_YOU + "userid=" + Constants.USER_ID);
        }
        // The log runs even when no request was made, so a null id appears as "userid=null".
        Log.d("api",Constants.API_URL + Constants.GET_VIDEOS_FOR_YOU + "userid=" + Constants.USER_ID);

    }


    private void makeTopVideo() {
        new ApiCall() {
            @Override
            public void getData(String result) {
                mainLoad.setVisibility(View.GONE);
                if (result.length() > 2) {
                    try {
                        final ArrayList<Video> mainVideo = VideoParser.getVideos(result);
                        // An empty list returns only after the loader is hidden, so the card keeps
                        // its placeholder content and gets no click handlers.
                        if (mainVideo.isEmpty()) return;
                        Picasso.with(activity).load("https://img.youtube.com/vi/" + mainVideo.get(0).getYtCode() + "/0.jpg").into(mainImage);
                        nameText.setText(mainVideo.get(0).getName());
                        viewText.setText(mainVideo.get(0).getView());
                        // mainVideo is final so the three click handlers can capture it, and each
                        // of them opens the same first video.
                        watchButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.setCurrent(mainVideo.get(0));
                                activity.showInterStial(mainVideo.get(0));
                            }
                        });
                        mainImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.setCurrent(mainVideo.get(0));
                                activity.showInterStial(mainVideo.get(0));
                            }
                        });
                        // This container is looked up from root inside the callback, so root must
                        // still hold the inflated layout when the response arrives.
                        LinearLayout lin = root.findViewById(R.id.lin);
                        lin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.setCurrent(mainVideo.get(0));
                                activity.showInterStial(mainVideo.get(0));
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute(Constants.API_URL + Constants.GET_EXIT_DIALOG);
    }


}
