/*
 * Plays a YouTube video in a player view and lists suggested videos beneath it, fetched from the
 * server for the current video id. The intent extras seed the current video's fields, and the
 * player cues that video once initialized and starts it when loaded. Choosing a suggestion, a
 * video ending with autoplay on, or a playback error all go through chooseVideo. It swaps in the
 * new video's fields, reloads the suggestions for the new id and cues the new video.
 */
package com.eltavia.odiajatra.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.eltavia.odiajatra.R;
import com.eltavia.odiajatra.adapter.SuggestedAdapter;
import com.eltavia.odiajatra.listener.ClickListener;
import com.eltavia.odiajatra.listener.SupreRecyclerTouchListener;
import com.eltavia.odiajatra.others.Constants;
import com.eltavia.odiajatra.parser.VideoParser;
import com.eltavia.odiajatra.pojo.Video;
import com.eltavia.odiajatra.utils.ApiCall;
import com.eltavia.odiajatra.viewholder.PlayerDetailsViewHolder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPPlayerActivity extends YouTubeBaseActivity {
    /**
     * Fields of the video now playing: url holds the YouTube code given to cueVideo, id keys the
     * suggestions request, and all four are passed to SuggestedAdapter.
     */
    private String url,id,video,name;
    private YouTubePlayer player;
    private YouTubePlayerView playerView;
    private SuperRecyclerView suggestedList;
    /**
     * Suggestions from the last successful response; null until the first one arrives, which
     * chooseVideo checks.
     */
    private ArrayList<Video>list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        playerView=findViewById(R.id.player);
        url=getIntent().getStringExtra("url");
        id=getIntent().getStringExtra("id");
        video=getIntent().getStringExtra("video");
        name=getIntent().getStringExtra("name");
        // player stays null until initialization succeeds, so taps on suggestions before then are
        // ignored.
        setUpYoutubePlayer();
        suggestedList=findViewById(R.id.suggested_list);
        suggestedList.setLayoutManager(new LinearLayoutManager(this));
        suggestedList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setUpRecyclerView();
            }
        });
        suggestedList.addOnItemTouchListener(new SupreRecyclerTouchListener(this, suggestedList, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // position 0 is the details header, list items start at 1
                if (position!=0&&player!=null)
                    chooseVideo(position-1);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        setUpRecyclerView();
    }

    /**
     * Position indexes list with no header offset, so 0 is the first suggestion, which the
     * end-of-video and error callbacks pick.
     */
    private void chooseVideo(int position){
        // Guards against a tap or callback arriving before suggestions have loaded, or with a
        // position past the end.
        if (list==null||position>=list.size()) return;
        id=list.get(position).getId();
        url=list.get(position).getYtCode();
        video=list.get(position).getVideo();
        name=list.get(position).getName();
        // Reloads suggestions for the new id so the list matches the video now cued.
        setUpRecyclerView();
        player.cueVideo(url);
        player.play();
    }

    private void setUpYoutubePlayer() {
        playerView.initialize("video", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                player = youTubePlayer;
                player.cueVideo(url);
                player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onLoaded(String s) {
                        // Every video that finishes loading starts at once, both the first one and
                        // those cued by chooseVideo.
                        player.play();
                    }

                    @Override
                    public void onAdStarted() {

                    }

                    @Override
                    public void onVideoStarted() {

                    }

                    @Override
                    public void onVideoEnded() {
                        // Autoplay is read from the static details holder instance; when that is
                        // null, such as after onDestroy, playback simply stops.
                        if (PlayerDetailsViewHolder.inst!=null&&PlayerDetailsViewHolder.inst.isAutoPlay())
                            chooseVideo(0);
                    }

                    @Override
                    public void onError(YouTubePlayer.ErrorReason errorReason) {
                        // On any playback error the first suggestion is played instead.
                        chooseVideo(0);
                    }
                });
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult
                    youTubeInitializationResult) {
                youTubeInitializationResult.getErrorDialog(VideoPPlayerActivity.this, 1).show();
            }
        });
    }

    /**
     * Hides the list and shows progress until the response arrives; the same call serves first
     * load, swipe refresh and video changes.
     */
    private void setUpRecyclerView() {
        suggestedList.hideRecycler();
        suggestedList.showProgress();
        new ApiCall(){
            @Override
            public void getData(String s) {
                suggestedList.hideProgress();
                suggestedList.setRefreshing(false);
                // A response of two characters or fewer, such as "{}", leaves the list hidden with
                // its progress stopped.
                if (s.length()>2){
                    try {
                        // The response is an object whose "videos" field is read as a string for
                        // VideoParser and whose "isFavourite" flag goes to the adapter.
                        list= VideoParser.getVideos(new JSONObject(s).getString("videos"));
                        suggestedList.setAdapter(new SuggestedAdapter(list,VideoPPlayerActivity.this,url,id,video,name,url,new JSONObject(s).getBoolean("isFavourite")));
                        suggestedList.showRecycler();
                    } catch (JSONException e) {
                        // Malformed JSON is reported as a short toast with the parser's message.
                        Toast.makeText(VideoPPlayerActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.execute("http://api.example/videoapp/getSuggestedVideos.php?db=odia_jatra&videoid="+id+"&userid="+Constants.USER_ID);
        Log.d("ContentValues", "setUpRecyclerView: "+"http://api.example/videoapp/getSuggestedVideos.php?db=odia_jatra&videoid="+id+"&userid="+Constants.USER_ID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static holder so the player callbacks stop reading a view from this destroyed
        // screen.
        PlayerDetailsViewHolder.inst=null;
    }
}
