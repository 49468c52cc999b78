/*
 * Stand-in for the app's servers, which can't be had here: the banners, media, events and race
 * results servers over http on port 80, and Instagram's tag API over https on port 443, all on
 * 127.0.0.1 (stubs/hosts points the app's host names here). It answers from the files of
 * stubs/data and stubs/media. The tests start it once, through their runner.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class Servers {

	private static final int PAGE_SIZE_DEFAULT = 18;
	private static boolean started;
	/** While set, the JSON servers answer 503, as a server that is down. */
	public static volatile boolean down;

	/** Starts both servers once for the whole JVM. */
	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/api/banner", new Handler() {
			String answer(HttpExchange exchange, Map<String, String> query) throws Exception {
				return read("banners.json");
			}
		});
		http.createContext("/static/media/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String name = exchange.getRequestURI().getPath().substring("/static/media/".length());
				File file = new File(new File(dir(), "media"), name);
				if (name.contains("/") || !file.isFile()) {
					send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
				}
			}
		});
		http.createContext("/api/events", new Handler() {
			String answer(HttpExchange exchange, Map<String, String> query) throws Exception {
				return events(query).toString();
			}
		});
		http.createContext("/api/resultados/", new Handler() {
			String answer(HttpExchange exchange, Map<String, String> query) throws Exception {
				String race = exchange.getRequestURI().getPath().substring("/api/resultados/".length());
				JSONObject races = new JSONObject(read("resultados.json"));
				return races.has(race) ? resultados(races.getJSONArray(race), query).toString() : null;
			}
		});
		http.start();

		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		https.createContext("/v1/tags/", new Handler() {
			String answer(HttpExchange exchange, Map<String, String> query) throws Exception {
				String[] path = exchange.getRequestURI().getPath().substring("/v1/tags/".length()).split("/");
				JSONArray media = media(path[0]);
				if (path.length == 1) {
					return new JSONObject().put("data", new JSONObject().put("name", path[0])
							.put("media_count", media.length())).toString();
				}
				return page(path[0], media, query).toString();
			}
		});
		https.start();
		started = true;
	}

	/** Events matching every filter of the query: name contained, distance, place, year, month. */
	static JSONArray events(Map<String, String> query) throws Exception {
		JSONArray all = new JSONArray(read("events.json"));
		JSONArray found = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject event = all.getJSONObject(i);
			String fecha = event.getString("fecha");
			if (contains(event.getString("nombre"), query.get("nombre"))
					&& same(event.getString("dist"), query.get("distance"))
					&& same(event.getString("prov"), query.get("place"))
					&& sameNumber(fecha.substring(0, 4), query.get("year"))
					&& sameNumber(fecha.substring(5, 7), query.get("month"))) {
				found.put(event);
			}
		}
		return found;
	}

	/** Runners of one race matching the number, name and surname; an empty criterion matches all. */
	static JSONArray resultados(JSONArray runners, Map<String, String> query) throws Exception {
		JSONArray found = new JSONArray();
		for (int i = 0; i < runners.length(); i++) {
			JSONObject runner = runners.getJSONObject(i);
			if (same(String.valueOf(runner.getInt("numero")), query.get("numero"))
					&& contains(runner.getString("nombre"), query.get("nombre"))
					&& contains(runner.getString("apellido"), query.get("apellido"))) {
				found.put(runner);
			}
		}
		return found;
	}

	/** The media of a tag, as Instagram lists them. */
	static JSONArray media(String tag) throws Exception {
		JSONArray all = new JSONArray(read("instagram.json"));
		JSONArray tagged = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject item = all.getJSONObject(i);
			JSONArray tags = item.getJSONArray("tags");
			for (int t = 0; t < tags.length(); t++) {
				if (tags.getString(t).equals(tag)) {
					String media = "http://media.example/static/media/";
					tagged.put(new JSONObject()
							.put("id", item.getString("id"))
							.put("link", "https://instagram.example/p/" + item.getString("id"))
							.put("tags", tags)
							.put("images", new JSONObject()
									.put("thumbnail", new JSONObject().put("url", media + item.getString("thumbnail")))
									.put("standard_resolution", new JSONObject().put("url", media + item.getString("standard")))));
					break;
				}
			}
		}
		return tagged;
	}

	/** One page of count items from the offset in max_tag_id, with next_url while more follow. */
	static JSONObject page(String tag, JSONArray media, Map<String, String> query) throws Exception {
		int count = query.containsKey("count") ? Integer.parseInt(query.get("count")) : PAGE_SIZE_DEFAULT;
		// max_tag_id is read as a numeric offset into the tag's list here, and next_url is built
		// from it. Instagram's API treats max_tag_id as an opaque cursor and also returns it as
		// next_max_tag_id in pagination, which this stub leaves out.
		int from = query.containsKey("max_tag_id") ? Integer.parseInt(query.get("max_tag_id")) : 0;
		int to = Math.min(media.length(), from + count);
		JSONArray data = new JSONArray();
		for (int i = from; i < to; i++) {
			data.put(media.getJSONObject(i));
		}
		JSONObject pagination = new JSONObject();
		if (to < media.length()) {
			pagination.put("next_url", "https://api.instagram.com/v1/tags/" + tag + "/media/recent?client_id="
					+ query.get("client_id") + "&count=" + count + "&max_tag_id=" + to);
		}
		return new JSONObject().put("pagination", pagination).put("data", data);
	}

	private static boolean contains(String value, String wanted) {
		return wanted == null || value.toLowerCase().contains(wanted.toLowerCase());
	}

	private static boolean same(String value, String wanted) {
		return wanted == null || wanted.isEmpty() || value.equals(wanted);
	}

	private static boolean sameNumber(String value, String wanted) {
		return wanted == null || Integer.parseInt(value) == Integer.parseInt(wanted);
	}

	private static File dir() {
		return new File(System.getProperty("stubs.dir", "stubs"));
	}

	private static String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(new File(dir(), "data"), name).toPath()), StandardCharsets.UTF_8);
	}

	private static SSLContext sslContext() throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(System.getProperty("stubs.keystore"));
		try {
			keyStore.load(in, password);
		} finally {
			in.close();
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A JSON answer built from the query; null is a 404. */
	abstract static class Handler implements HttpHandler {
		abstract String answer(HttpExchange exchange, Map<String, String> query) throws Exception;

		public void handle(HttpExchange exchange) throws IOException {
			Map<String, String> query = new HashMap<String, String>();
			String raw = exchange.getRequestURI().getRawQuery();
			if (raw != null) {
				for (String pair : raw.split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					}
				}
			}
			if (down) {
				send(exchange, 503, "text/plain", "down".getBytes(StandardCharsets.UTF_8));
				return;
			}
			try {
				String json = answer(exchange, query);
				send(exchange, json == null ? 404 : 200, "application/json",
						(json == null ? "{}" : json).getBytes(StandardCharsets.UTF_8));
			} catch (Exception e) {
				send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		}
	}
}
