/*
 * Response for a merchant menu call. The constructor passes the entire JSON object to
 * ParseMenuDetails and keeps the resulting list of menu details for getMenuList to return.
 */
package com.syretix.android2.api.response.mid_tier.menu;

import com.syretix.android2.api.datamodel.MenuDetail;
import com.syretix.android2.api.parser.mid_tier.menu.ParseMenuDetails;
import com.syretix.android2.api.response.APIResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantMenuResponse extends APIResponse {

    private ArrayList<MenuDetail> menuDetails;

    public MerchantMenuResponse(JSONObject jObj) throws JSONException {
        menuDetails = new ParseMenuDetails().parse(jObj);
    }

    public ArrayList<MenuDetail> getMenuList() {
        return menuDetails;
    }
}
