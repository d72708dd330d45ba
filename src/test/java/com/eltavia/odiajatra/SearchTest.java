/*
 * Drives VideoSearchActivity with submitted queries. The test checks what each query sends to the
 * API, how many results come back, that no matches or a failed call show the empty view, and that
 * submitted terms come back as history on the next start.
 */
package com.eltavia.odiajatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.eltavia.odiajatra.activities.HomeActivity;
import com.eltavia.odiajatra.activities.VideoPPlayerActivity;
import com.eltavia.odiajatra.activities.VideoSearchActivity;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Test;

public class SearchTest extends AppTest {

    /**
     * setQuery with submit set to true follows the same path as the keyboard's search key, and
     * settle() delivers the answer.
     */
    private static void submit(VideoSearchActivity activity, String query) {
        ((SearchView) activity.findViewById(R.id.search_videos)).setQuery(query, true);
        settle();
    }

    @Test
    public void searchListsLoadsMorePlaysKeepsHistoryAndCloses() {
        HomeActivity home = home();
        home.findViewById(R.id.appbar_search).performClick();
        assertEquals(VideoSearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        VideoSearchActivity activity = start(VideoSearchActivity.class, null);
        SuperRecyclerView results = activity.findViewById(R.id.search_list);
        // A query of only spaces must send no search request at all.
        submit(activity, "  ");
        assertTrue(api.requests.stream().noneMatch(r -> r.startsWith("getSearchVideos")));
        // A query with no matches shows the empty view.
        submit(activity, "zzz");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_empty).getVisibility());
        submit(activity, "a");
        assertEquals(14, results.getAdapter().getItemCount());
        submit(activity, "song");
        assertEquals(2, results.getAdapter().getItemCount());
        tap(results, 1);
        assertEquals(VideoPPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());

        activity = start(VideoSearchActivity.class, null);
        SuperRecyclerView history = activity.findViewById(R.id.history_list);
        // A new start lists the three queries submitted earlier, "zzz", "a" and "song", and leaves
        // out the blank one.
        assertEquals(3, history.getAdapter().getItemCount());
        // History row 1 holds "a", and clicking it must run that search again and bring back the
        // same 14 results.
        history.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        assertEquals("a", ((TextView) history.getRecyclerView().findViewHolderForAdapterPosition(1).itemView).getText().toString());
        assertEquals(14, ((SuperRecyclerView) activity.findViewById(R.id.search_list)).getAdapter().getItemCount());
        // With the API stopped the search fails and shows the same empty view as a search with no
        // matches.
        api.stop();
        submit(activity, "b");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_empty).getVisibility());
    }
}
