/*
 * Covers the trending, category, category-videos and favourites lists and the ad gate, each on a
 * freshly started activity. The tests count exact request strings the API saw and check list
 * sizes, progress views and started activities.
 */
package com.eltavia.odiajatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.eltavia.odiajatra.activities.HomeActivity;
import com.eltavia.odiajatra.activities.MoreDATAActivity;
import com.eltavia.odiajatra.others.Constants;
import com.eltavia.odiajatra.utils.ApiCall;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


public class ScreensTest extends AppTest {

    /**
     * Counts exact matches only, so a request with any extra parameter is not counted.
     */
    private int count(String request) {
        return (int) api.requests.stream().filter(request::equals).count();
    }

    @Test
    public void trendingListsByViewsLoadsMoreRefreshesAndPlays() {
        HomeActivity activity = home();
        SuperRecyclerView list = activity.findViewById(R.id.trending_list);
        // The home page's first trending load sends this offset=2 request exactly once.
        assertEquals(1, count("getTrendingVideos.php?db=lipi_odia_jatra&offset=2"));
        assertEquals(20, list.getAdapter().getItemCount());
        refresh(list);
        // Refreshing sends the offset=1 request, and a count of two means it had already been sent
        // once before the refresh.
        assertEquals(2, count("getTrendingVideos.php?db=lipi_odia_jatra&offset=1"));
        tap(list, 1);
        assertPlays(activity, "The Lost Crown");
        // With the API stopped, scrolling to the last of the 20 rows triggers a load-more whose
        // failed call must hide the more-progress view.
        api.stop();
        list.getRecyclerView().scrollToPosition(19);
        settle();
        assertEquals(View.GONE, list.getMoreProgressView().getVisibility());
    }

    @Test
    public void listsStopLoadingWhenTheApiAnswersNothing() {
        // Every call fails here, so each list must leave its loading state. The progress view is
        // hidden, the refresh indicator is off, favourites shows its empty view and the home card
        // loader is hidden.
        api.stop();
        HomeActivity activity = home();
        SuperRecyclerView trending = activity.findViewById(R.id.trending_list);
        assertEquals(View.GONE, trending.getProgressView().getVisibility());
        // Setting refreshing first shows that the failed refresh itself turns the indicator off.
        trending.setRefreshing(true);
        refresh(trending);
        assertFalse(trending.getSwipeToRefresh().isRefreshing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.favourite_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.card_load).getVisibility());
    }

    @Test
    public void categoriesOpenTheirVideoListWithTheirTitle() {
        HomeActivity activity = home();
        SuperRecyclerView list = activity.findViewById(R.id.category_list);
        assertEquals(5, list.getAdapter().getItemCount());
        // The row at position 1 must pass its name as the title and a query ending in subcategory
        // id 2.
        tap(list, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreDATAActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Comedy", intent.getStringExtra("title"));
        // Only the end of the query is compared, so the host part can differ.
        assertTrue(intent.getStringExtra("query").endsWith("getHomeVideosBySubCategoryId.php?db=odia_jatra&subcategoryid=2"));
    }

    @Test
    public void categoryVideosPageRefreshPlayAndClose() {
        // The query arrives complete in the intent, and the screen uses it as given.
        Intent intent = new Intent().putExtra("title", "Classic Plays").putExtra("query",
                "http://videoapi.example/appapiVideoApp2/getHomeVideosBySubCategoryId.php?db=odia_jatra&subcategoryid=1");
        MoreDATAActivity activity = start(MoreDATAActivity.class, intent);
        SuperRecyclerView list = activity.findViewById(R.id.more_list);
        assertEquals("Classic Plays", activity.getSupportActionBar().getTitle());
        assertEquals(12, list.getAdapter().getItemCount());
        refresh(list);
        // The refresh appends offset=1 to the given query, and a count of two means the same
        // request had already been sent once before the refresh.
        assertEquals(2, count("getHomeVideosBySubCategoryId.php?db=odia_jatra&subcategoryid=1&offset=1"));
        tap(list, 0);
        assertPlays(activity, "A Farmer's Oath");
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void favouritesPlayAndTheHeartRemovesUntilTheListIsEmpty() {
        // A direct ApiCall adds video 3 as a favourite for user 101 before the home page loads its
        // favourites.
        new ApiCall().execute("http://videoapi.example/a/setFavouriteVideo.php?userid=101&videoid=3");
        HomeActivity activity = home();
        SuperRecyclerView list = activity.findViewById(R.id.favourite_list);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        assertPlays(activity, "A Farmer's Oath");
        // A second favourite appears only after the list is refreshed.
        new ApiCall().execute("http://videoapi.example/a/setFavouriteVideo.php?userid=101&videoid=5");
        refresh(list);
        assertEquals(2, list.getAdapter().getItemCount());
        // Removing the row at position 0 twice empties the list, and the empty view must appear
        // only after the last removal.
        for (int left = 1; left >= 0; left--) {
            list.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fav_button).performClick();
            settle();
            assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
            assertEquals(left == 0 ? View.VISIBLE : View.GONE, activity.findViewById(R.id.favourite_empty).getVisibility());
        }
    }

    @Test
    public void adsGateThePlayerAndTheExitDialog() {
        // With ads on, Watch still starts the player but turns showAds off. Idling the looper for
        // 10 ms then lets a delayed step turn it back on.
        Constants.showAds = true;
        HomeActivity activity = home();
        activity.findViewById(R.id.main_watch).performClick();
        assertPlays(activity, "Moonlit Courtyard");
        assertFalse(Constants.showAds);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertTrue(Constants.showAds);
        // Back must still show the exit dialog while ads are on.
        activity.onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
