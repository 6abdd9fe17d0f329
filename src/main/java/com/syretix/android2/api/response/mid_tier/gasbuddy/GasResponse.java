/*
 * Wraps the list ParseGasInfo builds from a JSON reply; its constructor declares no checked
 * exception.
 */
package com.syretix.android2.api.response.mid_tier.gasbuddy;

import com.syretix.android2.api.datamodel.gasbuddy.GasInfo;
import com.syretix.android2.api.parser.gasbuddy.ParseGasInfo;
import com.syretix.android2.api.response.APIResponse;

import java.util.ArrayList;

import org.json.JSONObject;

public class GasResponse extends APIResponse {

    private ArrayList<GasInfo> gasInfos;

    public GasResponse(JSONObject json) {
        gasInfos = new ParseGasInfo().parser(json);
    }

    public ArrayList<GasInfo> getGasInfos() {
        // Returns the parser's list itself, not a copy.
        return gasInfos;
    }

}
