// Stands in for the map web services the app names: geocoding (forward and reverse) and directions.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Maps {
	final List<JSONObject> places = new ArrayList<>();
	/** Every address the geocoder knows: the merchants' (with a street number) and the town centres. */
	private final List<JSONObject> spots = new ArrayList<>();

	Maps(JSONObject data, Iterable<JSONObject> merchants) throws JSONException {
		JSONArray p = data.getJSONArray("places");
		for (int i = 0; i < p.length(); i++)
			places.add(p.getJSONObject(i).put("route", p.getJSONObject(i).getString("street")));
		for (JSONObject m : merchants) {
			String a = m.getString("address");
			int k = a.indexOf(' ');
			JSONObject town = place(m.getString("city"));
			spots.add(new JSONObject().put("number", a.substring(0, k)).put("route", a.substring(k + 1))
					.put("city", town.getString("city")).put("state", town.getString("state"))
					.put("stateName", town.getString("stateName")).put("zip", m.getString("zip"))
					.put("lat", m.getDouble("lat")).put("lng", m.getDouble("lng")));
		}
		spots.addAll(places);
	}

	static double miles(double la1, double lo1, double la2, double lo2) {
		double r = Math.PI / 180, a = Math.pow(Math.sin((la2 - la1) * r / 2), 2)
				+ Math.cos(la1 * r) * Math.cos(la2 * r) * Math.pow(Math.sin((lo2 - lo1) * r / 2), 2);
		return 7917.6 * Math.asin(Math.sqrt(a));
	}

	static double miles(double[] a, JSONObject o) throws JSONException {
		return miles(a[0], a[1], o.getDouble("lat"), o.getDouble("lng"));
	}

	/** Lower-case words between single spaces, with the usual street abbreviations. */
	static String norm(String t) {
		return (" " + t.toLowerCase(Locale.US).replace("'", "").replaceAll("[^a-z0-9]+", " ") + " ")
				.replace(" street ", " st ").replace(" avenue ", " ave ").replace(" road ", " rd ").replaceAll(" +", " ");
	}

	/** The town a text names by its name or its zip code, or null. */
	JSONObject place(String text) throws JSONException {
		String t = norm(text == null ? "" : text);
		for (JSONObject p : places)
			if (t.contains(norm(p.getString("city"))) || t.contains(" " + p.getString("zip") + " "))
				return p;
		return null;
	}

	/** The towns of the state a text names by its code or name (e.g. "NJ", "New Jersey"), or none. */
	List<JSONObject> region(String text) throws JSONException {
		String t = norm(text == null ? "" : text);
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject p : places)
			if (t.contains(norm(p.getString("state"))) || t.contains(norm(p.getString("stateName"))))
				r.add(p);
		return r;
	}

	JSONObject nearestPlace(double[] a) throws JSONException {
		return nearest(a, places);
	}

	private static JSONObject nearest(double[] a, List<JSONObject> in) throws JSONException {
		JSONObject best = null;
		for (JSONObject o : in)
			if (best == null || miles(a, o) < miles(a, best))
				best = o;
		return best;
	}

	/** Forward geocoding: a known street address (in the named town, if any), else the named town. */
	private JSONObject find(String text) throws JSONException {
		String t = norm(text);
		JSONObject town = place(text);
		for (JSONObject o : spots)
			if (o.has("number") && t.contains(norm(o.getString("number") + " " + o.getString("route")))
					&& (town == null || town.getString("city").equals(o.getString("city"))))
				return o;
		return town;
	}

	/**
	 * Only a known spot within 25 miles answers, so coordinates farther out get no address here,
	 * while the Geocoding API resolves points anywhere it has map data.
	 */
	private JSONObject reverse(double[] a) throws JSONException {
		JSONObject o = nearest(a, spots);
		return o != null && miles(a, o) <= 25 ? o : null;
	}

	static String address(JSONObject o) throws JSONException {
		return (o.has("number") ? o.getString("number") + " " : "") + o.getString("route") + ", " + o.getString("city") + ", "
				+ o.getString("state") + " " + o.getString("zip") + ", USA";
	}

	private static JSONObject component(String name, String shortName, String... types) throws JSONException {
		JSONArray t = new JSONArray();
		for (String s : types)
			t.put(s);
		return new JSONObject().put("long_name", name).put("short_name", shortName).put("types", t);
	}

	private static JSONObject latLng(double lat, double lng) throws JSONException {
		return new JSONObject().put("lat", lat).put("lng", lng);
	}

	static double[] point(String t) {
		String[] p = t == null ? new String[0] : t.split(",");
		try {
			return p.length == 2 ? new double[] { Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()) } : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Gives at most one result, picked from the fixed list of known spots and towns, where the
	 * Geocoding API can return several candidates for one query.
	 */
	JSONObject geocode(Map<String, String> q) throws JSONException {
		JSONObject o;
		if (q.containsKey("latlng")) {
			double[] a = point(q.get("latlng"));
			o = a == null ? null : reverse(a);
		} else if (q.containsKey("address"))
			o = find(q.get("address"));
		else
			return new JSONObject().put("results", new JSONArray()).put("status", "INVALID_REQUEST");
		JSONArray results = new JSONArray();
		if (o != null) {
			boolean exact = o.has("number");
			JSONArray c = new JSONArray();
			if (exact)
				c.put(component(o.getString("number"), o.getString("number"), "street_number"));
			c.put(component(o.getString("route"), o.getString("route"), "route"))
					.put(component(o.getString("city"), o.getString("city"), "locality", "political"))
					.put(component(o.getString("stateName"), o.getString("state"), "administrative_area_level_1", "political"))
					.put(component("United States", "US", "country", "political"))
					.put(component(o.getString("zip"), o.getString("zip"), "postal_code"));
			results.put(new JSONObject().put("address_components", c).put("formatted_address", address(o))
					.put("geometry", new JSONObject().put("location", latLng(o.getDouble("lat"), o.getDouble("lng")))
							.put("location_type", exact ? "ROOFTOP" : "APPROXIMATE"))
					.put("types", new JSONArray().put(exact ? "street_address" : "locality")));
		}
		return new JSONObject().put("results", results).put("status", o == null ? "ZERO_RESULTS" : "OK");
	}

	private double[] endPoint(String t) throws JSONException {
		double[] a = point(t);
		if (a != null || t == null)
			return a;
		JSONObject o = find(t);
		return o == null ? null : new double[] { o.getDouble("lat"), o.getDouble("lng") };
	}

	private String addressNear(double[] a) throws JSONException {
		JSONObject o = reverse(a);
		return o != null ? address(o) : String.format(Locale.US, "%.5f, %.5f, USA", a[0], a[1]);
	}

	/** A straight drive between the two points, cut into a few steps, at about 30 mph. */
	JSONObject directions(Map<String, String> q) throws JSONException {
		// Only origin and destination are read; mode, waypoints and alternatives are ignored, so
		// each reply is a single DRIVING route of one leg, unlike the Directions API, which
		// honours them.
		double[] a = endPoint(q.get("origin")), b = endPoint(q.get("destination"));
		JSONObject ret = new JSONObject().put("routes", new JSONArray());
		if (a == null || b == null)
			return ret.put("status", q.containsKey("origin") && q.containsKey("destination") ? "NOT_FOUND" : "INVALID_REQUEST");
		double mi = miles(a[0], a[1], b[0], b[1]);
		int n = mi < 0.25 ? 1 : Math.min(4, 1 + (int) (mi / 0.5));
		double[][] pts = new double[n + 1][];
		for (int i = 0; i <= n; i++)
			pts[i] = new double[] { a[0] + (b[0] - a[0]) * i / n, a[1] + (b[1] - a[1]) * i / n };
		String[] compass = { "north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest" };
		double bearing = Math.toDegrees(Math.atan2((b[1] - a[1]) * Math.cos(Math.toRadians(a[0])), b[0] - a[0]));
		String dir = compass[(int) Math.round((bearing + 360) / 45) % 8];
		JSONArray steps = new JSONArray();
		for (int i = 0; i < n; i++) {
			JSONObject st = new JSONObject().put("start_location", latLng(pts[i][0], pts[i][1]))
					.put("end_location", latLng(pts[i + 1][0], pts[i + 1][1])).put("distance", distance(mi / n))
					.put("duration", duration(mi / n))
					.put("html_instructions", (i == 0 ? "Head <b>" : "Continue <b>") + dir + "</b>"
							+ (i == n - 1 ? "<div style=\"font-size:0.9em\">Destination will be on the right</div>" : ""))
					.put("polyline", new JSONObject().put("points", encode(pts, i, i + 2))).put("travel_mode", "DRIVING");
			if (i > 0)
				st.put("maneuver", "straight");
			steps.put(st);
		}
		JSONObject to = reverse(b);
		JSONObject leg = new JSONObject().put("distance", distance(mi)).put("duration", duration(mi))
				.put("start_address", addressNear(a)).put("end_address", addressNear(b))
				.put("start_location", latLng(a[0], a[1])).put("end_location", latLng(b[0], b[1]))
				.put("steps", steps).put("via_waypoint", new JSONArray());
		JSONObject route = new JSONObject()
				.put("bounds", new JSONObject().put("northeast", latLng(Math.max(a[0], b[0]), Math.max(a[1], b[1])))
						.put("southwest", latLng(Math.min(a[0], b[0]), Math.min(a[1], b[1]))))
				.put("legs", new JSONArray().put(leg)).put("overview_polyline", new JSONObject().put("points", encode(pts, 0, n + 1)))
				.put("summary", to == null ? "" : to.getString("route")).put("warnings", new JSONArray())
				.put("waypoint_order", new JSONArray()).put("copyrights", "Map data");
		ret.getJSONArray("routes").put(route);
		return ret.put("status", "OK");
	}

	private static JSONObject distance(double mi) throws JSONException {
		return new JSONObject().put("text", mi < 0.1 ? Math.round(mi * 528) * 10 + " ft" : String.format(Locale.US, "%.1f mi", mi))
				.put("value", Math.round(mi * 1609.344));
	}

	private static JSONObject duration(double mi) throws JSONException {
		long s = Math.round(mi / 30 * 3600), min = Math.max(1, Math.round(s / 60.0));
		return new JSONObject().put("text", min < 60 ? min + (min == 1 ? " min" : " mins")
				: min / 60 + (min < 120 ? " hour " : " hours ") + min % 60 + " mins").put("value", s);
	}

	/** Standard encoded-polyline text of pts[from..to). */
	static String encode(double[][] pts, int from, int to) {
		StringBuilder sb = new StringBuilder();
		long pla = 0, plo = 0;
		for (int i = from; i < to; i++) {
			long la = Math.round(pts[i][0] * 1e5), lo = Math.round(pts[i][1] * 1e5);
			encode(sb, la - pla);
			encode(sb, lo - plo);
			pla = la;
			plo = lo;
		}
		return sb.toString();
	}

	private static void encode(StringBuilder sb, long v) {
		v = v < 0 ? ~(v << 1) : v << 1;
		for (; v >= 0x20; v >>= 5)
			sb.append((char) ((0x20 | (v & 0x1f)) + 63));
		sb.append((char) (v + 63));
	}
}
