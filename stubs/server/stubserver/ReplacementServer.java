// Stands in for the app's own servers (mid-tier, typeahead, update, edit-profile, images, web pages) and, through the proxy setting, the map web services.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplacementServer {
	private static final List<String> PROFILE_FIELDS = Arrays.asList("merchantId", "closedToggle", "merchantName", "merchantCategory",
			"address1", "address2", "city", "state", "zipcode", "lat", "lng", "openHours", "phoneNumber", "website", "otherNote",
			"facebookUrl", "twitterUrl", "priceRange", "takeOutService", "onlineOrdering", "onlineReservation", "deliveryService",
			"alcoholServed", "barLounge", "catering", "cateringMenu", "inBusinessSince", "businessAwards", "tagline", "kidFriendly",
			"languagesSpoken", "paymentType");
	private static final Pattern PHOTO = Pattern.compile("/image/photo/(\\d+)(_thumb)?\\.jpg");

	final String host;
	final JSONObject data;
	final Map<String, JSONObject> merchants = new LinkedHashMap<>(), byBv = new HashMap<>();
	/** Category id to {name, parent name}. */
	final Map<String, String[]> categories = new HashMap<>();
	final Maps maps;
	private final MidTier midTier;
	private final Map<String, AtomicInteger> counts = new ConcurrentHashMap<>();
	private final Map<Integer, byte[]> photos = new ConcurrentHashMap<>();
	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();

	private ReplacementServer(int port, File dataDir) throws IOException {
		http = HttpServer.create(new InetSocketAddress(port), 0);
		host = "http://localhost:" + http.getAddress().getPort();
		try {
			data = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "data.json").toPath()), StandardCharsets.UTF_8)
					.replace("{host}", host));
			JSONArray a = data.getJSONArray("merchants"), c = data.getJSONArray("categories");
			for (int i = 0; i < a.length(); i++) {
				merchants.put(a.getJSONObject(i).getString("id"), a.getJSONObject(i));
				byBv.put(a.getJSONObject(i).getString("bv"), a.getJSONObject(i));
			}
			for (int i = 0; i < c.length(); i++) {
				JSONObject root = c.getJSONObject(i);
				categories.put(root.getString("id"), new String[] { root.getString("name"), "" });
				for (int j = 0; j < root.getJSONArray("sub").length(); j++)
					categories.put(root.getJSONArray("sub").getJSONObject(j).getString("id"),
							new String[] { root.getJSONArray("sub").getJSONObject(j).getString("name"), root.getString("name") });
			}
			maps = new Maps(data, merchants.values());
		} catch (JSONException e) {
			throw new IOException("Bad data in " + dataDir, e);
		}
		midTier = new MidTier(this);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
	}

	public static ReplacementServer start(int port, File dataDir) throws IOException {
		ReplacementServer s = new ReplacementServer(port, dataDir);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		start(18080, new File("stubs/server/data"));
		System.out.println("Replacement server on port 18080");
	}

	/** How many Log, Gas, TrackingXAD (also "TrackingXAD:<t>"), "MerchantImageFav:<MediaID>", "MerchantImageReportAbuse:<MediaID>" or accepted "emp" requests came in. */
	public int count(String key) {
		AtomicInteger n = counts.get(key);
		return n == null ? 0 : n.get();
	}

	int inc(String key) {
		return counts.computeIfAbsent(key, k -> new AtomicInteger()).incrementAndGet();
	}

	int addPhoto(byte[] jpeg) {
		synchronized (photos) {
			photos.put(photos.size() + 1, jpeg);
			return photos.size();
		}
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new LinkedHashMap<>();
		for (String p : raw == null ? new String[0] : raw.split("&")) {
			int i = p.indexOf('=');
			if (!p.isEmpty())
				q.put(decode(i < 0 ? p : p.substring(0, i)), i < 0 ? "" : decode(p.substring(i + 1)));
		}
		return q;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		int code = 200;
		String type = "application/json; charset=utf-8";
		byte[] out;
		try {
			// Requests through the proxy setting carry an absolute URI; only its path matters here.
			Object r = route(ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()), ex.getRequestBody().readAllBytes());
			if (r == null) {
				code = 404;
				r = "Not found";
			}
			if (r instanceof byte[]) {
				type = "application/octet-stream";
				out = (byte[]) r;
			} else {
				if (r instanceof String)
					type = code == 200 ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
				out = r.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			type = "text/plain; charset=utf-8";
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(out);
		}
	}

	private Object route(String path, Map<String, String> q, byte[] body) throws Exception {
		if (path.startsWith("/mt/"))
			return midTier.call(path.substring(4), q, body);
		if (path.equals("/ta/categorytypeahead") || path.equals("/ta/locationtypeahead"))
			return suggestions(q.getOrDefault("prefix", ""), path.endsWith("locationtypeahead"));
		if (path.startsWith("/update/Android/"))
			return update(path.substring(16));
		if (path.equals("/emp/") || path.equals("/emp"))
			return editProfile(body);
		if (path.startsWith("/image/"))
			return image(path);
		if (path.startsWith("/web/"))
			return page(path);
		if (path.equals("/maps/api/geocode/json"))
			return maps.geocode(q);
		if (path.equals("/maps/api/directions/json"))
			return maps.directions(q);
		// The static map comes back as a plain PNG of one colour at the requested size, and every
		// other parameter (centre, zoom, markers) is ignored, unlike the real Static Maps service,
		// which draws the requested map area.
		if (path.equals("/maps/api/staticmap")) {
			String[] wh = q.getOrDefault("size", "100x100").split("x");
			return png(size(wh[0]), size(wh.length > 1 ? wh[1] : wh[0]), 0xE8E4D8);
		}
		return null;
	}

	/** Names starting with the prefix, then names with a later word starting with it; at most 10. */
	private JSONObject suggestions(String prefix, boolean places) throws JSONException {
		String p = prefix.trim().toLowerCase(Locale.US);
		Map<String, String> names = new LinkedHashMap<>();
		if (places)
			for (JSONObject o : maps.places)
				names.put(o.getString("name"), o.getString("name") + " " + o.getString("zip"));
		else {
			// In lower case, as the app keeps its searches: its merge drops server entries equal to them.
			for (String[] c : categories.values())
				names.put(c[0].toLowerCase(Locale.US), c[0]);
			for (JSONObject m : merchants.values())
				names.put(m.getString("name").toLowerCase(Locale.US), m.getString("name"));
		}
		Set<String> first = new TreeSet<>(String.CASE_INSENSITIVE_ORDER), then = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		for (Map.Entry<String, String> n : names.entrySet()) {
			String text = n.getValue().toLowerCase(Locale.US);
			if (p.isEmpty())
				continue;
			if (text.startsWith(p))
				first.add(n.getKey());
			else if (text.contains(" " + p))
				then.add(n.getKey());
		}
		Set<String> all = new LinkedHashSet<>(first);
		all.addAll(then);
		JSONArray a = new JSONArray();
		for (String s : all)
			if (a.length() < 10)
				a.put(s);
		return new JSONObject().put("suggestions", a);
	}

	private static long[] version(String v) {
		String[] p = v.split("\\.");
		long[] r = new long[4];
		for (int i = 0; i < p.length && i < 4; i++)
			r[i] = p[i].matches("\\d{1,9}") ? Long.parseLong(p[i]) : 0;
		return r;
	}

	private JSONObject update(String current) throws JSONException {
		JSONObject u = data.getJSONObject("update");
		long[] a = version(current), b = version(u.getString("latestVersionCode"));
		int i = 0;
		while (i < 3 && a[i] == b[i])
			i++;
		JSONObject r = new JSONObject().put("response", a[i] < b[i] ? "deprecated" : "current");
		return a[i] < b[i] ? r.put("upgrade_link", u.getString("upgradeLink")) : r;
	}

	private JSONObject editProfile(byte[] body) throws JSONException {
		boolean ok;
		try {
			JSONObject j = new JSONObject(new String(body, StandardCharsets.UTF_8));
			boolean known = false;
			for (Iterator<String> k = j.keys(); k.hasNext();)
				known |= PROFILE_FIELDS.contains(k.next());
			ok = known && (!j.optString("merchantId").isEmpty() || !j.optString("merchantName").isEmpty() && !j.optString("phoneNumber").isEmpty());
		} catch (JSONException e) {
			ok = false;
		}
		if (ok)
			inc("emp");
		return new JSONObject().put("response", ok ? "ok" : "failed");
	}

	private static int size(String s) {
		return s.matches("\\d{1,4}") ? Math.max(1, Math.min(2048, Integer.parseInt(s))) : 100;
	}

	/** A stored photo, a (frameless) video, or a square picture sized by the first 16..1024 number in the path. */
	private byte[] image(String path) throws IOException {
		Matcher m = PHOTO.matcher(path);
		if (m.matches())
			return photos.get(Integer.valueOf(m.group(1)));
		if (path.endsWith(".mp4"))
			return new byte[] { 0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'm', 'p', '4', '1' };
		int px = 100;
		for (String seg : path.split("/"))
			if (seg.matches("\\d{2,4}") && Integer.parseInt(seg) >= 16 && Integer.parseInt(seg) <= 1024) {
				px = Integer.parseInt(seg);
				break;
			}
		return png(px, px, 0x808080 | path.hashCode() & 0x7F7F7F);
	}

	static byte[] png(int w, int h, int rgb) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int[] row = new int[w];
		Arrays.fill(row, rgb);
		for (int y = 0; y < h; y++)
			img.setRGB(0, y, w, 1, row, 0, w);
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ImageIO.write(img, "png", o);
		return o.toByteArray();
	}

	private String page(String path) {
		String title = "Page";
		for (JSONObject m : merchants.values())
			if (path.contains(m.optString("id")))
				title = m.optString("name");
		title = title.replace("&", "&amp;").replace("<", "&lt;");
		return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
				+ path.replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>";
	}
}
