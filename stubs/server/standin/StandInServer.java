/*
 * Stand-in for Serba Bayar's servers (the payment/catalogue/news/bill server and the tiket.com
 * flight API), which cannot be had here. One JDK HttpServer answers every host name the app uses
 * (stubs/hosts maps them to 127.0.0.1) on port 80 (http) and 443 (https, key in stubs/standin.jks).
 * Every answer is computed from the data files in stubs/data and the orders stored while it runs.
 * Tests change its state only by calling its classes directly (their runner shares them), never over
 * the network, so the app cannot make those calls.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class StandInServer {

	static final String DIR = System.getProperty("standin.dir", "stubs");
	private static HttpServer http, https;
	/** false: plain http is refused (403), as a server that takes payments over https only would */
	public static volatile boolean plainHttp = true;
	/** a path answered with a broken reply (an error page, not JSON), as a failing server's; null: none */
	public static volatile String failing;

	/** One request as the handlers see it. */
	public static class Request {
		public final String host, path, rawQuery;
		public final Map<String, String> query;
		public final JSONObject body;

		Request(String host, String path, String rawQuery, JSONObject body) {
			this.host = host;
			this.path = path;
			this.rawQuery = rawQuery == null ? "" : rawQuery;
			this.body = body;
			this.query = new HashMap<String, String>();
			for (String pair : this.rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}

		public String param(String name) {
			return query.containsKey(name) ? query.get(name) : "";
		}
	}

	/** An answer: JSON text, or other bytes with their content type. */
	public static class Reply {
		final int code;
		final String type;
		final byte[] bytes;

		public Reply(int code, String type, byte[] bytes) {
			this.code = code;
			this.type = type;
			this.bytes = bytes;
		}

		public static Reply json(Object json) {
			return new Reply(200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	public static synchronized void start() throws Exception {
		if (http != null) {
			return;
		}
		HttpHandler app = StandInServer::serve;
		// it listens on the address the hosts file maps the app's host names to
		String hosts = new String(Files.readAllBytes(Paths.get(System.getProperty("jdk.net.hosts.file", DIR + "/hosts"))));
		String address = hosts.trim().split("\\s+")[0];
		http = HttpServer.create(new InetSocketAddress(address, 80), 50);
		http.createContext("/", app);
		https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
		((HttpsServer) https).setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		https.createContext("/", app);
		for (HttpServer s : new HttpServer[] { http, https }) {
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "standin");
				t.setDaemon(true);
				return t;
			}));
			s.start();
		}
	}

	public static synchronized void stop() {
		for (HttpServer s : new HttpServer[] { http, https }) {
			if (s != null) {
				s.stop(0);
			}
		}
		http = https = null;
	}

	private static SSLContext sslContext() throws Exception {
		char[] pass = System.getProperty("standin.storepass", "standin").toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(DIR + "/standin.jks")) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	private static void serve(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
			JSONObject body = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
			String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
			Request req = new Request(host, exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(), body);
			reply = plainHttp || exchange instanceof HttpsExchange ? route(req) : new Reply(403, "text/plain", "https only".getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		if (reply == null) {
			reply = new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
		exchange.getResponseHeaders().set("Content-Type", reply.type);
		// no kept-alive connections: a stopped stand-in is unreachable at once
		exchange.getResponseHeaders().set("Connection", "close");
		exchange.sendResponseHeaders(reply.code, reply.bytes.length == 0 ? -1 : reply.bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply.bytes);
		}
	}

	static Reply route(Request req) throws Exception {
		String path = req.path;
		if (path.equals(failing)) {
			return new Reply(200, "text/html", "<b>Error</b>".getBytes(StandardCharsets.UTF_8));
		}
		if (path.startsWith("/api/get") && Catalogue.handles(path)) {
			return Catalogue.handle(req);
		}
		switch (path) {
		case "/api/getNominal":
		case "/api/createNota":
		case "/api/getDetailTransaksi":
			return Orders.handle(req);
		case "/api/getInquiry":
			return Bills.handle(req);
		case "/api/getLogTransaksi":
		case "/api/getNota":
			return Logs.handle(req);
		case "/api/getNews":
			return News.handle(req);
		default:
		}
		if (path.startsWith("/images/")) {
			return News.handle(req);
		}
		if (req.host.equals("api.tiket.com") || path.equals("/index.php")) {
			return Flights.handle(req);
		}
		// the banks' own sites ("Bayar Sekarang" opens them)
		if (path.equals("/") || path.isEmpty()) {
			return new Reply(200, "text/html", ("<html><body>" + req.host + "</body></html>").getBytes(StandardCharsets.UTF_8));
		}
		return null;
	}

	/** A data file of stubs/data as JSON. */
	public static JSONObject data(String name) throws Exception {
		return new JSONObject(new String(Files.readAllBytes(Paths.get(DIR, "data", name)), StandardCharsets.UTF_8));
	}

	public static JSONArray dataArray(String name, String key) throws Exception {
		return data(name).getJSONArray(key);
	}
}
