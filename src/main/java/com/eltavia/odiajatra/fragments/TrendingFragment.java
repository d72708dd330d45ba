/*
 * Shows trending videos in a vertical list that loads more pages as it scrolls and reloads on
 * pull-to-refresh. setupRecyclerView requests page offset 1 and replaces the adapter, while the
 * more-listener increments offset and appends each following page to that same adapter. Refresh
 * and the initial load share setupRecyclerView, and all three paths read and write the single
 * offset field. A tap takes the video from the adapter's current list and passes it to
 * HomeActivity through setCurrent and then showInterStial.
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

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.eltavia.odiajatra.R;
import com.eltavia.odiajatra.activities.HomeActivity;
import com.eltavia.odiajatra.adapter.VideoAdapter;
import com.eltavia.odiajatra.listener.ClickListener;
import com.eltavia.odiajatra.listener.SupreRecyclerTouchListener;
import com.eltavia.odiajatra.others.Constants;
import com.eltavia.odiajatra.parser.VideoParser;
import com.eltavia.odiajatra.utils.ApiCall;

import org.json.JSONException;

public class TrendingFragment extends Fragment {


    private View root;
    private SuperRecyclerView trendingList;
    private HomeActivity activity;
    private TextView empty;
    private VideoAdapter adapter;
    /**
     * This is the page number sent to the server, and it starts at 1 for the first page.
     */
    private int offset = 1;

    public TrendingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_trending, container, false);
        activity = (HomeActivity) getActivity();
        trendingList = root.findViewById(R.id.trending_list);
        empty = root.findViewById(R.id.trending_empty);
        trendingList.setLayoutManager(new LinearLayoutManager(getActivity()));
        trendingList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                offset = 1;
                setupRecyclerView();
            }
        });
        setupRecyclerView();
        trendingList.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastPosition) {
                // The offset is incremented before the request, so after the first load the first
                // more-request asks for offset=2. A short response still leaves offset advanced.
                offset++;
                ApiCall apiCall = new ApiCall() {
                    @Override
                    public void getData(String result) {
                        trendingList.hideMoreProgress();
                        if (result.length() > 2) {
                            try {
                                // This appends to the adapter created by setupRecyclerView, so it
                                // depends on the initial load having succeeded first.
                                adapter.add(VideoParser.getVideos(result));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                apiCall.execute(Constants.API_URL + Constants.GET_TRENDING + "offset=" + offset);
            }
        });
        trendingList.addOnItemTouchListener(new SupreRecyclerTouchListener(activity, trendingList, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Positions index the adapter's list, which includes pages appended by the
                // more-listener.
                activity.setCurrent(adapter.getList().get(position));
                activity.showInterStial(adapter.getList().get(position));

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        return root;
    }

    private void setupRecyclerView() {
        ApiCall apiCall = new ApiCall() {
            @Override
            public void getData(String result) {
                // Both the initial progress indicator and the refresh spinner stop before the
                // response is checked, so a skipped response still ends them.
                trendingList.hideProgress();
                trendingList.setRefreshing(false);
                if (result.length() > 2) {
                    try {
                        // When the list is empty, the empty-state text replaces the list. A
                        // non-empty result builds a new adapter, which discards any pages appended
                        // earlier.
                        if (VideoParser.getVideos(result).size() > 0) {
                            adapter = new VideoAdapter(VideoParser.getVideos(result), (AppCompatActivity) getActivity());
                            trendingList.setAdapter(adapter);
                            empty.setVisibility(View.GONE);
                        } else {
                            empty.setVisibility(View.VISIBLE);
                            trendingList.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        offset = 1;
        apiCall.execute(Constants.API_URL + Constants.GET_TRENDING + "offset=" + offset);
    }

}
