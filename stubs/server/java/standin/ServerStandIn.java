// Stand-in for the servers the app talks to (PocketGames server, SDK API, push service, DataEye
// collector): one small process-local server set on 127.0.0.1, on the ports the code names; the
// code's host names reach it through the hosts file stubs/hosts (-Djdk.net.hosts.file).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServerStandIn {

	/** Made by the build with keytool; its SAN names the https hosts. */
	static final String KEYSTORE = "target/standin.jks";
	static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();

	private static final List<HttpServer> servers = new ArrayList<>();

	/** Starts all servers once; later calls do nothing. */
	public static synchronized void start() {
		if (!servers.isEmpty()) {
			return;
		}
		final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
			private int n;

			@Override
			public synchronized Thread newThread(Runnable r) {
				Thread t = new Thread(r, "standin-" + (++n));
				t.setDaemon(true);
				return t;
			}
		});
		// HttpServer's dispatcher thread takes its daemon flag from the thread that starts it, so
		// the servers are started from a daemon thread: they never keep the JVM alive.
		final Exception[] failure = new Exception[1];
		Thread starter = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpServer port80 = HttpServer.create(address(80), 0);
					port80.createContext("/dc/", new Collector());
					port80.createContext("/m/", new PushService());
					port80.createContext("/api/v1/", new PushService());
					servers.add(port80);

					HttpServer port8091 = HttpServer.create(address(8091), 0);
					port8091.createContext("/api/", new PocketGamesServer());
					servers.add(port8091);

					HttpServer port8191 = HttpServer.create(address(8191), 0);
					port8191.createContext("/pocketgames/", new PocketGamesServer());
					servers.add(port8191);

					HttpsServer port443 = HttpsServer.create(address(443), 0);
					port443.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
					port443.createContext("/", new SdkApi());
					servers.add(port443);

					for (HttpServer server : servers) {
						server.setExecutor(executor);
						server.start();
					}
				} catch (Exception e) {
					failure[0] = e;
				}
			}
		}, "standin-start");
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (failure[0] != null) {
			for (HttpServer server : servers) {
				server.stop(0);
			}
			servers.clear();
			executor.shutdown();
			throw new IllegalStateException("server stand-in did not start", failure[0]);
		}
	}

	/** Forgets everything every server holds. */
	public static synchronized void reset() {
		Collector.reset();
		PushService.reset();
		PocketGamesServer.reset();
		SdkApi.reset();
	}

	private static InetSocketAddress address(int port) {
		return new InetSocketAddress("127.0.0.1", port);
	}

	private static SSLContext sslContext() throws Exception {
		KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		try (InputStream in = new FileInputStream(KEYSTORE)) {
			keyStore.load(in, KEYSTORE_PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, KEYSTORE_PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		return ssl;
	}

	/**
	 * The request's parameters, URL-decoded (UTF-8), in the order sent: those of the query string,
	 * then those of an application/x-www-form-urlencoded body (a body value wins over a query value).
	 * Reads the body, so call it once per exchange.
	 */
	static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = exchange.getRequestBody()) {
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				body.write(buf, 0, n);
			}
		}
		parse(new String(body.toByteArray(), StandardCharsets.ISO_8859_1), params);
		return params;
	}

	private static void parse(String encoded, Map<String, String> into) throws UnsupportedEncodingException {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	/** Sends the whole reply and closes the exchange. */
	static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		if (contentType != null) {
			exchange.getResponseHeaders().set("Content-Type", contentType);
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static JSONObject result(int code, String message) throws JSONException {
		JSONObject reply = new JSONObject();
		reply.put("code", code);
		reply.put("message", message);
		return reply;
	}

	static void json(HttpExchange exchange, JSONObject reply) throws IOException {
		reply(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	static void notFound(HttpExchange exchange, String path) throws IOException {
		reply(exchange, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
	}

	static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
