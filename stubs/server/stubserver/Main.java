/*
 * Stand-in for the app's HTTP server, which can't be had: a small working replacement on the JDK's own
 * com.sun.net.httpserver. It routes on module/<area>/<action>.do whatever the host and prefix, keeps
 * every entity in memory (Store), seeded from stubs/server/seed.txt, and answers JSON objects with
 * respcode as a string. Run: java -cp <classes> stubserver.Main [seed file] (host/port: -Dstub.host, -Dstub.port).
 * Given -Djavax.net.ssl.keyStore (and -Djavax.net.ssl.keyStorePassword), it also answers HTTPS on port 443
 * (-Dstub.sslport) with that key, for the code's https URLs, and logs those requests as HTTPS.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

public class Main {
	/** A handler answers one action; it returns a Map (sent as JSON), a String, or byte[]. */
	public interface Handler {
		Object handle(Req req) throws Exception;
	}

	static final Map<String, Handler> ACTIONS = new HashMap<>();
	static final Map<String, Handler> PATHS = new HashMap<>();
	static final Pattern MODULE = Pattern.compile("module/([^/]+/[^/.]+)\\.do");

	/** Registers the handler of module/<area>/<action>.do, named "area/action". */
	public static void on(String action, Handler h) {
		ACTIONS.put(action, h);
	}

	/** Registers the handler of every path that starts with prefix (for the IM protocol and files). */
	public static void path(String prefix, Handler h) {
		PATHS.put(prefix, h);
	}

	public static void log(String s) {
		System.out.println("[server] " + s);
		System.out.flush();
	}

	public static void main(String[] args) throws Exception {
		String seed = args.length > 0 ? args[0] : "stubs/server/seed.txt";
		Store.load(new File(seed));
		Uploads.register();
		Apis.registerAll();
		String host = System.getProperty("stub.host", "127.0.0.1");
		int port = Integer.getInteger("stub.port", 80);
		if (!System.getProperty("javax.net.ssl.keyStore", "").isEmpty()) {
			HttpsServer https = HttpsServer.create(new InetSocketAddress(host, Integer.getInteger("stub.sslport", 443)), 64);
			https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
			https.createContext("/", Main::serve);
			https.setExecutor(Executors.newFixedThreadPool(4));
			https.start();
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 64);
		server.createContext("/", Main::serve);
		server.setExecutor(Executors.newFixedThreadPool(8));
		server.start();
		log("listening on " + host + ":" + port + ", " + ACTIONS.size() + " actions");
	}

	static void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		Object out;
		int status = 200;
		try {
			Req req = new Req(ex);
			Handler h = null;
			Matcher m = MODULE.matcher(path);
			if (m.find()) {
				h = ACTIONS.get(m.group(1));
			} else {
				for (Map.Entry<String, Handler> e : PATHS.entrySet()) {
					if (path.startsWith(e.getKey())) h = e.getValue();
				}
			}
			if (h == null) {
				status = 404;
				out = "no such action: " + path;
			} else {
				synchronized (Store.class) {
					out = h.handle(req);
				}
			}
			log((ex instanceof HttpsExchange ? "HTTPS " : "") + ex.getRequestMethod() + " " + path + " " + req.params + " -> " + (out instanceof byte[] ? "bytes" : out));
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = "server error: " + e;
		}
		byte[] body;
		String type = "application/json;charset=UTF-8";
		if (out instanceof byte[]) {
			body = (byte[]) out;
			type = "application/octet-stream";
		} else if (out instanceof String) {
			body = ((String) out).getBytes(StandardCharsets.UTF_8);
			type = "text/plain;charset=UTF-8";
		} else {
			body = Json.write(out).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
