/*
 * Checks how ApiException turns its error code into text for the user. Without a context each
 * known code has built-in text, and a non-empty message replaces that text. With a context the
 * caller passes three string resource ids, and the error code picks one of them. An unknown code
 * falls back to the message in both cases, and toString gives the message, the cause's text or the
 * class name.
 */
package com.dornetor.sdk.pgbase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dornetor.sdk.base.R;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.AppRunner;

@RunWith(AppRunner.class)
public class ApiExceptionTest {

	/**
	 * Passes the client, server and network resource ids in that order, the order in which the
	 * three error codes are checked below.
	 */
	private static String texts(Context ctx, ApiException e) {
		return e.getErrorText(ctx, R.string.dornetor_error_client, R.string.dornetor_error_server, R.string.dornetor_error_network);
	}

	@Test
	public void errorTextsFollowTheCode() {
		assertEquals("發生未知錯誤, 請稍後再試或聯絡客服", new ApiException(ApiException.EC_CLIENT_EXCEPTION, "").getErrorText());
		assertEquals("伺服器維護中, 請稍後再試", new ApiException(ApiException.EC_RESP_UNKNOWN_STATUS, (String) null).getErrorText());
		ApiException network = new ApiException(ApiException.EC_NETWORK_ERROR, new IOException("refused"));
		assertEquals("網路發生錯誤, 請確認網路連線正常後再重試", network.getErrorText());
		// Without a context a non-empty message replaces the built-in text, while the empty and
		// null messages above do not.
		assertEquals("given", new ApiException(ApiException.EC_RESP_UNKNOWN_STATUS, "given").getErrorText());
		// Code 42 has no built-in text, so the message comes back as it is, here empty.
		assertEquals("", new ApiException(42, "").getErrorText());

		Context ctx = RuntimeEnvironment.getApplication();
		// With a context the chosen resource wins even over the non-empty message "given".
		assertEquals(ctx.getString(R.string.dornetor_error_client), texts(ctx, new ApiException(ApiException.EC_CLIENT_EXCEPTION, "given")));
		assertEquals(ctx.getString(R.string.dornetor_error_server), texts(ctx, new ApiException(ApiException.EC_RESP_UNKNOWN_STATUS, "given")));
		assertEquals(ctx.getString(R.string.dornetor_error_network), texts(ctx, network));
		// Only a code outside the three known ones falls through to the message.
		assertEquals("given", texts(ctx, new ApiException(42, "given")));

		assertEquals("given", new ApiException(ApiException.EC_CLIENT_EXCEPTION, "given").toString());
		// With a cause, the text starts with the cause's own toString.
		assertTrue(network.toString(), network.toString().startsWith("java.io.IOException: refused"));
		// An empty message leaves only the class name, as Throwable.toString does when there is no
		// message.
		assertEquals(ApiException.class.getName(), new ApiException(ApiException.EC_CLIENT_EXCEPTION, "").toString());
	}
}
