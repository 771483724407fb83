// Stand-in for the DataEye collector (http://collector.example/dc/): /dc/cfg_b answers a JCE
// DCReqConfig with the DCConfig set here, /dc/sync_adr decodes each posted DCSync and keeps it.
package standin;

import com.dataeye.data.DCConfig;
import com.dataeye.data.DCReqConfig;
import com.dataeye.data.DCSync;
import com.dataeye.protocol.JceInputStream;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Collector implements HttpHandler {

	static final String CONTENT_TYPE = "dataeye-binary-data";

	private static final List<DCSync> syncs = new ArrayList<>();
	private static final List<String> configRequests = new ArrayList<>();
	private static DCConfig config = defaultConfig();

	/** Forgets received syncs and config requests and restores the default config. */
	public static synchronized void reset() {
		syncs.clear();
		configRequests.clear();
		config = defaultConfig();
	}

	/** The config /dc/cfg_b hands out; change its fields (e.g. setSyncIntval, in seconds). */
	public static synchronized DCConfig config() {
		return config;
	}

	/** Every DCSync received on /dc/sync_adr since the last reset, oldest first. */
	public static synchronized List<DCSync> syncs() {
		return new ArrayList<>(syncs);
	}

	/** The appId of every DCReqConfig received on /dc/cfg_b since the last reset. */
	public static synchronized List<String> configRequests() {
		return new ArrayList<>(configRequests);
	}

	/**
	 * The values DCConfig and UploadConfig start from: 3 minutes between syncs, 1 minute in the
	 * first 3 minutes, no address lists (the client keeps collector.example), no server time.
	 */
	private static DCConfig defaultConfig() {
		DCConfig c = new DCConfig();
		c.setSyncIntval(180);
		c.setMinSyncIntval(60);
		c.setRetryTime(3);
		c.setSyncIntvalFirst3Mins(60);
		c.setIpList(new ArrayList<String>());
		c.setIpList1(new ArrayList<String>());
		c.setIpList2(new ArrayList<String>());
		c.setIpList3(new ArrayList<String>());
		return c;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = readBody(exchange);
		if (!"POST".equals(exchange.getRequestMethod())) {
			ServerStandIn.reply(exchange, 405, null, new byte[0]);
			return;
		}
		if ("/dc/cfg_b".equals(path)) {
			DCReqConfig req = new DCReqConfig();
			try {
				req.readFrom(new JceInputStream(body));
			} catch (RuntimeException e) {
				ServerStandIn.reply(exchange, 400, null, new byte[0]);
				return;
			}
			byte[] reply;
			synchronized (Collector.class) {
				configRequests.add(req.appId);
				reply = config.toByteArray();
			}
			ServerStandIn.reply(exchange, 200, CONTENT_TYPE, reply);
		} else if ("/dc/sync_adr".equals(path)) {
			if (!CONTENT_TYPE.equals(exchange.getRequestHeaders().getFirst("Content-Type"))) {
				ServerStandIn.reply(exchange, 415, null, new byte[0]);
				return;
			}
			DCSync sync = new DCSync();
			try {
				sync.readFrom(new JceInputStream(body));
			} catch (RuntimeException e) {
				ServerStandIn.reply(exchange, 400, null, new byte[0]);
				return;
			}
			synchronized (Collector.class) {
				syncs.add(sync);
			}
			ServerStandIn.reply(exchange, 200, null, new byte[0]);
		} else {
			ServerStandIn.reply(exchange, 404, null, new byte[0]);
		}
	}

	private static byte[] readBody(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = exchange.getRequestBody()) {
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				body.write(buf, 0, n);
			}
		}
		return body.toByteArray();
	}
}
