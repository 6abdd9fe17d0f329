/*
 * Builds a Directions API call from an origin and a destination string, then parses the JSON reply
 * into Routes and passes a GetDirectionsResponse to responseHandler. The coordinate constructor
 * formats both points and delegates to the string constructor, so both paths fill the two fields
 * that getParameters sends.
 */
package com.syretix.android2.fragment.map;

import com.syretix.android2.api.CallAPI;
import com.syretix.android2.model.Routes;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;

/**
 * Driving directions between two points or two addresses via the Google Directions API.
 */
public class GetDirectionsRequest extends CallAPI<GetDirectionsResponse> {

	private String origin;
	private String destination;

	public GetDirectionsRequest(double fromLat, double fromLon, double toLat, double toLon) {
		// Locale.US keeps the dot as the decimal separator, and %f gives six decimals, so 40.7128,
		// -74.006 becomes "40.712800,-74.006000".
		this(String.format(Locale.US, "%f,%f", fromLat, fromLon), String.format(Locale.US, "%f,%f", toLat, toLon));
	}

	public GetDirectionsRequest(String from, String to) {
		origin = from;
		destination = to;
	}

	@Override
	protected String getServiceHost() {
		return "maps.googleapis.com";
	}

	@Override
	protected String getServiceHostPath() {
		return "maps/api/directions/";
	}

	@Override
	protected String serviceComponent() {
		return "json";
	}

	@Override
	protected HashMap<String, String> getParameters() {
		// Starts from the base class's parameters and adds this service's three; sensor is always
		// sent as "false".
		HashMap<String, String> parameters = super.getParameters();
		parameters.put("origin", origin);
		parameters.put("destination", destination);
		parameters.put("sensor", "false");
		return parameters;
	}

	/**
	 * A reply without a route (status not OK) is reported as INVALID_DATA through the exception.
	 */
	@Override
	protected void onResponseReceived(String respString) throws Exception {
		Routes routes = new ParseGetDirections().parse(respString);
		if (routes == null) {
			throw new JSONException("no route");
		}
		responseHandler.handleResponse(new GetDirectionsResponse(routes));
	}
}
