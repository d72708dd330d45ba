/*
 * Shows a paged list of videos loaded from the URL passed in the "query" extra, with the "title"
 * extra used as the action bar title. setUpRecyclerView loads page 1 and replaces the adapter,
 * both at start and on pull-to-refresh. onMoreAsked raises offset and appends the next page.
 * Tapping an item stores it in current and sends it through the click interstitial, whose close
 * handler reloads the ad and opens the player with current.
 */
package com.eltavia.odiajatra.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.eltavia.odiajatra.R;
import com.eltavia.odiajatra.adapter.VideoAdapter;
import com.eltavia.odiajatra.listener.ClickListener;
import com.eltavia.odiajatra.listener.SupreRecyclerTouchListener;
import com.eltavia.odiajatra.others.Constants;
import com.eltavia.odiajatra.parser.VideoParser;
import com.eltavia.odiajatra.pojo.Video;
import com.eltavia.odiajatra.utils.ApiCall;
import com.eltavia.odiajatra.utils.SwitchingUtil;

import org.json.JSONException;

public class MoreDATAActivity extends AppCompatActivity {
    private SuperRecyclerView moreList;
    private String query, title;
    private InterstitialAd mInterstitialAd, exitAd;
    private Video current;
    private VideoAdapter adapter;
    /**
     * A 1-based page number sent as the offset parameter. It is reset to 1 on every full reload.
     */
    private int offset = 1;

    private void makeAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.click_ad));
        mInterstitialAd.loadAd(new AdRequest.Builder()
                .build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                SwitchingUtil.goToPlayer(MoreDATAActivity.this, current);
            }
        });
    }


    /**
     * Works like the home screen's version, but here Constants.showAds stays false for 30000 ms.
     * Since the flag is shared, showing an ad here holds back ads on other screens for those 30
     * seconds.
     */
    public void showInterStial(final Video video) {
        if (mInterstitialAd.isLoaded() && Constants.showAds) {
            Constants.showAds = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Constants.showAds = true;
                }
            }, 30000);
            mInterstitialAd.show();
        } else {
            SwitchingUtil.goToPlayer(MoreDATAActivity.this, video);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        moreList = findViewById(R.id.more_list);
        makeAd();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // "&offset=N" is appended to this value, so it must already contain a query string. For a
        // query q, the second page is requested as q + "&offset=2".
        query = getIntent().getStringExtra("query");
        title = getIntent().getStringExtra("title");
        getSupportActionBar().setTitle(title);
        moreList.setLayoutManager(new LinearLayoutManager(this));
        setUpRecyclerView();
        moreList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setUpRecyclerView();
            }
        });
        moreList.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // offset is raised before the request, so the first scroll to the end asks for
                // page 2.
                offset++;
                ApiCall apiCall = new ApiCall() {
                    @Override
                    public void getData(String response) {
                        moreList.hideMoreProgress();
                        // A response of two characters or fewer is ignored.
                        if (response.length() > 2) {
                            try {
                                // New items are appended to the adapter made by setUpRecyclerView,
                                // which must already have been set.
                                adapter.add(VideoParser.getVideos(response));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                apiCall.execute(query + "&offset=" + offset);
            }
        });
        moreList.addOnItemTouchListener(new SupreRecyclerTouchListener(this, moreList, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // current is set before showInterStial because the ad's close handler plays
                // current, not the argument.
                current = adapter.getList().get(position);
                showInterStial(current);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

    }

    /**
     * Each call builds a new adapter instead of clearing the old one, so a refresh drops every
     * appended page.
     */
    private void setUpRecyclerView() {
        final ApiCall apiCall = new ApiCall() {
            @Override
            public void getData(String response) {
                moreList.hideProgress();
                moreList.setRefreshing(false);
                if (response.length() > 2) {
                    try {
                        adapter = new VideoAdapter(VideoParser.getVideos(response), MoreDATAActivity.this);
                        moreList.setAdapter(adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        };
        // offset is reset before the request, so later load-more calls continue from page 2.
        offset = 1;
        apiCall.execute(query + "&offset=" + offset);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen. Every item returns true.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
