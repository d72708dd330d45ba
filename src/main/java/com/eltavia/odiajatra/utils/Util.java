/*
 * Static helpers shared across the app: loading asset fonts, reading and writing values in the
 * private "sharedPrefs" preferences file, copying text to the clipboard and opening a share
 * chooser. The open counter written by updateAppOpenCount feeds shouldShowLocalAdsDialog, which
 * compares it with a stored frequency.
 */
package com.eltavia.odiajatra.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.widget.Toast;

public class Util {

   /**
    * Name of the preferences file every method here uses; the other constants are keys inside it,
    * apart from the three font file names.
    */
   public static final String SHARED_PREFS="sharedPrefs";
   public static final String USER_ID="userid";
   public static final String APP_OPEN_COUNT="appOpencount";
   public static final String MUKTAVANI_SEMIBOLD="MuktaVaani-SemiBold.ttf";
   public static final String MUKTAVANI_MEDIUM="MuktaVaani-Medium.ttf";
   public static final String MUKTAVANI_BOLD="MuktaVaani-Bold.ttf";


   public static final String LOCAL_AD_IMG_LINK="adImgLink";
   public static final String LOCAL_AD_IMG_CLICK_LINK="adImgClickLink";
   public static final String LOCAL_AD_IMG_FREQUENCY="adImgFreq";
   public static final String YOUTUBE_API_KEY="youtubeApi";
   public static final String ADS_VISIBILITY="adsVisibility";
   public static final String EXIT_IMAGE_LINK="exitImage";
   public static final String EXIT_IMAGE_CLICK_LINK="exitImageClick";
   public static final String IS_APP_RATED="isAppRated";
   public static final String VIDEO_SHARE_COUNT="videoShare";
   public static final String LOCAL_AD_IMG_TYPE="adImgType";



   /**
    * fontPath is a file name under assets/fonts, such as MUKTAVANI_BOLD; a missing file makes
    * createFromAsset throw.
    */
   public static Typeface getTypeface(Context context,String fontPath){
       return Typeface.createFromAsset(context.getAssets(),"fonts/"+fontPath);
   }

   public static void saveUserId(Context context,String userId){
       SharedPreferences.Editor editor=context.getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE).edit();
       editor.putString(USER_ID,userId);
       // apply writes to disk in the background, but later reads in this process already see the
       // new value.
       editor.apply();
   }
    public static void updateAppOpenCount(Context context){
        SharedPreferences sharedPreferences=context.getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE);
        // A missing count reads as 0, so the first call stores 1.
        int newCount=sharedPreferences.getInt(APP_OPEN_COUNT,0)+1;
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putInt(APP_OPEN_COUNT,newCount);
        editor.apply();
    }
    public static void saveYoutubeApiKey(Context context,String key){
       SharedPreferences.Editor editor=context.getSharedPreferences(Util.SHARED_PREFS,Context.MODE_PRIVATE).edit();
       editor.putString(YOUTUBE_API_KEY,key);
       editor.apply();
    }
    public static String getUserId(Context context)
    {
         // Returns "" when no id has been saved.
         return context.getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE).getString(USER_ID,"");
    }
    public static int getAppOpenCount(Context context)
    {
        // Defaults to 1 when never counted, whereas updateAppOpenCount starts from 0; both agree
        // on 1 after the first update.
        return context.getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE).getInt(APP_OPEN_COUNT,1);
    }

    public static void copyText(Context context,String text){
        // A null text is ignored: nothing is copied and no toast appears.
        if(text!=null){
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context,"Copied",Toast.LENGTH_SHORT).show();
        }


    }
    public static void shareIntent(Context context,String title,String text){
        // A null text opens no chooser.
        if(text!=null){
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");

            shareIntent.putExtra(Intent.EXTRA_SUBJECT,title);
            shareIntent.putExtra(Intent.EXTRA_TEXT,text);
            context.startActivity(Intent.createChooser(shareIntent,"Share via"));
        }

    }
    /**
     * Returns false when the frequency is unset or 0, which also avoids dividing by zero;
     * otherwise it is true on every freq-th open. Example: freq 3 gives true at counts 3, 6 and 9,
     * and false at 4 or 5; with no count stored, the default of 1 makes it true only when freq is
     * 1.
     */
    public static boolean shouldShowLocalAdsDialog(Context context){
       SharedPreferences preferences=context.getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE);
       int freq=preferences.getInt(LOCAL_AD_IMG_FREQUENCY,0);
       if(freq==0){
           return false;
       }else {
           int appOpenCount=preferences.getInt(APP_OPEN_COUNT,1);
           if(appOpenCount%freq==0){
               return true;
           }else {
               return false;
           }
       }
    }
    public static void saveAppRatedToTrue(Context context){
       SharedPreferences.Editor editor=context.getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE).edit();
       editor.putBoolean(IS_APP_RATED,true);
       editor.apply();

    }
}
