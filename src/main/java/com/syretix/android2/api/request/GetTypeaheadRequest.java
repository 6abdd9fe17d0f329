/*
 * Sends the keyword as the "prefix" parameter against the environment in DeviceInfo.typeahead,
 * with no caching. Each reply is wrapped in a GetTypeaheadResponse for the response handler. The
 * class is abstract, so a subclass is needed to issue the request.
 */
package com.syretix.android2.api.request;

import com.syretix.android2.api.CallAPIWithEnvironment;
import com.syretix.android2.api.Environment;
import com.syretix.android2.api.response.typeahead.GetTypeaheadResponse;

import java.util.HashMap;

/**
 * Send typeahead request.
 */
public abstract class GetTypeaheadRequest extends CallAPIWithEnvironment<GetTypeaheadResponse> {

	private String keyword;
	
	public GetTypeaheadRequest(String keyword) {
		this.keyword = keyword;
	}
	
	@Override
	protected Environment getEnvironment() {
		return com.syretix.android2.utils.DeviceInfo.typeahead;
	}

	@Override
	protected HashMap<String, String> getParameters(){
		HashMap<String, String> parameters = super.getParameters();
		parameters.put("prefix", keyword);
		return parameters;
	}
	
	@Override
	protected void onResponseReceived(String respString) throws Exception {
		GetTypeaheadResponse response = new GetTypeaheadResponse(respString);
		responseHandler.handleResponse(response);
	}
}
