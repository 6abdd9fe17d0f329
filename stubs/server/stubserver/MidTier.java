// Stands in for the app's mid-tier API: search, merchant detail, reviews, photos, menus, deals, gas, weather, categories, locations, logs, tracking.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

class MidTier {
	private static final List<String> STOP = Arrays.asList("a", "and", "at", "for", "in", "near", "of", "the");
	private static final Map<String, String> TYPE_PARAMS = Map.of("cuisine", "Cuisines", "physician", "PhysiciansSpecialty",
			"lawyer", "LawyerSpecialty", "refine", "Schools", "dentists", "dentists");
	private static final String[] DEAL_SIZES = { "thumb", "100", "grid6", "300", "grid15", "440", "profile", "200", "sidebar", "220",
			"big", "600", "square", "150", "grid4", "260", "medium", "400" };

	private final ReplacementServer s;
	private final String host;
	/** Reviews submitted while running, newest first, per BV product id. */
	private final Map<String, List<JSONObject>> submitted = new HashMap<>();

	MidTier(ReplacementServer s) {
		this.s = s;
		host = s.host;
	}

	static class Fail extends Exception {
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	private record Hit(JSONObject m, double d, int score) {
	}

	JSONObject call(String component, Map<String, String> q, byte[] body) throws Exception {
		int code = 200;
		String message = "OK";
		JSONObject r;
		try {
			r = response(component, q, body);
		} catch (Fail f) {
			code = f.code;
			message = f.getMessage();
			r = new JSONObject();
		}
		return new JSONObject().put("Result", new JSONObject()
				.put("Meta", new JSONObject().put("Code", code).put("Message", message)).put("Response", r));
	}

	private JSONObject response(String c, Map<String, String> q, byte[] body) throws Exception {
		switch (c) {
		case "MerchantSearchV2":
			return search(q);
		case "MerchantDetail":
			return new JSONObject().put("BusinessDetailResults", detail(merchant(q.get("merchantListingID"))));
		case "MerchantReview":
			return reviews(q);
		case "MerchantStatic":
			return statistics(q);
		case "SubmitReview":
			return submitReview(ReplacementServer.query(new String(body, StandardCharsets.UTF_8)));
		case "SubmitPhoto":
			return submitPhoto(body);
		case "Gas":
			return gas(q);
		case "MerchantCoupon":
			return deals(q);
		case "MerchantCouponImage":
			return dealImages(q.get("GrouponId"));
		case "MerchantImageFav":
		case "MerchantImageReportAbuse":
			return vote(c, q.get("MediaID"));
		case "MerchantMenu":
			JSONArray menus = s.data.getJSONObject("menus").optJSONArray(String.valueOf(q.get("locationid")));
			return new JSONObject().put("menus", menus == null ? new JSONArray() : menus);
		case "MerchantCategory":
			return categories();
		case "ResolvedLocation":
			return new JSONObject().put("ResolvedLocation", resolved(s.maps.place(q.get("where")), null));
		case "WeatherSearch":
			return weather(point(q));
		// Log and tracking calls only bump counters in the server here; nothing else of the
		// request is kept.
		case "Log":
			s.inc("Log");
			return new JSONObject();
		case "TrackingXAD":
			s.inc("TrackingXAD");
			s.inc("TrackingXAD:" + ReplacementServer.query(new String(body, StandardCharsets.UTF_8)).get("t"));
			return new JSONObject();
		default:
			throw new Fail(404, "Unknown component " + c);
		}
	}

	private static String deg(double v) {
		return String.format(Locale.US, "%.6f", v);
	}

	private static String one(double v) {
		return String.format(Locale.US, "%.1f", v);
	}

	private JSONObject merchant(String id) throws Fail {
		JSONObject m = s.merchants.get(id);
		if (m == null)
			throw new Fail(404, "Unknown merchantListingID " + id);
		return m;
	}

	private static double[] point(Map<String, String> q) throws Fail {
		double[] a = Maps.point(q.get("lat") + "," + q.get("long"));
		if (a == null)
			throw new Fail(400, "lat and long are required");
		return a;
	}

	private static double num(Map<String, String> q, String key, double def) {
		try {
			return Double.parseDouble(q.get(key));
		} catch (RuntimeException e) {
			return def;
		}
	}

