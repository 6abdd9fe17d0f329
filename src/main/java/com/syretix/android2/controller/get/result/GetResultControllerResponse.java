/*
 * Turns a search result into the filters, ad listings and in-area listings a result screen needs.
 * While reading the in-area list it stamps each listing with its position and remembers the id of
 * any listing marked isXAd.
 */
package com.syretix.android2.controller.get.result;

import com.syretix.android2.api.datamodel.Filter;
import com.syretix.android2.api.datamodel.GetListings;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.api.datamodel.ResolvedLocation;
import com.syretix.android2.controller.BusinessResponse;

import java.util.ArrayList;

public class GetResultControllerResponse extends BusinessResponse {
	private ArrayList<Listing> adsListings;
	private ArrayList<Listing> mListings;
	private ArrayList<Filter> mFilters;
	private ResolvedLocation location;
	/**
	 * Stays an empty string when no in-area listing is marked isXAd; when several are, the last
	 * one in the list wins.
	 */
	private String listingIdXAD = "";
	
	public GetResultControllerResponse(GetListings result) {
		mFilters = result.getRefinements().getFilters();
		adsListings = result.getAdsListings().getListings();
		mListings = result.getInAreaListings().getListings();
		int count = mListings.size();
		for(int i = 0;i < count;i ++) {
			Listing listing= mListings.get(i);
			listing.setIdx(i);
			if(listing.isXAd()){
				listingIdXAD = listing.getListingId();
			}
		}
		location = result.getResolvedLocation();
	}

	public ArrayList<Filter> getFilters() {
		return mFilters;
	}

	public ArrayList<Listing> getListings() {
		return mListings;
	}

	public ArrayList<Listing> getAdsListings() {
		return adsListings;
	}

	/**
	 * True whenever the result carried a resolved location, however many listings came back.
	 */
	public boolean isSuccess(){
		return (location != null)?true:false;
	}
	
	public String getListingIdXAD(){
		return listingIdXAD;
	}
	
	public ResolvedLocation getResolvedLocation(){
		return location;
	}
}
