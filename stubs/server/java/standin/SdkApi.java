// Stand-in for the Dornetor SDK API (https://sea-mapi.sdkvendor.example/vn/): the player per internal
// id (qplayer), install and CPA reports, the version check, payment access, Google/Facebook sign-in
// by provider token, the login page the SDK's WebView opens and the payment page payment access
// points to. Replies use the SDK's result JSON: "code" 1 is success, any other code carries a message.
package standin;

import static standin.ServerStandIn.escape;
import static standin.ServerStandIn.isEmpty;
import static standin.ServerStandIn.json;
import static standin.ServerStandIn.notFound;
import static standin.ServerStandIn.result;

import com.dornetor.sdk.pgbase.utils.ConvertUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkApi implements HttpHandler {

	private static final String BASE = "https://sea-mapi.sdkvendor.example";
	private static final String PREFIX = "/vn/";

	private static final class User {
		final String internalId;
		final String accessKey;

		User(String internalId, String accessKey) {
			this.internalId = internalId;
			this.accessKey = accessKey;
		}
	}

	/** Raise it above the app's versionCode to make version.do answer hasNewVersion true. */
	public static int latestVersionCode = 1;

	private static final Map<String, String> playersByInternalId = new HashMap<>();
	private static final Map<String, Integer> installReports = new HashMap<>();
	private static final Map<String, List<String>> cpaReports = new HashMap<>();
	private static final Map<String, User> usersByToken = new HashMap<>();
	private static final Map<String, String> pageLogins = new HashMap<>();
	private static final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
	private static int nextPlayerId = 1;
	private static int nextUserId = 1;
	private static int nextOrderNo = 1;

	public static synchronized void reset() {
		latestVersionCode = 1;
		playersByInternalId.clear();
		installReports.clear();
		cpaReports.clear();
		usersByToken.clear();
		pageLogins.clear();
		orders.clear();
		nextPlayerId = 1;
		nextUserId = 1;
		nextOrderNo = 1;
	}

	/** The player id made for that internal id, or null. */
	public static synchronized String playerIdOf(String internalId) {
		return playersByInternalId.get(internalId);
	}

	/** How often install.do was called for that device. */
	public static synchronized int installReports(String deviceId) {
		Integer n = installReports.get(deviceId);
		return n == null ? 0 : n;
	}

	/** The server codes cpa.do reported for that device, in order. */
	public static synchronized List<String> cpaReports(String deviceId) {
		List<String> codes = cpaReports.get(deviceId);
		return codes == null ? new ArrayList<String>() : new ArrayList<>(codes);
	}

	/** The payment-access form kept under that order number, or null. */
	public static synchronized Map<String, String> order(String orderNo) {
		Map<String, String> order = orders.get(orderNo);
		return order == null ? null : new LinkedHashMap<>(order);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> form = ServerStandIn.form(exchange);
			String sub = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : "";
			JSONObject reply;
			if (sub.startsWith("api/qplayer/") && sub.endsWith(".do")) {
				reply = player(form, exchange.getRequestHeaders().getFirst("x-device-id"));
			} else if (sub.equals("api/install.do")) {
				reply = install(form);
			} else if (sub.equals("api/cpa.do")) {
				reply = cpa(form);
			} else if (sub.equals("api/version.do")) {
				reply = version(form);
			} else if (sub.equals("api/payment/access.do")) {
				reply = paymentAccess(form);
			} else if (sub.equals("api/auth/google.do")) {
				reply = auth("google", form, exchange.getRequestHeaders().getFirst("x-device-id"));
			} else if (sub.equals("api/auth/facebook.do")) {
				reply = auth("facebook", form, exchange.getRequestHeaders().getFirst("x-device-id"));
			} else if (sub.equals("web/login")) {
				loginPage(exchange, form);
				return;
			} else if (sub.equals("web/pay")) {
				payPage(exchange, form);
				return;
			} else {
				notFound(exchange, path);
				return;
			}
			json(exchange, reply);
		} catch (JSONException e) {
			throw new IOException(e);
		} finally {
			exchange.close();
		}
	}

	/**
	 * sig = TripleDes(JSON{gameCode, ts, internalId, gameServerCode}) with the client's key. While the
	 * client's key is still its placeholder it sends no sig: the player is then the one that the
	 * login page (or an open-id sign-in) last logged in on that device.
	 */
	private static synchronized JSONObject player(Map<String, String> form, String deviceId) throws JSONException {
		String sig = form.get("sig");
		String internalId;
		if (isEmpty(sig)) {
			internalId = deviceId == null ? null : pageLogins.get(deviceId);
			if (internalId == null) {
				return result(2, "sig is missing and nobody logged in on this device");
			}
		} else {
			try {
				internalId = new JSONObject(decrypt(sig)).optString("internalId");
			} catch (Exception e) {
				return result(3, "sig cannot be read");
			}
		}
		if (isEmpty(internalId)) {
			return result(2, "internalId is missing");
		}
		String playerId = playersByInternalId.get(internalId);
		if (playerId == null) {
			playerId = String.valueOf(nextPlayerId++);
			playersByInternalId.put(internalId, playerId);
		}
		JSONObject reply = result(1, "player " + playerId);
		reply.put("playerId", playerId);
		reply.put("token", UUID.randomUUID().toString().replace("-", ""));
		return reply;
	}

	private static String decrypt(String sig) throws Exception {
		byte[] keyBytes = new byte[24];
		System.arraycopy(ConvertUtils.doReverse("REPLACE_WITH_TRIPLE_DES_KEY").getBytes("UTF-8"), 0, keyBytes, 0, 24);
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "DESede"));
		return new String(cipher.doFinal(Base64.getMimeDecoder().decode(sig)), StandardCharsets.UTF_8);
	}

	/** Once per device: a second report of the same device is refused. */
	private static synchronized JSONObject install(Map<String, String> form) throws JSONException {
		String gameCode = form.get("gameCode");
		String deviceId = form.get("deviceId");
		if (isEmpty(gameCode) || isEmpty(deviceId)) {
			return result(2, "gameCode and deviceId are required");
		}
		int n = installReports(deviceId);
		installReports.put(deviceId, n + 1);
		if (n > 0) {
			return result(4, "install of " + deviceId + " already reported");
		}
		return result(1, "install of " + deviceId + " reported");
	}

	private static synchronized JSONObject cpa(Map<String, String> form) throws JSONException {
		String gameCode = form.get("gameCode");
		String serverCode = form.get("serverCode");
		String deviceId = form.get("deviceId");
		if (isEmpty(gameCode) || isEmpty(serverCode) || isEmpty(deviceId)) {
			return result(2, "gameCode, serverCode and deviceId are required");
		}
		List<String> codes = cpaReports.get(deviceId);
		if (codes == null) {
			codes = new ArrayList<>();
			cpaReports.put(deviceId, codes);
		}
		codes.add(serverCode);
		return result(1, "CPA of " + deviceId + " on " + serverCode + " reported");
	}

	private static synchronized JSONObject version(Map<String, String> form) throws JSONException {
		String gameCode = form.get("gameCode");
		String versionCode = form.get("versionCode");
		if (isEmpty(gameCode) || isEmpty(versionCode)) {
			return result(2, "gameCode and versionCode are required");
		}
		int code;
		try {
			code = Integer.parseInt(versionCode);
		} catch (NumberFormatException e) {
			return result(3, "versionCode is not a number");
		}
		JSONObject reply = result(1, "latest version " + latestVersionCode);
		reply.put("hasNewVersion", code < latestVersionCode);
		return reply;
	}

	/** Keeps the order and points to its payment page; it never marks anything paid. */
	private static synchronized JSONObject paymentAccess(Map<String, String> form)
			throws JSONException, IOException {
		String playerId = form.get("playerId");
		String serverCode = form.get("serverCode");
		String internalId = form.get("internalId");
		if (isEmpty(playerId) || isEmpty(serverCode) || isEmpty(internalId)) {
			return result(2, "playerId, serverCode and internalId are required");
		}
		if (!playerId.equals(playersByInternalId.get(internalId))) {
			return result(5, "player " + playerId + " does not belong to " + internalId);
		}
		String orderNo = String.valueOf(nextOrderNo++);
		orders.put(orderNo, new LinkedHashMap<>(form));
		JSONObject reply = result(1, "order " + orderNo);
		reply.put("redirectUrl", BASE + PREFIX + "web/pay?orderNo=" + URLEncoder.encode(orderNo, "UTF-8"));
		return reply;
	}

	/**
	 * One user per provider token: an internal id and access key made on first sight. Like the login
	 * page's form, it makes that user the one logged in on the device (for qplayer without sig).
	 */
	private static synchronized JSONObject auth(String provider, Map<String, String> form, String deviceId)
			throws JSONException {
		String token = form.get("token");
		if (isEmpty(token)) {
			return result(2, "token is missing");
		}
		boolean newRegister = !usersByToken.containsKey(provider + ":" + token);
		User user = user(provider + ":" + token);
		if (deviceId != null) {
			pageLogins.put(deviceId, user.internalId);
		}
		JSONObject reply = result(1, provider + " user " + user.internalId);
		reply.put("internalId", user.internalId);
		reply.put("accessKey", user.accessKey);
		reply.put("newRegister", newRegister);
		reply.put("adUrl", "");
		return reply;
	}

	/** The user of that provider token or page login, made on first sight. */
	private static synchronized User user(String key) {
		User user = usersByToken.get(key);
		if (user == null) {
			user = new User(key.substring(0, key.indexOf(key.startsWith("page-") ? '-' : ':')) + "-" + nextUserId++,
					UUID.randomUUID().toString().replace("-", ""));
			usersByToken.put(key, user);
		}
		return user;
	}

	/**
	 * The login page. The real page signs the user in and then calls
	 * window.ANDROID_LOGIN.doLogin(internalId); tests play that part. Its two buttons start the
	 * Facebook (0) and Google (1) sign-in through the page's JavaScript interface.
	 */
	private static void loginPage(HttpExchange exchange, Map<String, String> form) throws IOException, JSONException {
		String userName = form.get("userName");
		if (!isEmpty(userName)) {
			// The page's own login form: the user's internal id, remembered for the device.
			User user = user("page-" + userName);
			synchronized (SdkApi.class) {
				pageLogins.put(String.valueOf(form.get("deviceId")), user.internalId);
			}
			JSONObject reply = result(1, "logged in");
			reply.put("internalId", user.internalId);
			json(exchange, reply);
			return;
		}
		String gameCode = form.get("gameCode");
		if (isEmpty(gameCode)) {
			ServerStandIn.reply(exchange, 400, "text/plain; charset=utf-8",
					"gameCode is missing".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String html = "<html><head><title>Login</title></head><body><h1>Login to " + escape(gameCode) + "</h1>"
				+ "<button onclick=\"ANDROID_LOGIN.doOpenIdLogin(0)\">Facebook</button>"
				+ "<button onclick=\"ANDROID_LOGIN.doOpenIdLogin(1)\">Google</button>"
				+ "</body></html>";
		ServerStandIn.reply(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** The page redirectUrl names: the held order, or 404. */
	private static void payPage(HttpExchange exchange, Map<String, String> form) throws IOException {
		String orderNo = form.get("orderNo");
		Map<String, String> order = orderNo == null ? null : order(orderNo);
		if (order == null) {
			ServerStandIn.reply(exchange, 404, "text/plain; charset=utf-8",
					("unknown order " + orderNo).getBytes(StandardCharsets.UTF_8));
			return;
		}
		String html = "<html><head><title>Order " + escape(orderNo) + "</title></head><body><h1>Order "
				+ escape(orderNo) + "</h1><p>player " + escape(order.get("playerId")) + ", server "
				+ escape(order.get("serverCode")) + ", " + escape(String.valueOf(order.get("exInfo")))
				+ "</p></body></html>";
		ServerStandIn.reply(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

}
