package com.eltavia.odiajatra;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.eltavia.odiajatra.activities.HomeActivity;
import com.eltavia.odiajatra.activities.VideoPPlayerActivity;
import com.eltavia.odiajatra.others.Constants;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import videoapi.VideoApi;

/**
 * Starts the stand-in video API for each test and points the app's HTTP calls at it as their
 * proxy. The app's AsyncTasks run at once, so settle() delivers their answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected VideoApi api;

    @Before
    public void startApi() throws Exception {
        api = new VideoApi(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(api.port()));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Constants.showAds = false;
        // Picasso's threads end with each test: the next test's first use makes a new one.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /** Starts an activity as the system does, and lets the answers to its first calls arrive. */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    protected static HomeActivity home() {
        return start(HomeActivity.class, null);
    }

    protected static void settle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Checks that the activity's next start is the player with the named video, and gives it. */
    protected static Intent assertPlays(Activity from, String name) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(VideoPPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(name, intent.getStringExtra("name"));
        return intent;
    }

    /** Taps the row at an adapter position of a list, as a finger would. */
    protected static void tap(SuperRecyclerView list, int position) {
        RecyclerView rv = list.getRecyclerView();
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + 1, y = row.getTop() + 1;
        long now = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Pulls a list to refresh it. */
    protected static void refresh(SuperRecyclerView list) {
        SwipeRefreshLayout.OnRefreshListener listener =
                ReflectionHelpers.getField(list.getSwipeToRefresh(), "mListener");
        listener.onRefresh();
        settle();
    }
}
