/*
 * Collects Image records from the "image" array under the "images" object. Each object element
 * gives one Image holding the URL strings for its named sizes. A missing "images" or "image" key
 * is caught and yields an empty list.
 */
package com.syretix.android2.api.parser.groupon;

import com.syretix.android2.api.datamodel.groupon.Image;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseImages {
    public ArrayList<Image> parse(JSONObject jsonRoot){
        ArrayList<Image> ret = new ArrayList<Image>();
        try {
            JSONObject json = jsonRoot.getJSONObject("images");
            JSONArray array = json.getJSONArray("image");
            if(array != null){
                int len = array.length();
                for(int i = 0; i < len; i++){
                    // optJSONObject returns null for an element that is not an object, so that
                    // element is skipped instead of ending the loop.
                    json = array.optJSONObject(i);
                    if(json != null){
                        Image image = new Image();
                        // optString returns an empty string for a missing key, so an image that
                        // lists only some sizes still parses.
                        image.setThumb(json.optString("thumb"));
                        image.setGrid6(json.optString("grid6"));
                        image.setGrid15(json.optString("grid15"));
                        image.setProfile(json.optString("profile"));
                        image.setSidebar(json.optString("sidebar"));
                        image.setBig(json.optString("big"));
                        image.setSquare(json.optString("square"));
                        image.setGrid4(json.optString("grid4"));
                        image.setMedium(json.optString("medium"));
                        ret.add(image);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
