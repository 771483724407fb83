// Stand-in for the PocketGames server (http://sdk.example:8091/api/ and
// http://sdk-test.example:8191/pocketgames/): third-platform login, zone binding and web card charge,
// as com.garlelio.appota.api.UserManager and OrderManager post them (form POST, JSON reply with "code").
package standin;

import static standin.ServerStandIn.escape;
import static standin.ServerStandIn.isEmpty;
import static standin.ServerStandIn.json;
import static standin.ServerStandIn.notFound;
import static standin.ServerStandIn.result;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PocketGamesServer implements HttpHandler {

	private static final class User {
		final int userId;
		final String userName;
		final int userType;
		final int accountType;
		final String email;
		String token;

		User(int userId, String userName, int userType, int accountType, String email) {
			this.userId = userId;
			this.userName = userName;
			this.userType = userType;
			this.accountType = accountType;
			this.email = email;
		}
	}

	private static final Map<String, User> usersByName = new HashMap<>();
	private static final Map<Integer, User> usersById = new HashMap<>();
	private static final Map<Integer, Map<String, String>> lastBindZone = new HashMap<>();
	private static final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
	private static int nextUserId = 1;

	public static synchronized void reset() {
		usersByName.clear();
		usersById.clear();
		lastBindZone.clear();
		orders.clear();
		nextUserId = 1;
	}

	/** The last bindZone form accepted for that user, or null. */
	public static synchronized Map<String, String> lastBindZone(int userId) {
		Map<String, String> form = lastBindZone.get(userId);
		return form == null ? null : new LinkedHashMap<>(form);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> form = ServerStandIn.form(exchange);
			JSONObject reply;
			if (path.endsWith("/client/user/thirdPlatformLogin")) {
				reply = thirdPlatformLogin(form);
			} else if (path.endsWith("/client/user/bindZone")) {
				reply = bindZone(form);
			} else if (path.endsWith("/client/order/cardWebCharge")) {
				reply = cardWebCharge(exchange, form);
			} else if (path.endsWith("/client/order/pay")) {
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

	private static synchronized JSONObject thirdPlatformLogin(Map<String, String> form) throws JSONException {
		String userName = form.get("userName");
		if (isEmpty(userName)) {
			return result(400, "userName is missing");
		}
		User user = usersByName.get(userName);
		if (user == null) {
			user = new User(nextUserId++, userName, toInt(form.get("userType")), toInt(form.get("accountType")),
					form.containsKey("email") ? form.get("email") : "");
			usersByName.put(userName, user);
			usersById.put(user.userId, user);
		}
		user.token = UUID.randomUUID().toString().replace("-", "");
		JSONObject data = new JSONObject();
		data.put("userId", user.userId);
		data.put("userName", user.userName);
		data.put("userType", user.userType);
		data.put("accountType", user.accountType);
		data.put("email", user.email);
		JSONObject reply = new JSONObject();
		reply.put("code", 200);
		reply.put("token", user.token);
		reply.put("data", data);
		return reply;
	}

	private static synchronized JSONObject bindZone(Map<String, String> form) throws JSONException {
		String userId = form.get("userId");
		User user = isInt(userId) ? usersById.get(Integer.parseInt(userId)) : null;
		if (user == null) {
			return result(404, "unknown userId " + userId);
		}
		lastBindZone.put(user.userId, new LinkedHashMap<>(form));
		JSONObject reply = new JSONObject();
		reply.put("code", 200);
		return reply;
	}

	private static synchronized JSONObject cardWebCharge(HttpExchange exchange, Map<String, String> form)
			throws JSONException, IOException {
		String gameOrderId = form.get("gameOrderId");
		if (isEmpty(gameOrderId)) {
			return result(400, "gameOrderId is missing");
		}
		orders.put(gameOrderId, new LinkedHashMap<>(form));
		String context = exchange.getHttpContext().getPath();
		String host = exchange.getRequestHeaders().getFirst("Host");
		if (host == null) {
			host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
		}
		JSONObject reply = new JSONObject();
		reply.put("code", 200);
		reply.put("paymentUrl", "http://" + host + context + "client/order/pay?gameOrderId="
				+ URLEncoder.encode(gameOrderId, "UTF-8"));
		return reply;
	}

	/** The page paymentUrl names: the held order, or 404. */
	private static void payPage(HttpExchange exchange, Map<String, String> form) throws IOException {
		String gameOrderId = form.get("gameOrderId");
		Map<String, String> order;
		synchronized (PocketGamesServer.class) {
			order = gameOrderId == null ? null : orders.get(gameOrderId);
		}
		if (order == null) {
			ServerStandIn.reply(exchange, 404, "text/plain; charset=utf-8",
					("unknown order " + gameOrderId).getBytes(StandardCharsets.UTF_8));
			return;
		}
		String html = "<html><body><h1>Order " + escape(gameOrderId) + "</h1><p>user "
				+ escape(String.valueOf(order.get("userId"))) + ", zone " + escape(String.valueOf(order.get("gameZoneId")))
				+ "</p></body></html>";
		ServerStandIn.reply(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static boolean isInt(String s) {
		if (isEmpty(s)) {
			return false;
		}
		try {
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static int toInt(String s) {
		return isInt(s) ? Integer.parseInt(s) : 0;
	}

}
