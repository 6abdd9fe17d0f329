/*
 * Holds a deal list and stamps each Deal with its list position through setIdx, so the third deal
 * gets 2. The caller's own list is stored, not a copy.
 */
package com.syretix.android2.controller.groupon;

import com.syretix.android2.api.datamodel.groupon.Deal;
import com.syretix.android2.controller.BusinessResponse;

import java.util.ArrayList;

public class GetDealControllerResponse extends BusinessResponse {
	private ArrayList<Deal> deals;
	public GetDealControllerResponse(ArrayList<Deal> deals) {
		this.deals= deals;
		int size = deals.size();
		for(int i=0;i<size;i++){
			deals.get(i).setIdx(i);
		}
	}
	public ArrayList<Deal> getDeals() {
		return deals;
	}
	
}