	static List<String> words(String t) {
		List<String> r = new ArrayList<>();
		for (String w : t.toLowerCase(Locale.US).replace("'", "").split("[^a-z0-9]+"))
			if (!w.isEmpty() && !STOP.contains(w))
				r.add(w.length() > 3 && w.endsWith("s") ? w.substring(0, w.length() - 1) : w);
		return r;
	}

	private static List<String> list(JSONArray a) throws Exception {
		List<String> r = new ArrayList<>();
		for (int i = 0; a != null && i < a.length(); i++)
			r.add(a.getString(i));
		return r;
	}

	private static List<String> keys(JSONObject o) {
		List<String> r = new ArrayList<>();
		for (Iterator<String> i = o == null ? Collections.emptyIterator() : o.keys(); i.hasNext();)
			r.add(i.next());
		return r;
	}

	private List<String> types(JSONObject m, String group) throws Exception {
		JSONObject t = m.optJSONObject("types");
		return list(t == null ? null : t.optJSONArray(group));
	}

	/** 3 per query word in the name, 2 in a category, 1 in a parent category, cuisine or feature; 0 when a word misses and all must match. */
	private int score(JSONObject m, List<String> q, boolean all) throws Exception {
		List<String> name = words(m.getString("name")), cat = categoryWords(m, 0), more = categoryWords(m, 1);
		for (String g : keys(m.optJSONObject("types")))
			more.addAll(words(String.join(" ", types(m, g))));
		more.addAll(words(String.join(" ", list(m.optJSONArray("features")))));
		int sc = 0;
		for (String w : q) {
			int k = name.contains(w) ? 3 : cat.contains(w) ? 2 : more.contains(w) ? 1 : 0;
			if (k == 0 && all)
				return 0;
			sc += k;
		}
		return sc;
	}

	private List<String> categoryWords(JSONObject m, int parent) throws Exception {
		List<String> r = new ArrayList<>();
		for (String c : list(m.getJSONArray("cats")))
			r.addAll(words(s.categories.get(c)[parent]));
		return r;
	}

	private JSONObject resolved(JSONObject place, double[] at) throws Exception {
		JSONObject r = new JSONObject();
		if (place == null)
			return r.put("Lat", "0").put("Long", "0").put("NormalizedName", "").put("City", "").put("StateName", "");
		return r.put("Lat", deg(at == null ? place.getDouble("lat") : at[0])).put("Long", deg(at == null ? place.getDouble("lng") : at[1]))
				.put("NormalizedName", place.getString("name")).put("City", place.getString("city")).put("StateName", place.getString("state"));
	}

