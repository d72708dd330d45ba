/*
 * Runs the app's main screen: a four-page pager driven by a bottom navigation bar, an options menu
 * for share, about and rate, and an exit flow reached by the back key. On first launch it gets a
 * user id from the server, keyed on the device's ANDROID_ID, and caches it in shared preferences
 * and Constants.USER_ID. Two interstitial ads gate actions. The click ad stands in front of video
 * playback and the exit ad in front of the exit dialog, and each reloads itself when closed before
 * doing the action it delayed. The video to play after an ad is kept in current, and
 * Constants.showAds is a throttle flag shared with other screens. onCreate fixes the order of
 * setup: views first, then listeners, ads, the exit dialog and the pager.
 */
package com.eltavia.odiajatra.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.eltavia.odiajatra.R;
import com.eltavia.odiajatra.fragments.CategoriesFragment;
import com.eltavia.odiajatra.fragments.FavouriteFragment;
import com.eltavia.odiajatra.fragments.HomeFragment;
import com.eltavia.odiajatra.fragments.TrendingFragment;
import com.eltavia.odiajatra.others.Constants;
import com.eltavia.odiajatra.others.NonSwipeableViewPager;
import com.eltavia.odiajatra.parser.VideoParser;
import com.eltavia.odiajatra.pojo.Video;
import com.eltavia.odiajatra.utils.ApiCall;
import com.eltavia.odiajatra.utils.SwitchingUtil;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONException;

public class HomeActivity extends AppCompatActivity {
    /**
     * Set in onCreate so the running activity can be reached statically, and cleared in onDestroy
     * while it still names this activity.
     */
    public static HomeActivity inst;
    private BottomNavigationView navigation;
    private FragmentManager fragmentManager;
    private MenuItem trendingMenu;
    private MenuItem homeMenu;
    private MenuItem categoriesMenu;
    private MenuItem favMenu;
    private Toolbar transparentToolbar;
    private EditText searchText;
    private NonSwipeableViewPager slider;
    /**
     * mInterstitialAd is shown before a chosen video plays, and exitAd before the exit dialog.
     * Each one requests a new ad in its onAdClosed so the next use can show one.
     */
    private InterstitialAd mInterstitialAd,exitAd;
    /**
     * The video played when the click ad closes. showInterStial passes its argument to the player
     * only when no ad is shown. When an ad is shown, playback uses this field instead, so
     * setCurrent must be called first.
     */
    private Video current;
    /**
     * Built once in makeExitDialog and reused by every showExitDialog call, so changes that the
     * server response makes to its views persist.
     */
    private AlertDialog alert;
    private AlertDialog.Builder dialogBuilder;


    public void setCurrent(Video current) {
        this.current = current;
    }

