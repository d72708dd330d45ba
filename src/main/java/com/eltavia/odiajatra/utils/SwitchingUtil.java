/*
 * Static navigation helpers: switchFragment swaps the fragment shown in R.id.container, and
 * goToPlayer opens VideoPPlayerActivity, passing a Video's fields as string-keyed intent extras.
 */
package com.eltavia.odiajatra.utils;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.eltavia.odiajatra.R;
import com.eltavia.odiajatra.activities.VideoPPlayerActivity;
import com.eltavia.odiajatra.pojo.Video;

public class SwitchingUtil {

    public static void switchFragment(FragmentManager manager, Fragment f, String tag){
        FragmentTransaction ft=manager.beginTransaction();
        // replace removes whatever fragments sit in the container before adding f under tag;
        // commit schedules the change rather than running it at once.
        ft.replace(R.id.container,f,tag);
        ft.commit();

    }

    public static void goToPlayer(AppCompatActivity activity, Video video){
        Intent intent=new Intent(activity, VideoPPlayerActivity.class);

        // getYtCode() is put under both "url" and "extra".
        intent.putExtra("url",video.getYtCode());
        intent.putExtra("id",video.getId());
        intent.putExtra("video",video.getVideo());
        intent.putExtra("name",video.getName());
        intent.putExtra("extra",video.getYtCode());
        activity.startActivity(intent);

    }
}
