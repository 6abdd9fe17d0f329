/*
 * Wraps the gas entries from the response after stamping each one with its list position through
 * setIdx, so the first entry gets idx 0, the next 1, and so on.
 */
package com.syretix.android2.controller.gasbuddy;

import com.syretix.android2.api.datamodel.gasbuddy.GasInfo;
import com.syretix.android2.controller.BusinessResponse;

import java.util.ArrayList;

public class GetGasInfoControllerResponse extends BusinessResponse {
	private ArrayList<GasInfo> gasInfos;
	
	public GetGasInfoControllerResponse(ArrayList<GasInfo> gasInfos) {
		int count = gasInfos.size();
		for (int i = 0; i < count; i++) {
			gasInfos.get(i).setIdx(i);
		}
		// The parameter list itself is stored and returned, so the index stamps land on the
		// caller's entries.
		this.gasInfos = gasInfos;
	}

	public ArrayList<GasInfo> getGasInfos() {
		return gasInfos;
	}
}
