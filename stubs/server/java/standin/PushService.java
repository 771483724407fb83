// Stand-in for the push service (http://api.push-service.example/): device registration per
// recipient (GcmUpdateUserTask), each recipient's message list (QueryMessageTask) and read marks
// (DornetorMessageList's UpdateReceiveStateTask). Replies use the SDK's result JSON: "code" 1 is success.
package standin;

import static standin.ServerStandIn.isEmpty;
import static standin.ServerStandIn.json;
import static standin.ServerStandIn.notFound;
import static standin.ServerStandIn.result;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushService implements HttpHandler {

	private static final class PushMessage {
		final String id;
		final String recipient;
		final String text;
		final String url;
		final String deeplink;
		final String time;
		boolean read;

		PushMessage(String id, String recipient, String text, String url, String deeplink, String time) {
			this.id = id;
			this.recipient = recipient;
			this.text = text;
			this.url = url;
			this.deeplink = deeplink;
			this.time = time;
		}
	}

	private static final Map<String, String> registrations = new HashMap<>();
	private static final List<PushMessage> messages = new ArrayList<>();
	private static int nextMessageId = 1;

	public static synchronized void reset() {
		registrations.clear();
		messages.clear();
		nextMessageId = 1;
	}

	/** Puts an unread message in the recipient's (internal id's) list; returns its id. */
	public static synchronized String addMessage(String recipient, String text, String url, String deeplink) {
		String id = String.valueOf(nextMessageId++);
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		messages.add(new PushMessage(id, recipient, text, url, deeplink, time));
		return id;
	}

	/** The registration id last sent for that recipient (internal id), or null. */
	public static synchronized String registrationOf(String recipient) {
		return registrations.get(recipient);
	}

	/** Whether the message was marked read; false for an unknown id. */
	public static synchronized boolean isRead(String messageId) {
		PushMessage m = find(messageId);
		return m != null && m.read;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> form = ServerStandIn.form(exchange);
			JSONObject reply;
			if (path.equals("/m/gcmuser/v1/updateUser")) {
				reply = updateUser(form);
			} else if (path.equals("/api/v1/messages/list")) {
				reply = list(form);
			} else if (path.equals("/api/v1/messages/update_recipient")) {
				reply = updateRecipient(form);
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

	private static synchronized JSONObject updateUser(Map<String, String> form) throws JSONException {
		String recipient = form.get("internalId");
		String registerId = form.get("registerId");
		if (isEmpty(recipient) || isEmpty(registerId)) {
			return result(400, "internalId and registerId are required");
		}
		registrations.put(recipient, registerId);
		return result(1, "registration kept for " + recipient);
	}

	private static synchronized JSONObject list(Map<String, String> form) throws JSONException {
		String recipient = form.get("recipient");
		if (isEmpty(recipient)) {
			return result(400, "recipient is required");
		}
		JSONArray list = new JSONArray();
		int unread = 0;
		for (PushMessage m : messages) {
			if (!recipient.equals(m.recipient)) {
				continue;
			}
			JSONObject item = new JSONObject();
			item.put("_id", m.id);
			item.put("message_text", m.text);
			item.put("timestamp", m.time);
			item.put("url", m.url == null ? "" : m.url);
			item.put("deeplinkURL", m.deeplink == null ? "" : m.deeplink);
			item.put("unread", !m.read);
			list.put(item);
			if (!m.read) {
				unread++;
			}
		}
		JSONObject reply = result(1, list.length() + " messages");
		reply.put("unread", unread);
		reply.put("messageList", list);
		return reply;
	}

	private static synchronized JSONObject updateRecipient(Map<String, String> form) throws JSONException {
		String messageId = form.get("message_id");
		String recipient = form.get("recipient");
		PushMessage m = find(messageId);
		if (m == null || recipient == null || !recipient.equals(m.recipient)) {
			return result(404, "no message " + messageId + " for " + recipient);
		}
		m.read = true;
		return result(1, "message " + messageId + " read");
	}

	private static PushMessage find(String messageId) {
		for (PushMessage m : messages) {
			if (m.id.equals(messageId)) {
				return m;
			}
		}
		return null;
	}

}
