/*
 * Searches videos by keyword and shows paged results, with a search-history list shown until the
 * first search. Submitting a query resets paging to the first page, records the query in history
 * and loads results. Scrolling to the end fetches the next page and appends it to the adapter.
 * Tapping a result remembers it and either shows an interstitial ad, opening the player once the
 * ad closes, or goes straight to the player when no ad is ready or ads are paused through the
 * shared Constants.showAds flag.
 */
package com.eltavia.odiajatra.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.eltavia.odiajatra.R;
import com.eltavia.odiajatra.adapter.HistoryAdapter;
import com.eltavia.odiajatra.adapter.VideoAdapter;
import com.eltavia.odiajatra.listener.ClickListener;
import com.eltavia.odiajatra.listener.SupreRecyclerTouchListener;
import com.eltavia.odiajatra.others.Constants;
import com.eltavia.odiajatra.parser.HistoryParser;
import com.eltavia.odiajatra.parser.VideoParser;
import com.eltavia.odiajatra.pojo.Video;
import com.eltavia.odiajatra.utils.ApiCall;
import com.eltavia.odiajatra.utils.SwitchingUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

public class VideoSearchActivity extends AppCompatActivity {
    private SearchView searchText;
    private SuperRecyclerView searchList,historyList;
    private TextView empty;
    /**
     * One-based page number sent as the offset parameter; 1 for a fresh search, raised by one for
     * each extra page.
     */
    private int offset=1;
    /**
     * Trimmed query shared by the first-page and next-page requests.
     */
    private String keyWord="";
    private VideoAdapter adapter;
    private InterstitialAd mInterstitialAd;
    /**
     * The result last tapped, kept so the ad close callback can open it after the interstitial.
     */
    private Video current;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The first ad starts loading as the screen opens, so one may be ready by the first tap.
        makeAd();
        searchList = findViewById(R.id.search_list);
        empty=findViewById(R.id.search_empty);
        searchList.hideProgress();
        searchList.hideMoreProgress();
        historyList= findViewById(R.id.history_list);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        historyList.hideProgress();
        historyList.setAdapter(new HistoryAdapter(this));
        searchText = findViewById(R.id.search_videos);
        searchText.setIconifiedByDefault(false);
        // With iconified off and focus requested, the search box opens expanded and ready for
        // typing.
        searchText.requestFocus();
        searchList.setLayoutManager(new LinearLayoutManager(this));
        searchText.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Blank or whitespace-only queries are ignored; returning true still marks the
                // submit as handled.
                if (!query.trim().isEmpty()) {
                    offset=1;
                    keyWord = query.trim();
                    setupRecyclerView();
                    // History stores the untrimmed query, while the request uses the trimmed one.
                    HistoryParser.addHistory(VideoSearchActivity.this,query);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the default behaviour; results load only on
                // submit.
                return false;
            }
        });
        searchList.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // The offset is raised before the request, so the first extra page asks for offset
                // 2.
                offset++;
                new ApiCall(){
                    @Override
                    public void getData(String s) {
                        searchList.hideMoreProgress();
                        if (s.length()>2){
                            try {
                                // New items are appended to the adapter built by the first-page
                                // search; a short response adds nothing, and the more-spinner is
                                // already hidden.
                                adapter.add(VideoParser.getVideos(s));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.execute("http://api.example/videoapp/getSearchVideos.php?db=odia_jatra&offset="+offset+"&userid="+Constants.USER_ID+"&keyword="+encodedKeyWord());
            }
        });
        searchList.addOnItemTouchListener(new SupreRecyclerTouchListener(this, searchList, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The position maps straight into the adapter's list because this list has no
                // header row.
                current=adapter.getList().get(position);
                showInterStial(adapter.getList().get(position));
            }
            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }
    private void showInterStial(Video video) {
        // An ad shows only when one is loaded and the shared flag allows it; otherwise navigation
        // happens at once.
        if (mInterstitialAd.isLoaded()&& Constants.showAds) {
            // The flag is cleared first and set again after 5 * 60 * 1000 = 300000 ms, so at most
            // one interstitial shows per five minutes anywhere Constants.showAds is checked.
            Constants.showAds = false;
            // allow the next interstitial only after five minutes
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Constants.showAds = true;
                }
            }, 5 * 60 * 1000);
            mInterstitialAd.show();
        } else
            SwitchingUtil.goToPlayer(this, video);
    }
    private void makeAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.click_ad));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // A new ad is requested after each close so the next allowed tap has one ready,
                // then the remembered video opens.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                SwitchingUtil.goToPlayer(VideoSearchActivity.this, current);
            }
        });
    }
    /**
     * UTF-8 form encoding keeps the keyword valid in the query string, for example "two words"
     * becomes "two+words"; if the charset is refused, the raw keyword is sent.
     */
    private String encodedKeyWord() {
        try {
            return URLEncoder.encode(keyWord, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return keyWord;
        }
    }
    /**
     * Loads the first page for the current keyword and replaces any earlier adapter, so pages
     * appended by earlier scrolling are dropped.
     */
    private void setupRecyclerView() {
        new ApiCall(){
            @Override
            public void getData(String s) {
                if (s.length()>2){
                    try {
                        // An empty array, or a response of two characters or fewer, shows the
                        // empty-results view instead of the list.
                        if (VideoParser.getVideos(s).size()>0){
                            adapter=new VideoAdapter(VideoParser.getVideos(s),VideoSearchActivity.this);
                            searchList.setAdapter(adapter);
                            searchList.hideProgress();
                            searchList.showRecycler();
                            searchList.setVisibility(View.VISIBLE);
                            empty.setVisibility(View.GONE);
                        }else {
                            searchList.setVisibility(View.GONE);
                            empty.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On malformed JSON only the spinner is hidden; the list stays visible
                        // with whatever it held.
                        searchList.hideProgress();
                    }
                }else {
                    searchList.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                }
            }
        }.execute("http://api.example/videoapp/getSearchVideos.php?db=odia_jatra&offset="+offset+"&userid="+Constants.USER_ID+"&keyword="+encodedKeyWord());
        // These steps show the results list with a spinner, hide the history list and close the
        // keyboard.
        empty.setVisibility(View.GONE);
        searchList.setVisibility(View.VISIBLE);
        searchList.showProgress();
        historyList.setVisibility(View.GONE);
        hideKeyboard(VideoSearchActivity.this);
        Log.d("search", "http://api.example/videoapp/getSearchVideos.php?db=odia_jatra&offset="+offset+"&userid="+Constants.USER_ID+"&keyword="+encodedKeyWord());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow finishes the screen, running any shared-element return
            // transition.
            supportFinishAfterTransition();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    public void setName(String name) {
        // Passing true submits the query, so it goes through the submit listener: the search runs,
        // paging resets and the query is recorded in history.
        searchText.setQuery(name,true);
    }

    /**
     * Static so any AppCompatActivity can call it; the flags value 0 hides the keyboard with no
     * conditions on how it was shown.
     */
    public static void hideKeyboard(AppCompatActivity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }
}
