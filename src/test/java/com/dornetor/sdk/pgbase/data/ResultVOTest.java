/*
 * Parses sample server replies into each result type. The first test covers code and message
 * defaults, isSuccess counting only code 1, non-JSON input, and the login reply's fields. The
 * second test checks the keys each type reads: the shared auth fields, player, payment, version,
 * server list and message list. It also shows how missing or ill-typed parts come out as empty
 * lists, nulls, blanks or false.
 */
package com.dornetor.sdk.pgbase.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.AppRunner;

@RunWith(AppRunner.class)
public class ResultVOTest {

	@Test
	public void codeAndMessageDefaultsAndLoginSuccess() {
		BaseResultVO ok = BaseResultVO.fromJson("{\"code\":1,\"message\":\"done\"}");
		assertEquals(1, ok.getCode());
		assertEquals("done", ok.getMessage());
		assertTrue(ok.isSuccess());
		// Codes 0, 2 and even 200 all count as failures.
		for (String reply : new String[] {"{\"code\":0}", "{\"code\":2}", "{\"code\":200}"}) {
			assertFalse(reply, BaseResultVO.fromJson(reply).isSuccess());
		}

		BaseResultVO empty = BaseResultVO.fromJson("{}");
		// Valid JSON with no keys gives code 0 and an empty message, while non-JSON below leaves
		// the message null.
		assertEquals(0, empty.getCode());
		assertEquals("", empty.getMessage());

		BaseResultVO broken = CPACompleteResultVO.fromJson("<html>502</html>");
		// Parsing through the subclass returns that subclass even when the input is not JSON.
		assertTrue(broken instanceof CPACompleteResultVO);
		assertFalse(broken.isSuccess());
		assertNull(broken.getMessage());

		LoginVOForeign login = LoginVOForeign.fromJson(
				"{\"code\":1,\"loginURL\":\"https://l/\",\"loginProvider\":\"fb,google\"}");
		assertTrue(login.isSuccess());
		assertEquals("https://l/", login.getLoginURL());
		assertEquals("fb,google", login.getLoginProvider());
		assertFalse(LoginVOForeign.fromJson("{\"code\":3}").isSuccess());
	}

