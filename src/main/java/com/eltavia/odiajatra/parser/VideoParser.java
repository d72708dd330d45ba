/*
 * Builds one Video per element of JSON array text, in order, from six string keys. An empty array
 * yields an empty list. A malformed body or any element missing one of the keys raises
 * JSONException rather than returning a partial list.
 */
package com.eltavia.odiajatra.parser;

import com.eltavia.odiajatra.pojo.Video;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class VideoParser {
    public static ArrayList<Video> getVideos(String response) throws JSONException {
        JSONArray array = new JSONArray(response);
        ArrayList<Video> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            list.add(new Video(o.getString("id"), o.getString("name"), o.getString("ytCode"),
                    o.getString("video"), o.getString("view"), o.getString("audio")));
        }
        return list;
    }
}
