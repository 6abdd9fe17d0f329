/*
 * Sends tracking events for one listing and ignores their outcome. Each public tracking method
 * builds a TrackingXADRequest from the stored listing id and an event type: "imp", "click",
 * "call", "direction" or "map". It then starts the request with one shared handler whose callbacks
 * are empty, so nothing is reported back to the caller. execute does nothing, and callers invoke
 * the tracking methods directly.
 */
package com.syretix.android2.controller.omniture;

import com.syretix.android2.api.request.mid_tier.tracking.TrackingXADRequest;
import com.syretix.android2.api.response.APIResponseHandler;
import com.syretix.android2.api.response.mid_tier.tracking.TrackingXADResponse;
import com.syretix.android2.controller.BusinessController;
import com.syretix.android2.controller.BusinessResponse;

public class TrackingXADController extends
		BusinessController<BusinessResponse> {
	private String listingId;
	/**
	 * Every request this controller starts shares this one handler; because both callbacks are
	 * empty, it keeps no state between requests.
	 */
	private APIResponseHandler<TrackingXADResponse> response=new APIResponseHandler<TrackingXADResponse>(){

		@Override
		public void handleResponse(TrackingXADResponse response) {
			
		}

		@Override
		public void handleError(Long statusCode, String message) {
			
		}
		
	};
	public TrackingXADController( String listingId) {
		super();
		this.listingId = listingId;
	}

	@Override
	protected void execute() {

	}

	/**
	 * The list-view and map-view impression methods build identical "imp" requests.
	 */
	public void trackingShowInListView() {
		TrackingXADRequest request = new TrackingXADRequest(listingId,
				"imp");
		request.start(response);

	}

	public void trackingShowInMapView() {
		TrackingXADRequest request = new TrackingXADRequest(listingId,
				"imp");
		request.start(response);

	}

	/**
	 * The list, map, website URL and website icon tap methods all send the same "click" type.
	 */
	public void trackingTapOnListView() {
		TrackingXADRequest request = new TrackingXADRequest(listingId,
				"click");
		request.start(response);
	}

	public void trackingTapOnMapView() {
		TrackingXADRequest request = new TrackingXADRequest(listingId,
				"click");
		request.start(response);

	}

	public void trackingOnCall() {
		TrackingXADRequest request = new TrackingXADRequest(listingId,
				"call");
		request.start(response);

	}

	public void trackingOnDirection() {
		TrackingXADRequest request = new TrackingXADRequest(listingId,
				"direction");
		request.start(response);
	}

	/**
	 * This sends "map", which is distinct from the "click" sent for a tap on the map view.
	 */
	public void trackingTapOnMap() {
		TrackingXADRequest request = new TrackingXADRequest(listingId,
				"map");
		request.start(response);
	}

	public void trackingTapOnWebsiteURL() {
		TrackingXADRequest request = new TrackingXADRequest(listingId,
				"click");
		request.start(response);

	}

	public void trackingTapOnWebsiteIcon() {
		TrackingXADRequest request = new TrackingXADRequest(listingId,
				"click");
		request.start(response);

	}
}
