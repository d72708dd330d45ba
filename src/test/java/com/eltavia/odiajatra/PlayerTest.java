/*
 * Opens VideoPPlayerActivity with the intent that the home page's Watch button builds. It then
 * reads the activity's private player, the player's cued video and the suggestions list by
 * reflection to check playback, the list's header row, favourites and sharing. The header at
 * adapter position 0 shows the current video's details, so index 0 of the backing list is adapter
 * position 1.
 */
package com.eltavia.odiajatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.eltavia.odiajatra.activities.HomeActivity;
import com.eltavia.odiajatra.activities.VideoPPlayerActivity;
import com.eltavia.odiajatra.pojo.Video;
import com.google.android.youtube.player.YouTubePlayer;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

public class PlayerTest extends AppTest {
    private VideoPPlayerActivity activity;
    private SuperRecyclerView list;

    /** The player's start, as the home page's Watch button makes it through SwitchingUtil.goToPlayer. */
    private static Intent watch() {
        HomeActivity home = home();
        home.findViewById(R.id.main_watch).performClick();
        // Needs the home page's first answers, so the API must still be running when this is
        // called.
        return shadowOf(home).getNextStartedActivity();
    }

    private void open(Intent intent) {
        activity = start(VideoPPlayerActivity.class, intent);
        list = activity.findViewById(R.id.suggested_list);
    }

    private Object player() {
        return ReflectionHelpers.getField(activity, "player");
    }

    private String cued() {
        // The ytCode most recently cued on the player object.
        return ReflectionHelpers.getField(player(), "video");
    }

    private Video suggestion(int i) {
        return ReflectionHelpers.<List<Video>>getField(activity, "list").get(i);
    }

    private View header(int id) {
        return list.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    @Test
    public void playsTheVideoListsSuggestionsAndMovesOn() {
        open(watch());
        assertEquals("vid00015838", cued());
        // Starting the activity cues the featured video and sets it playing with no user action.
        assertTrue(ReflectionHelpers.<Boolean>getField(player(), "playing"));
        assertEquals("Moonlit Courtyard", ((TextView) header(R.id.video_name)).getText().toString());
        assertEquals(R.drawable.ic_favorite_border_black_24dp, shadowOf(((ImageView) header(R.id.fav_details)).getDrawable()).getCreatedFromResId());
        // The header row plus ten suggestions.
        assertEquals(11, list.getAdapter().getItemCount());
        Video first = suggestion(0);
        // Tapping the first suggestion cues it and moves its name into the header.
        tap(list, 1);
        assertEquals(first.getYtCode(), cued());
        assertEquals(first.getName(), ((TextView) header(R.id.video_name)).getText().toString());
        YouTubePlayer.PlayerStateChangeListener events = ReflectionHelpers.getField(player(), "listener");
        // suggestion(0) is read again before each event, because the list can change after a new
        // video is cued.
        String next = suggestion(0).getYtCode();
        // With autoplay on, the end of a video cues the top suggestion, and settle() delivers any
        // answers pending after that change.
        events.onVideoEnded();
        settle();
        assertEquals(next, cued());
        next = suggestion(0).getYtCode();
        // A playback error also moves on to the top suggestion.
        events.onError(YouTubePlayer.ErrorReason.NOT_PLAYABLE);
        settle();
        assertEquals(next, cued());
        ((Switch) header(R.id.autoplay)).setChecked(false);
        // With autoplay switched off, the ended event must leave the cued video as it is.
        next = cued();
        events.onVideoEnded();
        assertEquals(next, cued());
        // The refresh must send the suggested-videos request as the next request.
        int asked = api.requests.size();
        refresh(list);
        assertTrue(api.requests.get(asked).startsWith("getSuggestedVideos.php"));
    }

    @Test
    public void anErrorBeforeTheSuggestionsArriveKeepsTheVideo() {
        Intent intent = watch();
        api.stop();
        open(intent);
        ReflectionHelpers.<YouTubePlayer.PlayerStateChangeListener>getField(player(), "listener").onError(YouTubePlayer.ErrorReason.NOT_PLAYABLE);
        assertEquals("vid00015838", cued());
        assertEquals(View.GONE, list.getProgressView().getVisibility());
    }

    @Test
    public void theHeartFlipsAndTheAnswerSetsTheFavourite() {
        open(watch());
        // The heart changes its icon before the API answers. settle() then delivers the answer and
        // its toast.
        header(R.id.fav_lin).performClick();
        assertEquals(R.drawable.ic_favorite_black_24dp, shadowOf(((ImageView) header(R.id.fav_details)).getDrawable()).getCreatedFromResId());
        settle();
        assertEquals("Added successfully", ShadowToast.getTextOfLatestToast());
        // A newly started home page lists the added favourite, so the favourite is stored on the
        // API side.
        assertEquals(1, ((SuperRecyclerView) home().findViewById(R.id.favourite_list)).getAdapter().getItemCount());
        header(R.id.fav_lin).performClick();
        assertEquals(R.drawable.ic_favorite_border_black_24dp, shadowOf(((ImageView) header(R.id.fav_details)).getDrawable()).getCreatedFromResId());
        settle();
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
    }

    /** Shares from the header, once the thumbnail's load has failed, and gives the shared intent. */
    private Intent share(int button) throws InterruptedException {
        header(button).performClick();
        // Picasso holds the target weakly: it must still be called after a collection.
        System.gc();
        // Picasso loads on its own threads, so the main looper is idled in small steps with real
        // sleeps between them, until the chooser starts or 30 seconds pass.
        long end = System.currentTimeMillis() + 30000;
        Intent chooser;
        while ((chooser = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void sharesTheNameAndLinksOfThePlayingVideo() throws Exception {
        open(watch());
        Video chosen = suggestion(0);
        tap(list, 1);
        // The expected text is the video's name, its watch link and the app's link, each on its
        // own line.
        String text = chosen.getName() + "\nhttps://www.youtube.com/watch?v=" + chosen.getYtCode()
                + "\n Download our App From https://play.google.com/store/apps/details?id=com.eltavia.odiajatra";
        Intent shared = share(R.id.share_lin);
        assertEquals(text, shared.getStringExtra(Intent.EXTRA_TEXT));
        shared = share(R.id.wa_lin);
        assertEquals(text, shared.getStringExtra(Intent.EXTRA_TEXT));
        // The second share button also names a target package.
        assertEquals("com.whatsapp", shared.getPackage());
    }
}
