package com.eltavia.odiajatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.TextView;

import com.eltavia.odiajatra.activities.HomeActivity;
import com.eltavia.odiajatra.activities.VideoPPlayerActivity;
import com.eltavia.odiajatra.others.Constants;
import com.eltavia.odiajatra.others.NonSwipeableViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class HomeActivityTest extends AppTest {

    private HomeActivity launch() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        return activity;
    }

    @Test
    public void firstLaunchGetsAUserIdThatALaterLaunchReuses() {
        launch();
        String id = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).getString("id", "0");
        assertTrue(id, id.length() >= 3);
        assertEquals(id, Constants.USER_ID);
        launch();
        assertEquals(id, Constants.USER_ID);
        assertEquals(1, api.requests.stream().filter(r -> r.startsWith("getUserId.php")).count());
    }

    @Test
    public void eachTabSelectsItsPageSwapsItsIconAndShowsOrHidesSearch() {
        HomeActivity activity = launch();
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        NonSwipeableViewPager pager = activity.findViewById(R.id.container);
        View search = activity.findViewById(R.id.appbar_search);
        assertEquals(4, pager.getAdapter().getCount());
        int[] tabs = {R.id.navigation_home, R.id.navigation_trend, R.id.navigation_cat, R.id.navigation_fav};
        int[] full = {R.drawable.video_camera_full, R.drawable.trending_full, R.drawable.folder, R.drawable.heart_full_yellow};
        int[] empty = {R.drawable.video_camera_empty, R.drawable.trending_empty, R.drawable.folder_empty, R.drawable.heart_empty_white};
        for (int tab : new int[]{3, 1, 2, 0}) {
            navigation.setSelectedItemId(tabs[tab]);
            assertEquals(tab, pager.getCurrentItem());
            assertEquals(tab == 0 ? View.GONE : View.VISIBLE, search.getVisibility());
            for (int i = 0; i < 4; i++) {
                assertEquals(i == tab ? full[i] : empty[i],
                        shadowOf(navigation.getMenu().getItem(i).getIcon()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void homePageShowsTheFeaturedVideoAndThisUsersListAndWatchPlaysIt() {
        HomeActivity activity = launch();
        assertEquals("Moonlit Courtyard", ((TextView) activity.findViewById(R.id.top_name)).getText().toString());
        assertEquals("18544", ((TextView) activity.findViewById(R.id.fav_view)).getText().toString());
        com.malinskiy.superrecyclerview.SuperRecyclerView list = activity.findViewById(R.id.recommended_list);
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(api.requests.toString(), api.requests.contains("getForYouVideos.php?db=lipi_odia_jatra&userid=" + Constants.USER_ID));
        activity.findViewById(R.id.main_watch).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Moonlit Courtyard", intent.getStringExtra("name"));
        assertEquals("2", intent.getStringExtra("id"));
    }
}
