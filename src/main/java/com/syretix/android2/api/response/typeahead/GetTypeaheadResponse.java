/*
 * Turns a typeahead JSON reply into a list of strings, filled in reply order inside the
 * constructor.
 */
package com.syretix.android2.api.response.typeahead;

import com.syretix.android2.api.response.APIResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Suggestions of a typeahead reply, e.g. {"suggestions":["pizza","pizza hut"]}.
 */
public class GetTypeaheadResponse extends APIResponse {

    private ArrayList<String> result = new ArrayList<String>();

    public GetTypeaheadResponse(String response) throws Exception {
        // A reply with no "suggestions" array makes the constructor throw, so no response object
        // is returned for it.
        JSONArray suggestions = new JSONObject(response).getJSONArray("suggestions");
        for (int i = 0; i < suggestions.length(); i++) {
            result.add(suggestions.getString(i));
        }
    }

    public ArrayList<String> getResult() {
        return result;
    }
}
