/*
 * Turns a directions JSON reply into Routes, Leg and Step models. parse checks the status, then
 * builds one Routes per entry of the routes array: optBounds sets the bounds, optLegs adds legs
 * (calling optSteps for each leg), and the decoded overview polyline goes onto the first leg. Only
 * the first route is returned. optLatLng and optSimplePair fill in (0,0) or an empty pair when a
 * field is absent, so missing fields do not throw.
 */
package com.syretix.android2.fragment.map;

import com.google.android.gms.maps.model.LatLng;
import com.syretix.android2.model.SimplePair;
import com.syretix.android2.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseGetDirections {
	public com.syretix.android2.model.Routes parse(String data) {
		// Empty input returns null without attempting to parse.
		if (AppUtils.isEmpty(data))
			return null;
		com.syretix.android2.model.Routes route = null;
		com.syretix.android2.model.Leg leg;

		ArrayList<com.syretix.android2.model.Routes> routes = new ArrayList<com.syretix.android2.model.Routes>();
		try {
			JSONObject json = new JSONObject(data);
			String status = json.optString("status");
			// The status is compared to "OK" ignoring case, and any other status returns null even
			// when routes are present.
			if (!status.equalsIgnoreCase("OK"))
				return null;
			JSONArray routesArray = json.optJSONArray("routes");
			if (routesArray == null)
				return null;

			for (int i = 0; i < routesArray.length(); i++) {
				route = new com.syretix.android2.model.Routes();
				JSONObject routesObject = routesArray.optJSONObject(i);
				// A non-object entry still adds a Routes that carries only the status, so a bad
				// first entry yields a bare route as the result.
				if (routesObject == null) {
					route.setStatus(status);
					routes.add(route);
					continue;
				}
				JSONObject boundsObj = routesObject.optJSONObject("bounds");
				if (boundsObj != null)
					optBounds(route, boundsObj);
				JSONArray legsArray = routesObject.optJSONArray("legs");
				if (legsArray != null)
					optLegs(route, legsArray);

				JSONObject obj = routesObject.optJSONObject("overview_polyline");
				if (obj != null) {
					route.setOverViewPloyLine(obj.optString("points"));
					ArrayList<LatLng> points = GoogleMapApi.decodePoly(route.getOverViewPloyLine());
					// This must come after optLegs, because the overview points are attached to
					// the leg at index 0 that optLegs added.
					leg = route.getLegs().get(0);
					leg.setPoints(points);
				}
				route.setSummary(routesObject.optString("summary"));
				route.setWarnings(routesObject.optString("warnings"));
				route.setWayPointOrder(routesObject.optString("waypoint_order"));
				route.setStatus(status);
				routes.add(route);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only the first parsed route is returned; routes is created above and never null here.
		return routes != null && !routes.isEmpty() ? routes.get(0) : null;
	}

	private void optBounds(com.syretix.android2.model.Routes routes, JSONObject obj) throws JSONException {
		LatLng in, out;
		in = optLatLng(obj, "northeast");
		out = optLatLng(obj, "southwest");
		// setBounds takes the southwest corner first and the northeast corner second.
		routes.setBounds(out, in);
	}

	private void optLegs(com.syretix.android2.model.Routes routes, JSONArray aryLegs) {
		JSONObject legObj;
		com.syretix.android2.model.Leg leg;
		for (int i = 0; i < aryLegs.length(); i++) {
			legObj = aryLegs.optJSONObject(i);
			if (legObj == null)
				continue;
			leg = new com.syretix.android2.model.Leg();
			leg.setDistance(optSimplePair(legObj, "distance", "text", "value"));
			leg.setDuration(optSimplePair(legObj, "duration", "text", "value"));
			leg.setEndAddress(legObj.optString("end_address"));
			leg.setEndLocation(optLatLng(legObj, "end_location"));
			leg.setStartAddress(legObj.optString("start_address"));
			leg.setStartLocation(optLatLng(legObj, "start_location"));

			JSONArray stepsArray = legObj.optJSONArray("steps");
			// A leg without a steps array is still added, with no steps.
			if (stepsArray != null)
				optSteps(leg, stepsArray, i);

			leg.setViaWayPoint(legObj.optString("via_waypoint"));

			routes.addLeg(leg);
		}
	}

	private void optSteps(com.syretix.android2.model.Leg leg, JSONArray aryStep, int index) {
		JSONObject stepObj;
		com.syretix.android2.model.Step step;
		for (int i = 0; i < aryStep.length(); i++) {
			stepObj = aryStep.optJSONObject(i);
			if (stepObj == null)
				continue;
			step = new com.syretix.android2.model.Step();
			LatLng startLocation = optLatLng(stepObj, "start_location");
			step.setStartLocation(startLocation);
			step.setDistance(optSimplePair(stepObj, "distance", "text", "value"));
			step.setDuration(optSimplePair(stepObj, "duration", "text", "value"));
			LatLng endLocation = optLatLng(stepObj, "end_location");
			step.setEndLocation(endLocation);
			step.setHtmlInstructions(stepObj.optString("html_instructions"));
			step.setManeuver(stepObj.optString("maneuver"));
			step.setPolyline(stepObj.optJSONObject("polyline").optString("points"));
			step.setTravelMode(stepObj.optString("travel_mode"));
			leg.addStep(step);
		}
	}

	/**
	 * A missing object gives (0,0); a present object that lacks lat or lng gives NaN for that
	 * part, because optDouble returns NaN.
	 */
	public LatLng optLatLng(JSONObject json, String css) {
		JSONObject latlngObj = json.optJSONObject(css);
		if (latlngObj != null)
			return new LatLng(latlngObj.optDouble("lat"), latlngObj.optDouble("lng"));
		else
			return new LatLng(0, 0);
	}

	/**
	 * Both parts are read as strings, for example {"distance":{"text":"1.2 km","value":1234}}
	 * gives the pair ("1.2 km", "1234"); a missing object leaves the pair unset.
	 */
	public SimplePair optSimplePair(JSONObject json, String css, String first, String second) {
		SimplePair pair = new SimplePair();
		JSONObject simpJson = json.optJSONObject(css);
		if (simpJson != null) {
			pair.set(simpJson.optString(first), simpJson.optString(second));
		}
		return pair;
	}
}
