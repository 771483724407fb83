/*
 * Drives ApiUtilsForeign.callApi against the local test server. A 200 reply returns the body, any
 * other status becomes EC_RESP_UNKNOWN_STATUS, and an unreachable host becomes EC_NETWORK_ERROR.
 * DornetorSdkActivity.getApiErrorText then maps each of these codes to its resource string. The
 * region URL and country code are static settings, so start sets them before every test and the
 * test puts the region back after pointing it elsewhere.
 */
package com.dornetor.sdk.pgbase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.util.Pair;

import com.dornetor.sdk.base.DornetorSdkActivity;
import com.dornetor.sdk.base.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.AppHost;
import standin.AppRunner;
import standin.ServerStandIn;

@RunWith(AppRunner.class)
public class ApiUtilsForeignTest {

	private Context ctx;

	@Before
	public void start() {
		// The server is started and then reset before each test, so no recorded state carries over
		// from an earlier test.
		ServerStandIn.start();
		ServerStandIn.reset();
		ctx = new AppHost().app();
		ApiUtilsForeign.setRegionURL(ApiUtilsForeign.SOUTHEAST_ASIA_URL);
		ApiUtilsForeign.setCountryCode("vn");
	}

	/**
	 * Returns the ApiException that callApi throws for subUrl with an empty parameter list; if the
	 * call returns normally, fail ends the test, so a passing test never reaches return null.
	 */
	private ApiException failure(String subUrl) {
		try {
			ApiUtilsForeign.callApi(ctx, subUrl, new ArrayList<Pair<String, String>>());
		} catch (ApiException e) {
			return e;
		}
		fail("no ApiException for " + subUrl);
		return null;
	}

	@Test
	public void okStatusGivesTheBodyOtherStatusesAndUnreachableHostsTheirErrorCodes() throws Exception {
		List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
		params.add(Pair.create("gameCode", "dalnenix"));
		params.add(Pair.create("versionCode", "1"));
		// The version check answers 200, and callApi hands its JSON body back as a string.
		assertTrue(ApiUtilsForeign.callApi(ctx, "api/version.do", params).contains("\"hasNewVersion\":false"));

		ApiException e = failure("api/no-such.do"); // the stand-in answers 404
		assertEquals(ApiException.EC_RESP_UNKNOWN_STATUS, e.getErrorCode());
		assertEquals(ctx.getString(R.string.dornetor_error_server), DornetorSdkActivity.getApiErrorText(ctx, e));

		// The connection fails before any status arrives, and callApi reports that as a network
		// error, not a server error.
		ApiUtilsForeign.setRegionURL("https://127.0.0.1:1/"); // nothing listens there
		try {
			e = failure("api/version.do");
		} finally {
			// Restored in finally because the region URL is static and would otherwise send later
			// tests to the dead port.
			ApiUtilsForeign.setRegionURL(ApiUtilsForeign.SOUTHEAST_ASIA_URL);
		}
		assertEquals(ApiException.EC_NETWORK_ERROR, e.getErrorCode());
		assertEquals(ctx.getString(R.string.dornetor_error_network), DornetorSdkActivity.getApiErrorText(ctx, e));
	}
}