	private JSONObject search(Map<String, String> q) throws Exception {
		String where = q.getOrDefault("where", "").trim();
		double[] at = null;
		double radius = num(q, "radius", 5);
		JSONObject place = null;
		if (q.containsKey("lat")) {
			at = point(q);
			place = s.maps.nearestPlace(at);
		} else if (!where.isEmpty() && (place = s.maps.place(where)) != null) {
			at = new double[] { place.getDouble("lat"), place.getDouble("lng") };
			radius = place.getDouble("radius");
		}
		// A where naming a state (no town) covers that state's towns.
		List<JSONObject> region = place == null && !where.isEmpty() ? s.maps.region(where) : List.of();
		List<Hit> area = new ArrayList<>(), hits = new ArrayList<>();
		if (where.isEmpty() || at != null || !region.isEmpty())
			for (JSONObject m : s.merchants.values()) {
				double d = at == null ? Double.NaN : Maps.miles(at, m);
				if (at == null && (region.isEmpty() || region.contains(s.maps.place(m.getString("city")))) || d <= radius)
					area.add(new Hit(m, d, 0));
			}
		List<String> what = words(q.getOrDefault("what", ""));
		for (int pass = 0; pass < 2 && hits.isEmpty(); pass++)
			for (Hit h : area) {
				int sc = score(h.m, what, pass == 0);
				if (sc > 0 || what.isEmpty())
					hits.add(new Hit(h.m, h.d, sc));
			}
		boolean byName = false, byCategory = false;
		for (Hit h : hits) {
			byName |= !what.isEmpty() && words(h.m.getString("name")).containsAll(what);
			byCategory |= categoryWords(h.m, 0).containsAll(what);
		}

		// Filter groups come from the matched set before the chosen features and types narrow it.
		Set<String> features = new TreeSet<>(), towns = new LinkedHashSet<>();
		Map<String, Set<String>> groups = new LinkedHashMap<>();
		for (Hit h : hits) {
			features.addAll(list(h.m.optJSONArray("features")));
			towns.add(s.maps.place(h.m.getString("city")).getString("name"));
			for (String g : keys(h.m.optJSONObject("types")))
				groups.computeIfAbsent(g, k -> new TreeSet<>()).addAll(types(h.m, g));
		}
		JSONArray filters = new JSONArray();
		if (!features.isEmpty())
			filters.put(group("Features", features));
		for (Map.Entry<String, Set<String>> g : groups.entrySet())
			filters.put(group(g.getKey(), g.getValue()));
		if (towns.size() > 1)
			filters.put(group("NarrowToLocations", towns));

		List<String> wanted = Arrays.asList(q.getOrDefault("feature", "").split(","));
		List<Hit> found = new ArrayList<>();
		for (Hit h : hits) {
			boolean ok = list(h.m.optJSONArray("features")).containsAll(wanted) || q.getOrDefault("feature", "").isEmpty();
			for (Map.Entry<String, String> p : q.entrySet()) {
				String g = TYPE_PARAMS.getOrDefault(p.getKey(), p.getKey());
				if (TYPE_PARAMS.containsKey(p.getKey()) || groups.containsKey(g))
					ok &= !Collections.disjoint(types(h.m, g), Arrays.asList(p.getValue().split(",")));
			}
			if (ok)
				found.add(h);
		}
		String sort = q.getOrDefault("Sort", "relevance");
		Comparator<Hit> byDistance = Comparator.comparingDouble(h -> Double.isNaN(h.d) ? 0 : h.d);
		Comparator<Hit> order = at != null && !sort.equals("relevance") ? byDistance
				: Comparator.comparingInt((Hit h) -> -h.score).thenComparing(byDistance);
		found.sort(order.thenComparing(h -> h.m.optString("name")));

		int size = Math.max(1, (int) num(q, "pageSize", 20)), page = Math.max(1, (int) num(q, "pageNumber", 1));
		JSONArray listings = new JSONArray(), also = new JSONArray();
		List<Hit> shown = found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size));
		for (Hit h : shown)
			listings.put(listing(h));
		if (page == 1 && !shown.isEmpty())
			for (Hit h : area.stream().sorted(byDistance).toList())
				if (!"Normal".equals(h.m.getString("provider")) && also.length() < 3 && !hitsHave(found, h))
					also.put(listing(h));
		JSONObject r = new JSONObject().put("Filters", new JSONObject().put("FilterGroup", filters))
				.put("UserQueryType", byName && !byCategory ? "Business" : "Category").put("TotalListings", found.size())
				.put("ListingList", new JSONObject().put("Listing", listings)).put("AlsoLike", new JSONObject().put("Listing", also));
		if (place != null)
			r.put("ResolvedLocation", resolved(place, at));
		return new JSONObject().put("SearchResults", r);
	}

	private static boolean hitsHave(List<Hit> hits, Hit h) {
		for (Hit x : hits)
			if (x.m == h.m)
				return true;
		return false;
	}

	private JSONObject group(String key, Set<String> items) throws Exception {
		JSONObject titles = s.data.getJSONObject("titles");
		JSONArray a = new JSONArray();
		for (String i : items)
			a.put(new JSONObject().put("Key", i).put("Title", titles.optString(i, i)));
		return new JSONObject().put("Key", key).put("Title", titles.optString(key, key)).put("FilterItem", a);
	}

	/** {count, average rating} of the shipped and submitted reviews of a BV product. */
	private double[] stats(String bv) throws Exception {
		List<JSONObject> all = reviewsOf(bv);
		double sum = 0;
		for (JSONObject r : all)
			sum += r.getDouble("Rating");
		return new double[] { all.size(), all.isEmpty() ? 0 : sum / all.size() };
	}

	private List<JSONObject> reviewsOf(String bv) throws Exception {
		List<JSONObject> r = new ArrayList<>();
		synchronized (submitted) {
			r.addAll(submitted.getOrDefault(bv, Collections.emptyList()));
		}
		JSONObject m = s.byBv.get(bv);
		List<JSONObject> shipped = new ArrayList<>();
		JSONArray a = m == null ? null : m.optJSONArray("reviews");
		for (int i = 0; a != null && i < a.length(); i++)
			shipped.add(a.getJSONObject(i));
		shipped.sort(Comparator.comparing((JSONObject o) -> o.optString("SubmissionTime")).reversed());
		r.addAll(shipped);
		return r;
	}

	private String logo(JSONObject m) throws Exception {
		return host + "/image/logo/" + m.getString("id") + ".png";
	}

	private JSONArray media(JSONObject m) throws Exception {
		JSONArray p = m.optJSONArray("photos"), r = new JSONArray();
		String id = m.getString("id");
		for (int i = 0; p != null && i < p.length(); i++) {
			JSONArray sizes = new JSONArray();
			for (int px : new int[] { 150, 720 })
				sizes.put(new JSONObject().put("content", host + "/image/merchant/" + px + "/" + (i + 1) + "/" + id + ".jpg")
						.put("height", String.valueOf(px)).put("width", String.valueOf(px)));
			r.put(new JSONObject().put("User", p.getJSONObject(i).getString("user")).put("id", id + "-" + (i + 1))
					.put("provider", p.getJSONObject(i).getString("provider")).put("type", "image")
					.put("Url", new JSONObject().put("Item", sizes)));
		}
		return r;
	}

	private JSONObject listing(Hit h) throws Exception {
		JSONObject m = h.m, w = m.optJSONObject("website"), web = new JSONObject();
		if (w != null)
			web.put("Url", w.getString("url")).put("Name", w.getString("name"));
		JSONObject loc = new JSONObject().put("Address", m.getString("address")).put("Phone", m.getString("phone"))
				.put("City", m.getString("city")).put("State", m.getString("state")).put("ZipCode", m.getString("zip"))
				.put("Lat", deg(m.getDouble("lat"))).put("Long", deg(m.getDouble("lng")));
		if (!Double.isNaN(h.d))
			loc.put("Distance", String.format(Locale.US, "%.2f", h.d));
		JSONArray cats = new JSONArray();
		for (String c : list(m.getJSONArray("cats")))
			cats.put(new JSONObject().put("Id", Integer.parseInt(c)).put("content", s.categories.get(c)[0]));
		JSONArray media = media(m);
		JSONObject ml = new JSONObject().put("total", media.length());
		if (media.length() > 0)
			ml.put("Media", media.get(0));
		double[] st = stats(m.getString("bv"));
		return new JSONObject().put("Id", m.getString("id")).put("Type", m.getString("type")).put("ProductType", m.getString("product"))
				.put("Provider", m.getString("provider")).put("Title", m.getString("name")).put("IsFree", m.getBoolean("free"))
				.put("LogoUrl", logo(m)).put("Website", web).put("Location", loc)
				.put("Review", new JSONObject().put("BazaarVoicePhoneNumber", m.getString("bv")).put("ReviewCount", (int) st[0])
						.put("Rating", one(st[1])))
				.put("Categories", new JSONObject().put("Category", cats)).put("MediaList", ml);
	}

	private JSONArray urls(String prefix, int n) {
		JSONArray a = new JSONArray();
		for (int i = 1; i <= n; i++)
			a.put(prefix + i + ".jpg");
		return a;
	}

	private JSONObject detail(JSONObject m) throws Exception {
		String id = m.getString("id"), bv = m.getString("bv");
		double[] st = stats(bv);
		JSONArray cats = new JSONArray(), webs = new JSONArray(), coupons = new JSONArray();
		for (String c : list(m.getJSONArray("cats")))
			cats.put(new JSONObject().put("CategoryId", Integer.parseInt(c)).put("MobileCategoryId", Integer.parseInt(c))
					.put("Name", s.categories.get(c)[0]).put("ShortName", s.categories.get(c)[0]));
		JSONObject w = m.optJSONObject("website");
		if (w != null)
			webs.put(new JSONObject().put("Url", w.getString("url")).put("Name", w.getString("name")));
		JSONArray cs = m.optJSONArray("coupons");
		for (int i = 0; cs != null && i < cs.length(); i++) {
			JSONObject c = cs.getJSONObject(i);
			coupons.put(new JSONObject().put("HasCoupon", true).put("Expiration", c.getString("expires")).put("Provider", m.getString("name"))
					.put("Url", host + "/web/coupon/" + id + "-" + (i + 1) + ".html").put("Offer", c.getString("offer"))
					.put("Thumbnail", host + "/image/coupon/" + id + "/100/" + (i + 1) + ".png")
					.put("Restrictions", new JSONObject().put("string", c.getJSONArray("restrictions"))));
		}
		JSONObject d = new JSONObject().put("Name", m.getString("name")).put("ListingId", id).put("Type", m.getString("type"))
				.put("ProductType", m.getString("product")).put("YearsInBusiness", m.getInt("years"))
				.put("Categories", new JSONObject().put("Category", cats))
				.put("ContactInfo", new JSONObject().put("Websites", new JSONObject().put("Website", webs)))
				.put("Location", new JSONObject().put("Address1", m.getString("address")).put("Address2", "").put("City", m.getString("city"))
						.put("PhoneNumber", m.getString("phone")).put("State", m.getString("state")).put("Zip", m.getString("zip"))
						.put("Latitude", deg(m.getDouble("lat"))).put("Longitude", deg(m.getDouble("lng")))
						.put("AverageReviewScore", one(st[1])).put("TotalReviewsAndRatings", (int) st[0]).put("BazaarVoicePhoneNumber", bv))
				.put("LogoUrl", logo(m)).put("ChainLogoUrl", "").put("IsFreeListing", m.getBoolean("free")).put("BazaarVoicePhoneNumber", bv)
				.put("HoursOfOperation", m.optJSONObject("hours") == null ? new JSONObject() : m.getJSONObject("hours"))
				.put("CouponInfo", new JSONObject().put("HasCoupon", coupons.length() > 0).put("Coupons", new JSONObject().put("Coupon", coupons)))
				.put("MediaList", new JSONObject().put("Media", media(m)));
		if (m.has("openTable"))
			d.put("OpenTable", new JSONObject().put("RestaurantID", m.getString("openTable"))
					.put("ReservationUrl", host + "/web/reserve/" + id + ".html").put("MobileReservationUrl", host + "/web/reserve/" + id + "-mobile.html"));
		if (m.has("bpd"))
			d.put("BpdProfile", bpd(id, m.getJSONObject("bpd")));
		if (m.optInt("printAds") + m.optInt("menuUrls") > 0)
			d.put("BookScanUrlList", new JSONObject().put("MenuUrl", urls(host + "/image/bookscan/" + id + "/600/menu", m.optInt("menuUrls")))
					.put("Url", urls(host + "/image/bookscan/" + id + "/600/ad", m.optInt("printAds"))));
		if (m.optBoolean("video"))
			d.put("VideoAdInfo", new JSONObject().put("VideoAdUrlMP4", host + "/image/video/" + id + ".mp4").put("VideoAdUrlSWF", "")
					.put("VideoAdThumbNail", host + "/image/video/200/" + id + ".jpg").put("VideoAdUrlWMV", "").put("VideoAdUrlWebM", "")
					.put("VideoAdCaption", m.getString("name")));
		if (m.has("menu"))
			d.put("SinglePlatformID", m.getString("menu"));
		return d;
	}

	private JSONObject bpd(String id, JSONObject b) throws Exception {
		JSONArray fields = new JSONArray(), f = b.getJSONArray("fields");
		for (int i = 0; i < f.length(); i++) {
			JSONArray x = f.getJSONArray(i);
			String type = x.getString(1);
			Object v = x.get(2);
			JSONObject val = new JSONObject();
			if (type.equals("STRING"))
				val.put("StringVal", v);
			else if (type.equals("BOOLEAN"))
				val.put("BooleanVal", String.valueOf(v));
			else if (type.equals("URL"))
				val.put("UrlVal", new JSONObject().put("Location", v));
			else if (type.equals("OPTIONALURL"))
				val.put("OptionalUrlVal", new JSONObject().put("HasValue", true).put("Value", new JSONObject().put("Location", v)));
			else
				val.put("StringListVal", new JSONObject().put("Element", new JSONArray().put(new JSONObject().put("string", v))));
			fields.put(new JSONObject().put("Name", x.getString(0)).put("Type", type).put("Value", val));
		}
		String vertical = b.getString("vertical");
		return new JSONObject().put("ProfileId", "bpd-" + id).put("Active", true)
				.put("BalIds", new JSONObject().put("int", new JSONArray().put(Integer.parseInt(id))))
				.put("Verticals", new JSONObject().put("Vertical", new JSONArray().put(new JSONObject().put("Name", vertical)
						.put("XsdName", vertical.replace(" ", "") + "Profile")
						.put("Fields", new JSONObject().put("Field", new JSONArray().put(new JSONObject().put("Field", fields)))))));
	}

	private static List<String> products(String filter) {
		return filter == null || !filter.startsWith("ProductId:eq:") ? Collections.emptyList()
				: Arrays.asList(filter.substring(13).split(","));
	}

	private JSONObject reviews(Map<String, String> q) throws Exception {
		List<String> ids = products(q.get("filter"));
		List<JSONObject> all = ids.isEmpty() ? Collections.emptyList() : reviewsOf(ids.get(0));
		int offset = Math.max(0, (int) num(q, "offset", 0)), limit = Math.max(0, (int) num(q, "limit", 10));
		JSONArray page = new JSONArray();
		for (JSONObject r : all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size())))
			page.put(r);
		return new JSONObject().put("DataApiResponse", new JSONObject().put("Offset", offset).put("Limit", limit)
				.put("TotalResults", all.size()).put("Results", new JSONObject().put("Review", page)));
	}

	private JSONObject statistics(Map<String, String> q) throws Exception {
		JSONArray results = new JSONArray();
		for (String bv : products(q.get("filter")))
			if (s.byBv.containsKey(bv)) {
				double[] st = stats(bv);
				results.put(new JSONObject().put("ProductStatistics", new JSONObject().put("ProductId", bv)
						.put("ReviewStatistics", new JSONObject().put("TotalReviewCount", String.valueOf((int) st[0]))
								.put("AverageOverallRating", one(st[1])).put("OverallRatingRange", "5"))));
			}
		return new JSONObject().put("Results", results);
	}

	private JSONObject submitReview(Map<String, String> f) throws Exception {
		String bv = f.get("ProductId");
		if (bv == null || !s.byBv.containsKey(bv))
			throw new Fail(400, "Unknown ProductId " + bv);
		int rating = (int) num(f, "Rating", 0);
		if (rating < 1 || rating > 5)
			throw new Fail(400, "Rating is required");
		JSONArray photos = new JSONArray();
		for (int i = 1; i <= 6; i++)
			if (f.containsKey("PhotoUrl_" + i))
				photos.put(new JSONObject().put("Url", f.get("PhotoUrl_" + i)).put("Caption", f.getOrDefault("PhotoCaption_" + i, "")));
		JSONObject r = new JSONObject().put("Rating", rating).put("Title", f.getOrDefault("Title", ""))
				.put("ReviewText", f.getOrDefault("ReviewText", "")).put("UserNickname", f.getOrDefault("UserNickname", ""))
				.put("SubmissionTime", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()).put("Photos", photos);
		// Submitted reviews live only in this process's memory, so they vanish when the server
		// stops.
		synchronized (submitted) {
			submitted.computeIfAbsent(bv, k -> new ArrayList<>()).add(0, r);
		}
		return new JSONObject().put("Review", r);
	}

	private JSONObject submitPhoto(byte[] body) throws Exception {
		if (body.length == 0)
			throw new Fail(400, "No photo");
		int n = s.addPhoto(body);
		String url = host + "/image/photo/" + n;
		return new JSONObject().put("Photo", new JSONObject().put("Id", String.valueOf(n)).put("Sizes", new JSONObject().put("Size",
				new JSONArray().put(new JSONObject().put("id", "thumbnail").put("url", url + "_thumb.jpg"))
						.put(new JSONObject().put("id", "normal").put("url", url + ".jpg")))));
	}

	private JSONObject gas(Map<String, String> q) throws Exception {
		s.inc("Gas");
		double[] at = point(q);
		double radius = num(q, "radius", 5);
		int grade = Math.max(0, "ABCD".indexOf(q.getOrDefault("fuel", "A")));
		List<JSONObject> found = new ArrayList<>();
		JSONArray all = s.data.getJSONArray("gas");
		for (int i = 0; i < all.length(); i++) {
			JSONObject g = all.getJSONObject(i);
			JSONArray p = g.getJSONArray("prices");
			double d = Maps.miles(at, g);
			if (d > radius || p.getDouble(grade) <= 0)
				continue;
			// Prices come fixed from the data and report times are made up as now minus the
			// station's ageMin, not taken from real price reports.
			String date = LocalDateTime.now().minusMinutes(g.getInt("ageMin")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
			found.add(new JSONObject().put("Address", g.getString("address")).put("City", g.getString("city")).put("Country", "US")
					.put("State", g.getString("state")).put("Zip", g.getString("zip")).put("Phone", g.getString("phone"))
					.put("StationName", g.getString("name")).put("HashId", g.getString("id")).put("RegPrice", p.getDouble(0))
					.put("MidPrice", p.getDouble(1)).put("PremPrice", p.getDouble(2)).put("DiesPrice", p.getDouble(3))
					.put("Distance", Math.round(d * 100) / 100.0).put("latitude", g.getDouble("lat")).put("longitude", g.getDouble("lng"))
					.put("RegDate", date).put("MidDate", date).put("PremDate", date).put("DiesDate", date)
					.put("LogoImageName", host + "/image/gas/" + g.getString("logo") + ".png"));
		}
		// Cheapest first for the asked grade: the list keeps this order while sorted by price.
		String key = new String[] { "RegPrice", "MidPrice", "PremPrice", "DiesPrice" }[grade];
		found.sort(Comparator.comparingDouble((JSONObject o) -> o.optDouble(key)).thenComparingDouble(o -> o.optDouble("Distance")));
		return new JSONObject().put("GasBuddy_Geo_Zip_City_State_Logo", new JSONObject().put("Geo_Zip_City_State_Prices_Logo", new JSONArray(found)));
	}

	private static JSONObject price(int cents) throws Exception {
		return new JSONObject().put("currencyCode", "USD").put("formattedAmount", String.format(Locale.US, "$%,.2f", cents / 100.0))
				.put("amount", cents);
	}

	private JSONObject deals(Map<String, String> q) throws Exception {
		double[] at = point(q);
		double radius = num(q, "radius", 100);
		JSONArray all = s.data.getJSONArray("deals");
		List<Object[]> found = new ArrayList<>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject deal = all.getJSONObject(i), m = s.merchants.get(deal.optString("merchant"));
			double d = m == null ? Double.MAX_VALUE : Maps.miles(at, m);
			if (m == null || d <= radius)
				found.add(new Object[] { d, deal(deal, m) });
		}
		found.sort(Comparator.comparingDouble(o -> (Double) o[0]));
		JSONArray r = new JSONArray();
		for (Object[] o : found)
			r.put(o[1]);
		return new JSONObject().put("deals", r);
	}

	private JSONObject deal(JSONObject x, JSONObject m) throws Exception {
		String id = x.getString("id");
		JSONArray tags = new JSONArray(), options = new JSONArray(), o = x.getJSONArray("options"), locations = new JSONArray();
		for (String t : list(x.getJSONArray("tags")))
			tags.put(new JSONObject().put("name", t));
		if (m != null)
			locations.put(new JSONObject().put("id", Integer.parseInt(m.getString("id"))).put("neighborhood", m.getString("city"))
					.put("postalCode", m.getString("zip")).put("lat", m.getDouble("lat")).put("lng", m.getDouble("lng"))
					.put("phoneNumber", m.getString("phone")).put("country", "US").put("streetAddress1", m.getString("address"))
					.put("streetAddress2", "").put("state", m.getString("state")).put("city", m.getString("city")));
		for (int i = 0; i < o.length(); i++) {
			JSONObject op = o.getJSONObject(i);
			int p = op.getInt("price"), v = op.getInt("value");
			JSONArray ds = new JSONArray();
			for (String t : list(op.getJSONArray("details")))
				ds.put(new JSONObject().put("description", t));
			options.put(new JSONObject().put("title", op.getString("title")).put("price", price(p)).put("value", price(v))
					.put("discount", price(v - p)).put("discountPercent", Math.round(100f * (v - p) / v)).put("endAt", day(x, "endDays"))
					.put("expiresAt", day(x, "expiresDays")).put("isLimitedQuantity", false)
					.put("buyUrl", host + "/web/deal/" + id + "/buy-" + (i + 1) + ".html").put("details", ds)
					.put("soldQuantityMessage", x.getString("soldQuantityMessage")).put("redemptionLocations", locations));
		}
		JSONObject w = m == null ? null : m.optJSONObject("website");
		return new JSONObject().put("id", id).put("title", x.getString("title")).put("shortAnnouncementTitle", x.getString("shortAnnouncementTitle"))
				.put("announcementTitle", x.getString("announcementTitle")).put("endAt", day(x, "endDays"))
				.put("redemptionLocation", m == null ? "Online" : m.getString("city")).put("finePrint", x.getString("finePrint"))
				.put("status", "open").put("soldQuantity", x.getInt("soldQuantity")).put("isSoldOut", false)
				.put("merchant", new JSONObject().put("websiteUrl", m == null ? x.getString("website") : w == null ? "" : w.getString("url"))
						.put("name", m == null ? x.getString("merchantName") : m.getString("name")))
				.put("highlightsHtml", x.getString("highlightsHtml")).put("pitchHtml", x.getString("pitchHtml"))
				.put("soldQuantityMessage", x.getString("soldQuantityMessage")).put("tags", tags)
				.put("grid6ImageUrl", host + "/image/deal/" + id + "/300/1.jpg").put("options", options);
	}

	/** The end of the UTC day that many days from today, so deals stay open. */
	private static String day(JSONObject x, String days) throws Exception {
		return LocalDate.now(ZoneOffset.UTC).plusDays(x.getInt(days)) + "T23:59:59Z";
	}

	private JSONObject dealImages(String id) throws Exception {
		JSONArray all = s.data.getJSONArray("deals"), images = new JSONArray();
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getString("id").equals(id)) {
				for (int n = 1; n <= all.getJSONObject(i).getInt("images"); n++) {
					JSONObject img = new JSONObject();
					for (int k = 0; k < DEAL_SIZES.length; k += 2)
						img.put(DEAL_SIZES[k], host + "/image/deal/" + id + "/" + DEAL_SIZES[k + 1] + "/" + n + ".jpg");
					images.put(img);
				}
				return new JSONObject().put("images", new JSONObject().put("image", images));
			}
		throw new Fail(404, "Unknown GrouponId " + id);
	}

	private JSONObject vote(String c, String mediaId) throws Exception {
		String[] p = String.valueOf(mediaId).split("-");
		JSONObject m = s.merchants.get(p[0]);
		JSONArray photos = m == null ? null : m.optJSONArray("photos");
		if (photos == null || p.length != 2 || !p[1].matches("\\d+") || Integer.parseInt(p[1]) < 1 || Integer.parseInt(p[1]) > photos.length())
			throw new Fail(404, "Unknown MediaID " + mediaId);
		return new JSONObject().put("MediaID", mediaId).put("Count", s.inc(c + ":" + mediaId));
	}

	private JSONObject categories() throws Exception {
		JSONArray roots = s.data.getJSONArray("categories"), r = new JSONArray();
		for (int i = 0; i < roots.length(); i++) {
			JSONObject c = roots.getJSONObject(i);
			JSONArray subs = new JSONArray(), sub = c.getJSONArray("sub");
			for (int j = 0; j < sub.length(); j++)
				subs.put(new JSONObject().put("categoryId", sub.getJSONObject(j).getString("id")).put("name", sub.getJSONObject(j).getString("name")));
			r.put(new JSONObject().put("categoryId", c.getString("id")).put("name", c.getString("name")).put("category", subs));
		}
		return new JSONObject().put("categoryBrowseResponse", new JSONObject().put("categories", new JSONObject().put("category", r)));
	}

	/**
	 * Weather is fixed per town in the data and taken from the nearest known town, not looked up
	 * live for the exact point.
	 */
	private JSONObject weather(double[] at) throws Exception {
		JSONObject p = s.maps.nearestPlace(at), w = p.getJSONObject("weather");
		double f = w.getDouble("f");
		String cond = w.getString("cond");
		return new JSONObject().put("Weather", new JSONObject().put("Temp_f", f).put("Temp_c", Math.round((f - 32) * 5 / 9))
				.put("Weather", cond).put("Image", host + "/image/weather/" + cond.toLowerCase(Locale.US).replace(' ', '_') + "/day.jpg")
				.put("City", p.getString("city")));
	}
}
