package com.syretix.android2.api.parser;

import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.api.parser.v2.ParseMerchantDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseListings {
    
    /**
     * Parses the "Listing" array of the given object.
     * @param json
     * @return the listings, or null if there is no "Listing" array
     * @throws JSONException
     */
    public ArrayList<Listing> parse(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        
        ArrayList<Listing> ret = null;
        JSONArray array = json.optJSONArray("Listing");
        if (array != null) {
            ret = new ArrayList<Listing>();
            int len = array.length();
            for (int i = 0; i < len; i++) {
                // Entries that are not objects are skipped, so the list can be shorter than the
                // array. An empty array yields an empty list, not null. Each listing is parsed as
                // a merchant detail.
                JSONObject jsonListing = array.optJSONObject(i);
                if (jsonListing != null) {
                    ret.add(new ParseMerchantDetail().parseMerchantDetail(jsonListing));
                }
            }
        }

        return ret;
    }
}
