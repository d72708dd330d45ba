/*
 * Stores texts as one comma-joined string under key "history" in the private "history"
 * preferences; addHistory appends ","+text, and getAllHistory splits it, drops the leading empty
 * piece and reverses the list so the newest text comes first.
 */
package com.eltavia.odiajatra.parser;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class HistoryParser {
    public static ArrayList<String> getAllHistory(AppCompatActivity activity) {
        String entries[]=
                activity.getSharedPreferences("history",Context.MODE_PRIVATE).getString("history", "").split(",");
        ArrayList<String> strings=new ArrayList<>(Arrays.asList(entries));
        // every entry is stored with a leading comma, so the first split element is empty
        strings.remove(0);
        // With nothing stored, "" splits to [""], so the list is already empty at this point.
        Collections.reverse(strings);
        return strings;
    }

    public static void addHistory(AppCompatActivity activity,String text)
    {
        String old_history=activity.getSharedPreferences("history",Context.MODE_PRIVATE).getString("history","");
        // Example: ",a" plus "b" gives ",a,b", which reads back as [b, a].
        old_history=old_history+","+text;
        activity.getSharedPreferences("history",Context.MODE_PRIVATE).edit().putString("history",old_history).apply();
    }
}
