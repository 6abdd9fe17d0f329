/*
 * Builds a list of Deal objects from the "deals" array, passing each element to a new ParseDetail.
 * A missing "deals" key or an element that is not an object stops the loop, and the deals parsed
 * so far are returned.
 */
package com.syretix.android2.api.parser.groupon;

import com.syretix.android2.api.datamodel.groupon.Deal;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseDeals {
    public ArrayList<Deal> parse(JSONObject jsonObject){
        ArrayList<Deal> deals = new ArrayList<Deal>();

        try {
            JSONArray dealsJsonArray = jsonObject.getJSONArray("deals");
            for (int i=0; i< dealsJsonArray.length();i++){
                JSONObject json = dealsJsonArray.getJSONObject(i);
                if (json != null){
                    deals.add(new ParseDetail().parse(json));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return deals;
    }
}
