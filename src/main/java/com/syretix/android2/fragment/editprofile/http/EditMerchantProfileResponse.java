/*
 * Wraps the server's reply to a profile edit: the constructor requires a top-level "response"
 * string, and success means it equals "ok" exactly, case-sensitively.
 */
package com.syretix.android2.fragment.editprofile.http;

import com.syretix.android2.api.response.APIResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class EditMerchantProfileResponse extends APIResponse {
	private String response;

	public EditMerchantProfileResponse(String response) throws JSONException {
		JSONObject json = new JSONObject(response);
		this.response = json.getString("response");
	}
	public boolean isSucceed() {
		return "ok".equals(response);
	}

}
