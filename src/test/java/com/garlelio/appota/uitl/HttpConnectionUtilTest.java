/*
 * Checks HttpConnectionUtil.asyncConnect. The request runs off the caller's thread, and its
 * callback is delivered on the main looper. onComplete carries the body of a good reply, and
 * onFault covers an error status or a failed connection. The call helper polls the main looper
 * until the callback has recorded a result, so each request finishes before the next one starts.
 */
package com.garlelio.appota.uitl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.AppRunner;
import standin.ServerStandIn;

@RunWith(AppRunner.class)
public class HttpConnectionUtilTest {

	private static final String LOGIN = "http://sdk.example:8091/api/client/user/thirdPlatformLogin";

	@Before
	public void start() {
		ServerStandIn.start();
		ServerStandIn.reset();
	}

	/** The body passed to onComplete, "fault" for onFault, "off main" for a call off the main thread. */
	private static String call(String url, String userName, HttpConnectionUtil.HttpMethod method) throws Exception {
		// A one-element array lets the anonymous callback store a result in a local that the
		// helper can read.
		final String[] got = new String[1];
		HttpConnectionUtil.asyncConnect(url, Collections.singletonMap("userName", userName), method,
				new HttpConnectionUtil.HttpConnectionCallback() {
					public void onComplete(String json) {
						// A callback that runs off the main thread is recorded as "off main",
						// which never equals an expected body, so the thread rule is checked
						// together with the result.
						got[0] = Looper.myLooper() == Looper.getMainLooper() ? json : "off main";
					}

					public void onFault() {
						got[0] = Looper.myLooper() == Looper.getMainLooper() ? "fault" : "off main";
					}
				});
		// Up to 500 rounds of idling the main looper and sleeping 20 ms, about ten seconds in all;
		// if nothing arrives the helper returns null and the assertion fails.
		for (int i = 0; i < 500 && got[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return got[0];
	}

	/**
	 * The login reply echoes the user name under data.userName, which shows the parameter reached
	 * the server unchanged.
	 */
	private static String userNameIn(String reply) throws Exception {
		return new JSONObject(reply).getJSONObject("data").getString("userName");
	}

	@Test
	public void okBodyComesBackOnTheMainThreadAnythingElseIsAFault() throws Exception {
		// the parameters arrive whole, URL-encoded in the POST body or in the GET query
		assertEquals("Hùng & co=1", userNameIn(call(LOGIN, "Hùng & co=1", HttpConnectionUtil.HttpMethod.POST)));
		assertEquals("x y", userNameIn(call(LOGIN, "x y", HttpConnectionUtil.HttpMethod.GET)));

		// A path the server does not know answers with an error status, and that is reported as a
		// fault, not as a body.
		assertEquals("fault", call("http://sdk.example:8091/api/client/none", "a", HttpConnectionUtil.HttpMethod.POST));
		// Nothing listens on port 1, so the failed connection also ends in onFault.
		assertEquals("fault", call("http://127.0.0.1:1/", "a", HttpConnectionUtil.HttpMethod.POST));
	}
}
