/*
 * Sends an update check against the environment held in DeviceInfo.update, with "Android/" plus
 * the given version as the service component, so version "3.1" gives "Android/3.1". The raw reply
 * is wrapped in a CheckUpdateResponse and passed to the response handler.
 */
package com.syretix.android2.api.request;

import com.syretix.android2.api.CallAPIWithIYPHeader;
import com.syretix.android2.api.Environment;
import com.syretix.android2.api.response.CheckUpdateResponse;
import com.syretix.android2.utils.DeviceInfo;

public class CheckUpdateRequest extends CallAPIWithIYPHeader<CheckUpdateResponse> {

	private String version;
	public CheckUpdateRequest(String version) {
		this.version = version;
	}

	@Override
	protected Environment getEnvironment() {

		return DeviceInfo.update;
	}

	@Override
	protected String serviceComponent() {
		return "Android/" + version;
	}
	
	@Override
	protected void onResponseReceived(String respString) throws Exception {
		CheckUpdateResponse response = new CheckUpdateResponse(respString);
		responseHandler.handleResponse(response);
	}
	
}
