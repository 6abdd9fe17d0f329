/*
 * Reads the links ParseSubmitPhoto extracts from a photo-upload reply into a thumbnail URL and a
 * normal URL.
 */
package com.syretix.android2.api.response.mid_tier.bv;

import com.syretix.android2.api.parser.mid_tier.bv.ParseSubmitPhoto;
import com.syretix.android2.api.response.APIResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitPhotoResponse extends APIResponse {

    private String urlThumbnail = "";
    private String urlNormal = "";

    public SubmitPhotoResponse(JSONObject json) throws JSONException {
        ArrayList<String> links = new ParseSubmitPhoto().parse(json);
        // Only counts of one or two are used; with zero or three or more links both URLs stay "".
        if (links.size() == 2) {
            urlThumbnail = links.get(0);
            urlNormal = links.get(1);
        } else if (links.size() == 1) {
            urlThumbnail = links.get(0);
        }
    }

    public String getThumbnailUrl() {
        return urlThumbnail;
    }

    public String getNormalUrl() {
        return urlNormal;
    }
}
