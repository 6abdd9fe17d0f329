/*
 * Parses an update-check reply from a raw JSON string and reports whether the client is marked
 * deprecated.
 */
package com.syretix.android2.api.response;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdateResponse extends APIResponse {

    private String response = "";
    private String link = "";

    public CheckUpdateResponse(String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            response = jsonObject.getString("response");
            // optString yields "" when upgrade_link is absent; if "response" is missing, getString
            // throws first and the link is never read.
            link = jsonObject.optString("upgrade_link");
        } catch (JSONException e) {
            // do nothing.
        }
    }

    public boolean isDeprecated() {
        // Exact, case-sensitive match; after a parse failure response stays "", so this is false.
        return "deprecated".equals(response);
    }

    public String getUpgradeLink() {
        return link;
    }
}
