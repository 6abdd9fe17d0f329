/*
 * Runs the same search as GetResultController and differs only in how a finished page is tracked.
 */
package com.syretix.android2.controller.get.result;

import android.content.Context;

import com.syretix.android2.api.datamodel.GetListings;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.tracking.TrackingUtil;
import com.syretix.android2.utils.AppUtils;

import java.util.ArrayList;

public class GetNearByController extends GetResultController {
	public GetNearByController(Context context, String from, float lat,
			float lon, float accuracy, String what, String where) {
		super(context, from, lat, lon, accuracy, what, where);
	}

	public GetNearByController(Context context) {
		super(context);
	}

	/**
	 * Unlike the parent, this tracks every response whatever from holds and ignores the map flag;
	 * hasAds is true only on page 1 when at least one in-area listing counts as sponsored.
	 */
	@Override
	protected void track(long start, GetListings result) {
		ArrayList<Listing> listings = new ArrayList<Listing>();
		listings.addAll(result.getInAreaListings().getListings());
		boolean hasAds = false;
		int adsCount = TrackingUtil.getSponsorCount(listings);
		if (criteria.getPageNumber() == 1 && adsCount > 0) {
			hasAds = true;
		}
		// track is only reached from a response to a request whose what passed the
		// AppUtils.isEmpty check in executeGetResult.
		TrackingHelper.pageviewNearby(criteria.getWhat().toLowerCase()
				, ""
				, result.getInAreaListings().getListings().size()
				, adsCount  
				, AppUtils.getResponseTime(start)
				, criteria.getRadius(),
				TrackingUtil.getProducts(listings), hasAds); 
	}
}
