/*
 * Stand-in for the YouTube player API's base activity (the real API needs the YouTube app and is
 * served by no registry). An activity that holds a YouTubePlayerView extends it.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
