/*
 * Builds typeahead suggestions by merging server results with locally stored entries. execute
 * reports error 3 for an empty keyword. Otherwise searchCategory picks the category or location
 * request and the matching local list. On a response, server items already stored locally are
 * removed. Local entries that start with the keyword, ignoring case, are then put in front.
 */
package com.syretix.android2.controller.typeahead;

import android.content.Context;

import com.syretix.android2.api.request.GetTypeaheadRequest;
import com.syretix.android2.api.request.typeahead.GetCategoryTypeaheadRequest;
import com.syretix.android2.api.request.typeahead.GetLocationTypeaheadRequest;
import com.syretix.android2.api.response.APIResponseHandler;
import com.syretix.android2.api.response.typeahead.GetTypeaheadResponse;
import com.syretix.android2.controller.BusinessController;
import com.syretix.android2.db.AndroidSearchDB;
import com.syretix.android2.utils.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class TypeaheadController extends
		BusinessController<TypeaheadControllerResponse> {
	
	private ArrayList<String> db;
	private ArrayList<String> result;
	private String keyword;
	private String ignore;
	private boolean searchCategory;
	private Context mContext;

	
	public TypeaheadController(Context context,boolean searchCategory ,String keyword, String ignore) {
		super();
		this.mContext = context;
		this.searchCategory=searchCategory;
		this.keyword = keyword;
		this.ignore = ignore;
	}

	@Override
	protected void execute() {
		if (AppUtils.isEmpty(keyword)) {
			onError(3, "");
		} else {
			searchTypeahead();

		}

	}

	private void searchTypeahead() {
		GetTypeaheadRequest request; 
		if(searchCategory){
			request = new GetCategoryTypeaheadRequest(keyword);
			db = AndroidSearchDB.getInstance(mContext)
					.getCategoryData();
		}else{
			request = new GetLocationTypeaheadRequest(keyword);
			db = AndroidSearchDB.getInstance(mContext)
					.getLocationData();
		}
		
		
		request.start(new APIResponseHandler<GetTypeaheadResponse>() {

			@Override
			public void handleResponse(GetTypeaheadResponse response) {
				result = response.getResult();
				Iterator<String> it = db.iterator();

				// Drop server suggestions that are already stored locally
				while (it.hasNext()) {
					String dbvalue = it.next();

					int cnt = result.size();
					for (int i = 0; i < cnt; i++) {
						String val = result.get(i);
						if (dbvalue.equals(val)) {
							// Stepping i and cnt back after a removal rechecks the item that
							// shifted into slot i, so repeated copies are all removed; for result
							// [a, b, b] and dbvalue b, both b's go.
							result.remove(i);
							i--;
							cnt--;
						}
					}
				}

				it = db.iterator();

				// Put matching local entries in front, whatever the case typed
				while (it.hasNext()) {
					String dbvalue = it.next();
					if (dbvalue.regionMatches(true, 0, keyword, 0, keyword.length())) {
						// Inserting each match at 0 reverses local order: local [cat, car] with
						// keyword "ca" ends as [car, cat, ...server items].
						result.add(0, dbvalue);
					}
				}
				onSuccess(new TypeaheadControllerResponse(result, ignore));
			}

			@Override
			public void handleError(Long errorCode, String message) {
				// Errors are still reported as success, using whatever result this controller
				// already held. That is null before any response, which yields an empty cursor.
				onSuccess(new TypeaheadControllerResponse(result, ignore));
			}

		});

	}

}
