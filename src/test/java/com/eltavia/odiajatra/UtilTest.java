package com.eltavia.odiajatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.eltavia.odiajatra.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(Util.SHARED_PREFS, Context.MODE_PRIVATE);

    @Test
    public void helpersKeepTheirValuesAndApplyTheLocalAdRule() {
        Util.saveUserId(app, "u7");
        assertEquals("u7", Util.getUserId(app));
        assertEquals(1, Util.getAppOpenCount(app));
        Util.updateAppOpenCount(app);
        Util.updateAppOpenCount(app);
        Util.updateAppOpenCount(app);
        assertEquals(3, Util.getAppOpenCount(app));
        Util.saveYoutubeApiKey(app, "key");
        assertEquals("key", prefs.getString(Util.YOUTUBE_API_KEY, null));
        Util.saveAppRatedToTrue(app);
        assertTrue(prefs.getBoolean(Util.IS_APP_RATED, false));

        assertFalse(Util.shouldShowLocalAdsDialog(app));
        prefs.edit().putInt(Util.LOCAL_AD_IMG_FREQUENCY, 3).apply();
        assertTrue(Util.shouldShowLocalAdsDialog(app));
        Util.updateAppOpenCount(app);
        assertFalse(Util.shouldShowLocalAdsDialog(app));
    }

    @Test
    public void copiesSharesAndLoadsTheBundledFonts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Util.copyText(app, null);
        Util.shareIntent(activity, "title", null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Util.copyText(app, "hello");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Util.shareIntent(activity, "title", "text");
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text", shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("title", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        for (String font : new String[]{Util.MUKTAVANI_SEMIBOLD, Util.MUKTAVANI_MEDIUM, Util.MUKTAVANI_BOLD}) {
            assertNotNull(Util.getTypeface(app, font));
        }
    }
}