	@Test
	public void eachResultReadsItsOwnKeys() {
		String auth = "{\"code\":1,\"internalId\":\"u-1\",\"adUrl\":\"https://ad/\",\"newRegister\":true,\"accessKey\":\"k9\"}";
		// All five auth types read the same reply: accessKey is returned as the session key and
		// newRegister as the new-user flag.
		for (BaseAuthResultVO vo : Arrays.asList(GoogleAuthResultVO.fromJson(auth), FacebookAuthResultVO.fromJson(auth),
				DornetorLoginResultVO.fromJson(auth), DornetorSignupResultVO.fromJson(auth), BaseAuthResultVO.fromJson(auth))) {
			assertTrue(vo.isSuccess());
			assertEquals("u-1", vo.getInternalId());
			assertEquals("https://ad/", vo.getAdUrl());
			assertTrue(vo.getNewUser());
			assertEquals("k9", vo.getSessionKey());
		}

		PlayerResultVO player = PlayerResultVO.fromJson("{\"code\":1,\"playerId\":\"7\",\"token\":\"t\"}");
		assertEquals("7", player.getPlayerId());
		// The reply's token key is returned as the login token.
		assertEquals("t", player.getLoginToken());
		assertEquals("https://pay/1", PaymentAccessResultVO.fromJson("{\"redirectUrl\":\"https://pay/1\"}").getUrl());
		assertEquals("A9", WebResultVO.fromJson("{\"orderNo\":\"A9\"}").getOrderNo());
		// Non-JSON leaves the order number null.
		assertNull(WebResultVO.fromJson("oops").getOrderNo());
		assertTrue(VersionResultVO.fromJson("{\"code\":1,\"hasNewVersion\":true}").isHasNewVersion());
		// A missing hasNewVersion reads as false.
		assertFalse(VersionResultVO.fromJson("{\"code\":1}").isHasNewVersion());
		assertEquals("b.png", AdUrlResultVO.fromJson("{\"bannerURL\":\"b.png\",\"link\":\"l\"}").getBannerUrl());
		assertEquals("fb1", FacebookAppIdResultVO.fromJson("{\"fbAppId\":\"fb1\"}").getFbAppId());
		assertEquals("gk", GoogleInAppKeyResultVO.fromJson("{\"googlePlayKey\":\"gk\"}").getGoogleInAppKey());
		assertEquals("o1", GooglePreOrderResultVO.fromJson("{\"orderNo\":\"o1\"}").getOrderNo());
		PaymentRateCurrencyVO rate = PaymentRateCurrencyVO.fromJson("{\"currency\":\"VND\",\"rate\":\"23000\"}");
		assertEquals("VND", rate.getCurrency());
		assertEquals("23000", rate.getRate());
		assertEquals("s3", ExtraInfoVO.fromJson("{\"gsId\":\"s3\"}").getGsId());

		PurchaseResultVO buy = PurchaseResultVO.fromJson("{\"code\":1,\"redirectURL\":\"r\",\"orderNo\":\"o\","
				+ "\"amount\":500,\"createdTime\":\"c\",\"expiryTime\":\"e\",\"payNo\":\"p\",\"bankCode\":\"b\",\"bankAccount\":\"a\"}");
		// All eight purchase fields are read, with the numeric amount 500 turned into text by the
		// join.
		assertEquals("r o 500 c e p b a", buy.getRedirectURL() + " " + buy.getOrderNo() + " " + buy.getAmount() + " "
				+ buy.getCreatedTime() + " " + buy.getExpiryTime() + " " + buy.getPayNo() + " " + buy.getBankCode() + " " + buy.getBankAccount());

		ServerListResultVO servers = ServerListResultVO.fromJson("{\"code\":1,\"gameServers\":"
				+ "[{\"code\":\"s1\",\"code2\":\"x1\",\"name\":\"One\"},{\"code\":\"s2\",\"name\":\"Two\"}],\"lastLoginServer\":{\"code\":\"s2\"}}");
		assertEquals(2, servers.getGameServers().size());
		// code2 is kept when present; the second server simply has none.
		assertEquals("x1", servers.getGameServers().get(0).getCode2());
		assertEquals("Two", servers.getGameServers().get(1).getName());
		assertEquals("s2", servers.getLastLoginServer().getCode());
		// A gameServers value that is not an array gives an empty list, and a missing
		// lastLoginServer gives null.
		ServerListResultVO none = ServerListResultVO.fromJson("{\"code\":1,\"gameServers\":\"none\"}");
		assertTrue(none.getGameServers().isEmpty());
		assertNull(none.getLastLoginServer());

		MessageListVO msgs = MessageListVO.fromJson("{\"code\":1,\"unread\":1,\"messageList\":["
				+ "{\"_id\":\"m1\",\"message_text\":\"Hi\",\"timestamp\":\"t1\",\"url\":\"u1\",\"deeplinkURL\":\"d1\",\"unread\":true},"
				+ "{\"_id\":\"m2\",\"message_text\":\"Yo\",\"timestamp\":\"t2\"}]}");
		assertEquals(1, msgs.getUnreadNumber());
		assertEquals(Arrays.asList("m1", "m2"), msgs.getMessageId());
		HashMap<String, String> row = msgs.getList().get(0);
		// Each row map holds the message text under "food" and the timestamp under "places".
		assertEquals("Hi", row.get("food"));
		assertEquals("t1", row.get("places"));
		// The lists run parallel by index: a missing url or deeplink becomes "", and a missing
		// unread becomes false.
		assertEquals(Arrays.asList("u1", ""), msgs.getMessageUrl());
		assertEquals(Arrays.asList("d1", ""), msgs.getMessageDeeplink());
		assertEquals(Arrays.asList(true, false), msgs.getMessageUnread());
		// A later reply holds only its own messages.
		msgs = MessageListVO.fromJson("{\"code\":1,\"messageList\":[{\"_id\":\"m3\"}]}");
		assertEquals(Arrays.asList("m3"), msgs.getMessageId());
		// The row list also holds only the one new message.
		assertEquals(1, msgs.getList().size());
	}
}
