/*
 * Checks the two request paths of ApiUtils. callApi sends the headers that getHeaders builds from
 * the app settings and the device id. callPartnerApi posts only a URL-encoded form to any URL and
 * sends none of those headers. Both paths turn a non-200 reply into EC_RESP_UNKNOWN_STATUS and a
 * failed connection into EC_NETWORK_ERROR, which the code helper reads back from the thrown
 * ApiException.
 */
package com.dornetor.sdk.pgbase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.provider.Settings;
import android.util.Pair;

import com.dornetor.sdk.pgbase.data.PlayerResultVO;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.AppRunner;
import standin.ServerStandIn;

@RunWith(AppRunner.class)
public class ApiUtilsTest {

	/**
	 * Calls the partner or SDK path with no parameters and returns the error code of the
	 * ApiException that must be thrown; the final return 0 is there only because fail ends the
	 * method by throwing.
	 */
	private static int code(Context ctx, String url, boolean partner) {
		try {
			if (partner) {
				ApiUtils.callPartnerApi(ctx, url, null);
			} else {
				ApiUtils.callApi(ctx, url, null);
			}
			fail(url);
		} catch (ApiException e) {
			return e.getErrorCode();
		}
		return 0;
	}

	@Test
	public void sdkCallsSendTheDeviceHeadersAndMapFailures() throws Exception {
		ServerStandIn.start();
		ServerStandIn.reset();
		Context ctx = RuntimeEnvironment.getApplication();
		// ANDROID_ID is fixed so that the device the SDK reports matches the deviceId used in the
		// login below.
		Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "device-t7");
		Map<String, String> headers = new HashMap<String, String>();
		// getHeaders returns a list of pairs; copying them into a map lets each header be checked
		// by name, and a repeated name keeps its last value.
		for (Pair<String, String> h : ApiUtils.getHeaders(ctx)) {
			headers.put(h.first, h.second);
		}
		assertEquals("dalnenix", headers.get("x-game-code"));
		assertEquals("1063", headers.get("x-app-id"));
		assertEquals("1", headers.get("x-versioncode"));
		assertTrue(!headers.containsKey("x-referer")); // no referer saved

		// The stand-in's qplayer finds the player by the device the x-device-id header names.
		HttpUtils.doRawPost(SDKUtils.getLoginWebUrl(ctx), Arrays.asList(Pair.create("userName", "tina"),
				Pair.create("deviceId", "device-t7")));
		// Logging in tina with deviceId device-t7 first gives the qplayer lookup a player tied to
		// that device, so the player id comes back non-empty.
		PlayerResultVO player = PlayerResultVO.fromJson(ApiUtils.callApi(ctx, "vn/api/qplayer/dalnenix.do", null));
		assertTrue(player.getMessage(), player.getPlayerId().length() > 0);
		// An unknown path is answered with a non-200 status, which callApi maps to
		// EC_RESP_UNKNOWN_STATUS.
		assertEquals(ApiException.EC_RESP_UNKNOWN_STATUS, code(ctx, "no/such/path.do", false));
	}

	@Test
	public void partnerCallsPostTheFormAloneAndMapFailures() throws Exception {
		final List<String> seen = new ArrayList<String>();
		// Port 0 lets the system choose a free port, which base reads back from getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				// The handler records two entries per request, the raw body and then the x-os
				// header, so seen.get(0) and seen.get(1) belong to the first call.
				seen.add(new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
				seen.add(ex.getRequestHeaders().getFirst("x-os"));
				byte[] body = "pong".getBytes("UTF-8");
				// Only the /ok path gets 200; any other path gets 500 with the same body, so the
				// failure below comes from the status alone.
				ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/ok") ? 200 : 500, body.length);
				ex.getResponseBody().write(body);
				ex.close();
			}
		});
		server.start();
		Context ctx = RuntimeEnvironment.getApplication();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			assertEquals("pong", ApiUtils.callPartnerApi(ctx, base + "/ok",
					Arrays.asList(Pair.create("zone", "s 1"), Pair.create("card", "9"))));
			// The form keeps list order and encodes the space as a plus sign, so zone "s 1" is
			// sent as zone=s+1.
			assertEquals("zone=s+1&card=9", seen.get(0));
			assertNull(seen.get(1)); // no SDK headers on partner calls
			assertEquals(ApiException.EC_RESP_UNKNOWN_STATUS, code(ctx, base + "/fail", true));
		} finally {
			server.stop(0);
		}
		// Once the server is stopped its port no longer answers, so the same /ok URL now fails to
		// connect and gives EC_NETWORK_ERROR.
		assertEquals(ApiException.EC_NETWORK_ERROR, code(ctx, base + "/ok", true));
	}
}
