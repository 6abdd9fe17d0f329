/*
 * Carries the menu list from a menu request to the caller, storing and returning the same list
 * reference without copying or checking it.
 */
package com.syretix.android2.controller.singleplatform;

import com.syretix.android2.api.datamodel.MenuDetail;
import com.syretix.android2.controller.BusinessResponse;

import java.util.ArrayList;

public class GetMenuControllerResponse extends BusinessResponse {
	private ArrayList<MenuDetail> menus;

	public GetMenuControllerResponse(ArrayList<MenuDetail> menus) {
		super();
		this.menus = menus;
	}
	
	public ArrayList<MenuDetail> getMenuList(){
		return menus;
	}
}
