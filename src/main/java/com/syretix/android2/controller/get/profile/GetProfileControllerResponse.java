/*
 * Holds a listing's detail both as a parsed Listing and as the JSON string it came from, so a
 * listener can use either form.
 */
package com.syretix.android2.controller.get.profile;

import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.controller.BusinessResponse;

public class GetProfileControllerResponse extends BusinessResponse {
	private Listing detail;
	private String json;
	
	public GetProfileControllerResponse(Listing detail, String json) {
		this.detail = detail;
		this.json = json;
	}

	public Listing getDetail() {
		return detail;
	}
	
	public String getJson() {
		return json;
	}
}
