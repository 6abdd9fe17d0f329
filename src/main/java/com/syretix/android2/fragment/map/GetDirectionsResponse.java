package com.syretix.android2.fragment.map;

import com.google.android.gms.maps.model.LatLng;
import com.syretix.android2.api.response.APIResponse;
import com.syretix.android2.model.Leg;
import com.syretix.android2.model.Routes;
import com.syretix.android2.model.Step;

import java.util.ArrayList;

/**
 * A route found by GetDirectionsRequest. Points, duration, distance, steps and end address come
 * from its first leg; without a leg they are empty.
 */
public class GetDirectionsResponse extends APIResponse {

	private Routes routes;

	public GetDirectionsResponse(Routes routes) {
		this.routes = routes;
	}

	public Routes getDirections() {
		return routes;
	}

	private Leg getLeg() {
		return routes == null || routes.getLegs().isEmpty() ? new Leg() : routes.getLegs().get(0);
	}

	public ArrayList<LatLng> getPositions() {
		return getLeg().getPoints();
	}

	public String getDuration() {
		return getLeg().getDuration().getText();
	}

	public String getDistance() {
		return getLeg().getDistance().getText();
	}

	public String getSummary() {
		return routes == null ? "" : routes.getSummary();
	}

	public ArrayList<Step> getSteps() {
		return getLeg().getSteps();
	}

	public String getEndAddress() {
		return getLeg().getEndAddress();
	}
}