    /**
     * The steps run in a fixed order. initViews must come before searchText or navigation is
     * touched. The ads and makeExitDialog must be ready before a back press can reach
     * onBackPressed or showExitDialog.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView. The overlay lets the
        // transparent toolbar sit over the home page's content.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

        setContentView(R.layout.activity_home);
        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        // "0" is the default and means no id has been cached yet.
        Constants.USER_ID = getSharedPreferences("user", MODE_PRIVATE)
                .getString("id", "0");
        // A new id is requested only while none is cached. A failed request leaves "0", so the
        // request is tried again on the next launch.
        if (Constants.USER_ID.equals("0")) {
            ApiCall call = new ApiCall() {
                @Override
                public void getData(String response) {
                    // Responses of two characters or fewer are treated as empty or failed and are
                    // ignored.
                    if (response.length() > 2) {

                        Constants.USER_ID = response;

                        getSharedPreferences("user", MODE_PRIVATE).edit().putString("id", response)
                                .apply();
                        Log.e("user_id", response);

                    }
                }
            };
            // The device is identified by Settings.Secure.ANDROID_ID, which is appended as the
            // deviceid parameter.
            call.execute("http://videoapi.example/appapi/getUserId.php?db=odia_jatra&deviceid="
                    + Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID));
        }
        initViews();
        searchText.setVisibility(View.GONE);
        inst = this;
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        fragmentManager = getSupportFragmentManager();
        setSupportActionBar(transparentToolbar);
        makeAd();
        makeExitAd();
        makeExitDialog();
        setUpSlider();
        // Page 0 is the home page, which matches the hidden search field and the default
        // navigation selection.
        slider.setCurrentItem(0);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (inst == this) {
            inst = null;
        }
    }

    private void setUpSlider() {
        // A limit of 10 is more than the 4 pages, so every fragment is kept alive once created and
        // holds its state across tab switches.
        slider.setOffscreenPageLimit(10);
        slider.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            // Positions 0 to 3 map to home, trending, categories and favourites, in the same order
            // as the navigation items read in initViews. Any other position falls back to home.
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new HomeFragment();
                    case 1:
                        return new TrendingFragment();
                    case 2:
                        return new CategoriesFragment();
                    case 3:
                        return new FavouriteFragment();
                    default:
                        return new HomeFragment();
                }
            }

            @Override
            public int getCount() {
                // This must equal the number of bottom navigation items, since each tab selects a
                // page by index.
                return 4;
            }
        });
    }

    /**
     * Creates the click ad and starts loading it at once, so it may already be loaded by the first
     * tap.
     */
    private void makeAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.click_ad));
        mInterstitialAd.loadAd(new AdRequest.Builder()
                .build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
                public void onAdLoaded() {
                    Log.i("AdMob", "Home Interstitial ad loaded Successfully");
                // Code to be executed when an ad finishes loading.
            }

            @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.i("AdMob", "Home Interstitial ad Failed to load");

                // Code to be executed when an ad request fails.
            }

            @Override
                public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
                public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
                public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            // A new ad is requested before the player opens, so the next tap can show one. The
            // player gets current, not the video that was passed to showInterStial.
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                SwitchingUtil.goToPlayer(HomeActivity.this, current);
            }
        });
    }

    private void makeExitAd() {
        exitAd = new InterstitialAd(this);
        exitAd.setAdUnitId(getResources().getString(R.string.exit_ad));
        exitAd.loadAd(new AdRequest.Builder()
                .build());
        exitAd.setAdListener(new AdListener() {
            @Override
                public void onAdLoaded() {
                    Log.i("AdMob", "Exit Interstitial ad loaded Successfully");
                // Code to be executed when an ad finishes loading.
            }

            @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.i("AdMob", "Exit Interstitial ad Failed to load");

                // Code to be executed when an ad request fails.
            }

            @Override
                public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
                public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
                public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            // The exit dialog still appears after the ad is closed, so a back press always ends at
            // the dialog.
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                exitAd.loadAd(new AdRequest.Builder().build());
                showExitDialog();
            }
        });
    }

    /**
     * The ad is shown only if it is loaded and Constants.showAds is true. showAds is cleared and
     * then set back to true after 10 ms by a Handler on the calling thread's looper. If either
     * check fails, the player opens directly with video.
     */
    public void showInterStial(final Video video) {
        if (mInterstitialAd.isLoaded() && Constants.showAds) {
            Constants.showAds = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Constants.showAds = true;
                }
            }, 10);
            mInterstitialAd.show();
        } else {
            SwitchingUtil.goToPlayer(HomeActivity.this, video);
        }
    }

    /**
     * resetMenus first gives all four items their empty icons, then the chosen item gets its
     * filled icon. Home hides the search field and makes the action bar transparent. The other
     * three tabs show search and colour the bar with colorPrimary.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            resetMenus();
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    slider.setCurrentItem(0);
                    item.setIcon(getResources().getDrawable(R.drawable.video_camera_full));
                    searchText.setVisibility(View.GONE);
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

                    return true;
                case R.id.navigation_trend:
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

                    searchText.setVisibility(View.VISIBLE);
                    slider.setCurrentItem(1);
                    item.setIcon(getResources().getDrawable(R.drawable.trending_full));

                    return true;
                case R.id.navigation_cat:
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

                    slider.setCurrentItem(2);
                    item.setIcon(getResources().getDrawable(R.drawable.folder));
                    searchText.setVisibility(View.VISIBLE);
                    return true;
                case R.id.navigation_fav:
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

                    searchText.setVisibility(View.VISIBLE);

                    slider.setCurrentItem(3);
                    item.setIcon(getResources().getDrawable(R.drawable.heart_full_yellow));
                    return true;


            }
            // Unknown item ids also return true, so the item is still shown as selected.
            return true;
        }

    };

    /**
     * Builds the dialog in a fallback state first: the name and featured area are hidden, and the
     * button reads "stay" and closes the dialog. A featured video is then fetched in the
     * background. If the response parses, the dialog shows that video's thumbnail and name. The
     * play icon, the featured area and the button then all open VideoPPlayerActivity with the
     * first video's url, id, video and name extras.
     */
    private void makeExitDialog() {
        dialogBuilder = new AlertDialog.Builder(this);
        final View view = LayoutInflater.from(this).
                inflate(R.layout.exit_dialog, null);
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(true);
        alert = dialogBuilder.create();

        final ImageView img = view.findViewById(R.id.exit_image);
        final Button stayButton = view.findViewById(R.id.stayBtn);
        final Button exitButton = view.findViewById(R.id.exitBtn);
        final ImageView playButton = view.findViewById(R.id.exit_play);
        final TextView nameText = view.findViewById(R.id.exit_name);
        nameText.setVisibility(View.GONE);
        final RelativeLayout rel = view.findViewById(R.id.exit_rel);
        final LinearLayout lin = view.findViewById(R.id.exit_lin);
        // The featured area stays hidden until a response parses, so a failed fetch leaves a plain
        // stay-or-exit dialog.
        rel.setVisibility(View.GONE);

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit finishes the activity itself instead of calling super.onBackPressed, so no
                // further ad or dialog is shown.
                HomeActivity.this.finish();
            }
        });
        stayButton.setText("stay");
        stayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });

        ApiCall apiCall = new ApiCall() {
            @Override
            public void getData(String response) {
                if (response.length() > 2) {
                    try {
                        // Only the first parsed video is used, for the thumbnail, the name and all
                        // three launch handlers.
                        final ArrayList<Video> list = VideoParser.getVideos(response);
                        if (list.isEmpty()) return;
                        // The thumbnail is loaded from YouTube's image host using the video's
                        // YouTube code. Both Picasso callbacks are empty, so a failed load just
                        // leaves the image unchanged.
                        Picasso.with(view.getContext())
                                .load("https://img.youtube.com/vi/" + list.get(0).getYtCode() + "/0.jpg")
                                .into(img, new com.squareup.picasso.Callback() {

                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });
                        rel.setVisibility(View.VISIBLE);
                        nameText.setText(list.get(0).getName());
                        nameText.setVisibility(View.VISIBLE);
                        playButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog is cancelled before the player starts, so it is not
                                // still showing when the user comes back.
                                alert.cancel();
                                startActivity(new Intent(HomeActivity.this, VideoPPlayerActivity.class)
                                        .putExtra("url", list.get(0).getYtCode())
                                        .putExtra("id", list.get(0).getId())
                                        .putExtra("video", list.get(0).getVideo())
                                        .putExtra("name", list.get(0).getName()));
                            }
                        });
                        lin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alert.cancel();
                                startActivity(new Intent(HomeActivity.this, VideoPPlayerActivity.class)
                                        .putExtra("url", list.get(0).getYtCode())
                                        .putExtra("id", list.get(0).getId())
                                        .putExtra("video", list.get(0).getVideo())
                                        .putExtra("name", list.get(0).getName()));
                            }
                        });
                        // Once there is a featured video, the stay button becomes "Watch" and its
                        // listener is replaced. From then on it plays the video instead of only
                        // closing the dialog.
                        stayButton.setText("Watch");
                        stayButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alert.cancel();
                                startActivity(new Intent(HomeActivity.this, VideoPPlayerActivity.class)
                                        .putExtra("url", list.get(0).getYtCode())
                                        .putExtra("id", list.get(0).getId())
                                        .putExtra("video", list.get(0).getVideo())
                                        .putExtra("name", list.get(0).getName()));
                            }
                        });


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        apiCall.execute("http://videoapi.example/appapi/getExitDialog.php?db=odia_jatra&");

    }

    /**
     * super is never called, so the back key by itself never closes the activity. Only the
     * dialog's Exit button does.
     */
    @Override
    public void onBackPressed() {

        // Unlike showInterStial, this path does not clear Constants.showAds, so showing the exit
        // ad does not hold back the click ad.
        if (exitAd.isLoaded() & Constants.showAds) {
            exitAd.show();
        } else {
            showExitDialog();
        }
    }

    private void showExitDialog() {
        alert.show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    /**
     * Every item, handled or not, returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                shareIt();
                break;


            case R.id.action_about:
                startActivity(new Intent(this, AboutUSSActivity.class));//about app

                break;

            case R.id.action_rate:
                showRateDialog();
                break;


        }

        return true;
    }

    /**
     * A BitmapDrawable gives back its own bitmap. Any other drawable is drawn into a new ARGB_8888
     * bitmap at its intrinsic size. For example, a 48×48 vector icon becomes a 48×48 bitmap drawn
     * over the full canvas.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * The share text is the share title, a newline, then the store-link string with the package
     * name added. The launcher icon is attached as an image.
     */
    private void shareIt() {
        String shareBody = getResources().getString(R.string.share_app_title) +
                "\n" + getResources().getString(R.string.playstore_app_link) + getPackageName();
        Bitmap icon = drawableToBitmap(getResources().getDrawable(R.mipmap.ic_launcher));
        Intent share = new Intent(Intent.ACTION_SEND);

        share.setType("image/jpeg");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        // insertImage saves the bitmap to the shared media store and returns a content URI string.
        // That URI is what lets the receiving app read the attached image.
        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), icon, "Title", null));
        share.putExtra(Intent.EXTRA_STREAM, uri);

        share.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(share, "Share Image using"));
    }

    /**
     * A rating of 4 or more hides the feedback field, and submit then opens the store listing. A
     * lower rating shows the field, and submit sends only feedback that is not empty. For example,
     * 3.5 stars with empty text shows the field, sends nothing and keeps the dialog open.
     */
    private void showRateDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_rate);
        final EditText suggestionET = dialog.findViewById(R.id.rate_feedback);
        RatingBar ratingBar = dialog.findViewById(R.id.rating_bar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating >= 4) {
                    suggestionET.setVisibility(View.GONE);
                } else {
                    suggestionET.setVisibility(View.VISIBLE);
                }
            }
        });

        TextView submit = dialog.findViewById(R.id.rate_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ratingBar.getRating() >= 4) {
                    try {
                        // The market: scheme opens the Play Store app. If no activity can handle
                        // it, the web listing is opened instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                    dialog.dismiss();
                } else {
                    suggestionET.setVisibility(View.VISIBLE);
                    String feedback = suggestionET.getText().toString();
                    if (!feedback.isEmpty()) {
                        // Uri.encode escapes the feedback text so characters such as spaces or '&'
                        // cannot break the query. The review is tied to Constants.USER_ID, which
                        // is "0" if no id has been obtained.
                        new ApiCall().execute("http://videoapi.example/appapi/saveReview.php?db=odia_jatra&userid="
                                + Constants.USER_ID + "&review=" + Uri.encode(feedback));
                        dialog.dismiss();
                        Toast.makeText(HomeActivity.this, "Thank you for your feedback", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        dialog.show();

    }

    /**
     * The menu items are taken by position 0 to 3, so the order of the menu resource must match
     * the pager pages. This must run before any field set here is used.
     */
    private void initViews() {
        navigation = findViewById(R.id.navigation);
        homeMenu = navigation.getMenu().getItem(0);
        trendingMenu = navigation.getMenu().getItem(1);
        categoriesMenu = navigation.getMenu().getItem(2);
        favMenu = navigation.getMenu().getItem(3);
        transparentToolbar = findViewById(R.id.toolbar_transparent);
        searchText = findViewById(R.id.appbar_search);
        slider = findViewById(R.id.container);
    }

    /**
     * Sets every tab to its empty icon. The navigation listener calls it before it fills in the
     * selected tab's icon.
     */
    private void resetMenus() {
        homeMenu.setIcon(getResources().getDrawable(R.drawable.video_camera_empty));
        trendingMenu.setIcon(getResources().getDrawable(R.drawable.trending_empty));
        categoriesMenu.setIcon(getResources().getDrawable(R.drawable.folder_empty));
        favMenu.setIcon(getResources().getDrawable(R.drawable.heart_empty_white));
    }

    /**
     * Public and takes the tapped view, which becomes the shared element named "search" in the
     * scene transition to VideoSearchActivity.
     */
    public void search(View view) {
        Intent intent = new Intent(this, VideoSearchActivity.class);
        ActivityOptionsCompat options = ActivityOptionsCompat.
                makeSceneTransitionAnimation(this, view, "search");
        startActivity(intent, options.toBundle());
    }
}
