/*
 * Drives HomeActivity through the shared test base. Each test starts the activity with home(),
 * which waits for its first HTTP answers, and then checks what the screen shows and which requests
 * reached the API recorded in api.requests. Taps, menu clicks and dialog buttons act directly on
 * views, and the next started activity or latest dialog is read back from Robolectric's shadows.
 * Tests that stop the API check that the screens cope with failed calls, and startApi is called
 * again where a running server is needed.
 */
package com.eltavia.odiajatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.arch.lifecycle.Lifecycle;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eltavia.odiajatra.activities.AboutUSSActivity;
import com.eltavia.odiajatra.activities.HomeActivity;
import com.eltavia.odiajatra.others.Constants;
import com.eltavia.odiajatra.fragments.TrendingFragment;
import com.eltavia.odiajatra.others.NonSwipeableViewPager;
import com.eltavia.odiajatra.utils.SwitchingUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

public class HomeActivityTest extends AppTest {

    @Test
    public void firstLaunchGetsAUserIdThatALaterLaunchReuses() {
        // Fixing ANDROID_ID makes the first request predictable, because the user-id request sends
        // it as deviceid.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        home();
        // The user-id lookup must be the very first call the home screen makes, ahead of every
        // list request.
        assertEquals("getUserId.php?db=odia_jatra&deviceid=device-1", api.requests.get(0));
        String id = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).getString("id", "0");
        // The stored id falls back to "0" when absent, so a length of three or more shows that an
        // id from the API was saved.
        assertTrue(id, id.length() >= 3);
        assertEquals(id, Constants.USER_ID);
        // A second launch reads the saved id back from the "user" preferences instead of asking
        // again, which keeps the count of getUserId requests at one.
        home();
        assertEquals(id, Constants.USER_ID);
        assertEquals(1, api.requests.stream().filter(r -> r.startsWith("getUserId.php")).count());
    }

    @Test
    public void eachTabSelectsItsPageSwapsItsIconAndShowsOrHidesSearch() {
        HomeActivity activity = home();
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        NonSwipeableViewPager pager = activity.findViewById(R.id.container);
        View search = activity.findViewById(R.id.appbar_search);
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        // There are four pages, one for each bottom tab, in the same order as the tabs array
        // below.
        assertEquals(4, pager.getAdapter().getCount());
        int[] tabs = {R.id.navigation_home, R.id.navigation_trend, R.id.navigation_cat, R.id.navigation_fav};
        int[] full = {R.drawable.video_camera_full, R.drawable.trending_full, R.drawable.folder, R.drawable.heart_full_yellow};
        int[] empty = {R.drawable.video_camera_empty, R.drawable.trending_empty, R.drawable.folder_empty, R.drawable.heart_empty_white};
        // Visiting the tabs out of order and ending on home checks that each selection resets the
        // previous tab's icon and toolbar state, instead of passing only because of the starting
        // tab.
        for (int tab : new int[]{3, 1, 2, 0}) {
            navigation.setSelectedItemId(tabs[tab]);
            assertEquals(tab, pager.getCurrentItem());
            // Only the home page, index 0, hides the search button and leaves the toolbar
            // transparent, and every other page shows search over the primary colour.
            assertEquals(tab == 0 ? View.GONE : View.VISIBLE, search.getVisibility());
            assertEquals(activity.getResources().getColor(tab == 0 ? R.color.transparent : R.color.colorPrimary),
                    ((ColorDrawable) activity.findViewById(R.id.toolbar_transparent).getBackground()).getColor());
            // Exactly one icon, the selected tab's, uses its full drawable, and the other three
            // use their empty drawable.
            for (int i = 0; i < 4; i++) {
                assertEquals(i == tab ? full[i] : empty[i],
                        shadowOf(navigation.getMenu().getItem(i).getIcon()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void homePageShowsTheFeaturedVideoAndThisUsersListAndWatchPlaysIt() {
        HomeActivity activity = home();
        assertEquals("Moonlit Courtyard", ((TextView) activity.findViewById(R.id.top_name)).getText().toString());
        assertEquals("18544", ((TextView) activity.findViewById(R.id.fav_view)).getText().toString());
        com.malinskiy.superrecyclerview.SuperRecyclerView list = activity.findViewById(R.id.recommended_list);
        assertEquals(10, list.getAdapter().getItemCount());
        // The personal list is requested with the id saved at startup, so this request can only be
        // sent after the user-id answer has arrived.
        assertTrue(api.requests.toString(), api.requests.contains("getForYouVideos.php?db=lipi_odia_jatra&userid=" + Constants.USER_ID));
        // The watch button, the featured image and the layout around it must each start the player
        // with the featured video.
        for (int id : new int[]{R.id.main_watch, R.id.top_image, R.id.lin}) {
            activity.findViewById(id).performClick();
            assertPlaysFeatured(activity);
        }
        // Adapter position 1 is tapped, and the player must start with that row's video.
        tap(list, 1);
        assertPlays(activity, "The Lost Crown");
    }

    /**
     * Checks the name, url, id and video extras that every start of the featured video must carry.
     */
    private void assertPlaysFeatured(HomeActivity activity) {
        Intent intent = assertPlays(activity, "Moonlit Courtyard");
        assertEquals("vid00015838", intent.getStringExtra("url"));
        assertEquals("2", intent.getStringExtra("id"));
        assertEquals("videos/2.mp4", intent.getStringExtra("video"));
    }

    @Test
    public void backShowsTheExitDialogThatStaysOrPlaysTheFeaturedVideoAndExits() throws Exception {
        // Stopping the API first makes every call fail, so the dialog is built without a featured
        // video and its left button reads stay.
        api.stop();
        HomeActivity activity = home();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Button stay = dialog.findViewById(R.id.stayBtn);
        assertEquals("stay", stay.getText().toString());
        // With no featured video, stay only dismisses the dialog, and no activity is started.
        stay.performClick();
        assertFalse(dialog.isShowing());
        // With no videos at all the featured list is empty: the home page and the dialog still work.
        startApi();
        // Clearing the API's private video list means calls succeed but return no videos, which
        // checks the empty featured case apart from the failed-call case.
        ReflectionHelpers.<List<?>>getField(api, "videos").clear();
        home().onBackPressed();
        assertEquals("stay", ((Button) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.stayBtn)).getText().toString());
        api.stop();

        // A fresh API with its data provides a featured video, which fills the dialog's name and
        // turns the left button into Watch.
        startApi();
        activity = home();
        activity.onBackPressed();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Moonlit Courtyard", ((TextView) dialog.findViewById(R.id.exit_name)).getText().toString());
        assertEquals("Watch", ((Button) dialog.findViewById(R.id.stayBtn)).getText().toString());
        // The Watch button, the play icon and the layout around them each dismiss the dialog and
        // start the featured video, and show() runs before every click because each click closes
        // the dialog.
        for (int id : new int[]{R.id.stayBtn, R.id.exit_play, R.id.exit_lin}) {
            dialog.show();
            dialog.findViewById(id).performClick();
            assertFalse(dialog.isShowing());
            assertPlaysFeatured(activity);
        }
        // Exit must finish the activity, not only close the dialog.
        dialog.findViewById(R.id.exitBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void optionsMenuSharesOpensAboutAndRates() {
        HomeActivity activity = home();
        shadowOf(activity).clickMenuItem(R.id.action_share);
        // Share is wrapped in a chooser, so the actual share intent is read from the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share_app_title) + "\nhttps://play.google.com/store/apps/details?id=com.eltavia.odiajatra",
                share.getStringExtra(Intent.EXTRA_TEXT));
        // An image stream must be attached along with the text.
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        shadowOf(activity).clickMenuItem(R.id.action_about);
        assertEquals(AboutUSSActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.action_rate);
        Dialog rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.rating_bar)).setRating(4.5f);
        // The feedback box stays hidden for a high rating such as 4.5.
        assertEquals(View.GONE, rate.findViewById(R.id.rate_feedback).getVisibility());
        rate.findViewById(R.id.rate_submit).performClick();
        // A high rating first opens the listing through the store app's market scheme and then
        // closes the dialog.
        assertEquals("market://details?id=com.eltavia.odiajatra", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(rate.isShowing());
        // With no store app, only a browser handles the listing.
        String listing = "https://play.google.com/store/apps/details?id=com.eltavia.odiajatra";
        // Only this browser entry resolves the web listing. With checkActivities on, starting an
        // intent that no activity resolves throws, so the market start fails and the web listing
        // must be opened instead.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(listing)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.rating_bar)).setRating(4);
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_submit).performClick();
        assertEquals(listing, shadowOf(activity).getNextStartedActivity().getDataString());
        // Switched off again so the later starts in this test need no resolving activity.
        shadowOf(activity.getApplication()).checkActivities(false);

        // A low rating, 2 here, must reveal the feedback box.
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.rating_bar)).setRating(2);
        EditText feedback = rate.findViewById(R.id.rate_feedback);
        assertEquals(View.VISIBLE, feedback.getVisibility());
        // Submitting while the box is empty keeps the dialog open. Only text lets submit close it,
        // show the toast and send the review.
        rate.findViewById(R.id.rate_submit).performClick();
        assertTrue(rate.isShowing());
        feedback.setText("More songs & plays");
        rate.findViewById(R.id.rate_submit).performClick();
        assertFalse(rate.isShowing());
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        // The API keeps reviews per user id, so exactly one review text is stored for the current
        // user.
        assertEquals(Collections.singletonList("More songs & plays"), api.reviews.get(Constants.USER_ID));
    }

    @Test
    public void switchFragmentPutsTheFragmentIntoTheContainer() {
        HomeActivity activity = home();
        TrendingFragment fragment = new TrendingFragment();
        SwitchingUtil.switchFragment(activity.getSupportFragmentManager(), fragment, "trending");
        // Runs the committed transaction at once, since the fragment is neither attached nor given
        // a view before this call.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertSame(fragment, activity.getSupportFragmentManager().findFragmentByTag("trending"));
        // The fragment's view must sit directly inside the pager container, whose id
        // switchFragment targets.
        assertSame(activity.findViewById(R.id.container), fragment.getView().getParent());
    }
}
