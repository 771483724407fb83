/*
 * The request is built on a new thread for each call: encode turns the map into one query string,
 * which is either appended to the URL for GET or written as the body for POST. Only a 200 status
 * leads to a read of the body. Both outcomes are handed to the callback through a single handler
 * on the main looper, and postFault is the shared route for every failure path.
 */
package com.garlelio.appota.uitl;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends a request on a background thread and calls back on the main thread: onComplete with the
 * body on HTTP 200, onFault on any other status or a network error.
 */
public class HttpConnectionUtil {

	public enum HttpMethod {
		GET, POST
	}

	public interface HttpConnectionCallback {
		void onComplete(String json);

		void onFault();
	}

	/**
	 * Bound to the main looper, so callbacks run on the main thread whichever thread called
	 * asyncConnect.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void asyncConnect(final String url, final Map<String, String> params,
			final HttpMethod method, final HttpConnectionCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The same encoded string serves as the GET query and the POST body.
					String query = encode(params);
					HttpURLConnection conn;
					if (method == HttpMethod.GET) {
						// The "?" is always appended, so an empty map gives the URL followed by a
						// bare "?".
						conn = (HttpURLConnection) new URL(url + "?" + query).openConnection();
					} else {
						conn = (HttpURLConnection) new URL(url).openConnection();
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream out = conn.getOutputStream();
						// The body is written as UTF-8, matching the UTF-8 used for
						// percent-encoding in encode.
						out.write(query.getBytes("UTF-8"));
						out.close();
					}
					// For GET this call sends the request. Every status other than 200, including
					// 201 or 204, goes to onFault and the body is not read.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						postFault(callback);
						return;
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					// The body is copied in 4096-byte chunks until read returns -1, then decoded
					// as UTF-8 whatever charset the response declares.
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) != -1) {
						body.write(buf, 0, n);
					}
					in.close();
					final String result = body.toString("UTF-8");
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onComplete(result);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
					postFault(callback);
				}
			}
		}).start();
	}

	private static void postFault(final HttpConnectionCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onFault();
			}
		});
	}

	/**
	 * Builds key=value pairs joined by "&", both sides URL-encoded in UTF-8, in the map's
	 * iteration order; for example {"a":"1 2","b":"x&y"} gives "a=1+2&b=x%26y", and an empty map
	 * gives "".
	 */
	private static String encode(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// The separator is added only before the second and later pairs, so there is no
			// leading or trailing "&".
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

}
