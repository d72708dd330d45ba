/*
 * Stand-in for the ad service's SDK, which no registry serves: it shows no ads and makes no
 * network calls. Only the members the app calls are here.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
