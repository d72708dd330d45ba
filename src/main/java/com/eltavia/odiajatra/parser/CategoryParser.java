/*
 * Turns JSON array text into Category objects in array order, reading each element's id, name and
 * image as strings. An empty array gives an empty list, and a body that is not an array or an
 * element missing a key throws JSONException.
 */
package com.eltavia.odiajatra.parser;

import com.eltavia.odiajatra.pojo.Category;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class CategoryParser {
    public static ArrayList<Category> getCategory(String response) throws JSONException {
        JSONArray array = new JSONArray(response);
        ArrayList<Category> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            list.add(new Category(o.getString("id"), o.getString("name"), o.getString("image")));
        }
        return list;
    }
}
