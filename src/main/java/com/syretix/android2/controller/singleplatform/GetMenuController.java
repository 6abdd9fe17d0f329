/*
 * Loads the menu for one location id through a MerchantMenuRequest. execute starts the request
 * with an inline handler. A response's menu list is wrapped in a GetMenuControllerResponse for
 * onSuccess. An error goes to onError after getErrorCode from BusinessController converts the Long
 * code.
 */
package com.syretix.android2.controller.singleplatform;

import com.syretix.android2.api.request.mid_tier.menu.MerchantMenuRequest;
import com.syretix.android2.api.response.APIResponseHandler;
import com.syretix.android2.api.response.mid_tier.menu.MerchantMenuResponse;
import com.syretix.android2.controller.BusinessController;

public class GetMenuController extends BusinessController<GetMenuControllerResponse>{

	private String locationId;
	public GetMenuController(String locationId) {
		super();
		this.locationId = locationId;
	}

	@Override
	protected void execute() {
		executeGetMenuDetails();
		
	}
	
	
	private void executeGetMenuDetails() {
		MerchantMenuRequest request = new MerchantMenuRequest(locationId);
		request.start(new APIResponseHandler<MerchantMenuResponse>() {
			
			@Override
			public void handleResponse(MerchantMenuResponse response) {
				onSuccess(new GetMenuControllerResponse(response.getMenuList()));
			}

			@Override
			public void handleError(Long errorCode, String message) {
				// The deal and weather controllers convert the code with intValue; this one goes
				// through getErrorCode instead.
				onError(getErrorCode(errorCode),message);
				
			}
			
		});
	}

}
