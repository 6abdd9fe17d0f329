/*
 * Returns the "url" of each entry in the Photo, Sizes, Size array of a photo-submission response.
 * A missing level or "url" key ends parsing, and the URLs gathered up to that point are returned,
 * possibly none.
 */
package com.syretix.android2.api.parser.mid_tier.bv;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseSubmitPhoto {
    public ArrayList<String> parse(JSONObject jsonBVResponse){
        ArrayList<String> urls = new ArrayList<String>();
        try {
            // All three levels must exist, or the catch below returns an empty list.
            JSONArray jsonArray =
                    jsonBVResponse.
                    getJSONObject("Photo").
                    getJSONObject("Sizes").
                    getJSONArray("Size");
            if(jsonArray != null){
                int count = jsonArray.length();
                for(int i = 0; i < count; i++){
                    JSONObject json = jsonArray.getJSONObject(i);
                    if(json != null){
                        urls.add(json.getString("url"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return urls;
    }
}
