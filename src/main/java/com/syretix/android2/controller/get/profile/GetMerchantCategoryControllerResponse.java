/*
 * Carries the merchant category list to listeners, storing the given list as is without copying or
 * checking it.
 */
package com.syretix.android2.controller.get.profile;

import com.syretix.android2.controller.BusinessResponse;
import com.syretix.android2.fragment.editprofile.MerchantCategory;

import java.util.List;

public class GetMerchantCategoryControllerResponse extends BusinessResponse {
	private List<MerchantCategory> categories;

	public GetMerchantCategoryControllerResponse(
			List<MerchantCategory> categories) {
		this.categories = categories;
	}

	public List<MerchantCategory> getCategories() {
		return categories;
	}
	
}
