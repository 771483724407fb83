/*
 * Checks the Jce structs by writing each one with toByteArray and reading it into a fresh instance
 * with readFrom, including values at the edges of numeric and length ranges. A second test feeds
 * truncated or foreign bytes to show that a missing required tag throws with its tag number, while
 * a missing optional one leaves the field as it was.
 */
package com.dataeye.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dataeye.protocol.JceInputStream;
import com.dataeye.protocol.JceStruct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class JceStructTest {

	/**
	 * out is always a fresh instance, so every value it ends up with comes from the bytes or from
	 * its own defaults.
	 */
	private static <T extends JceStruct> T again(JceStruct in, T out) {
		out.readFrom(new JceInputStream(in.toByteArray()));
		return out;
	}

	@Test
	public void eachStructSurvivesTheRoundTrip() {
		DCSync s = new DCSync();
		s.appId = "app";
		s.channelId = "ch";
		s.uid = "u";
		s.accountId = "acc";
		// A negative age, a netType above the 16-bit signed range, a total above the int range and
		// a 300-character tag test values past the one-byte, 16-bit and 32-bit bounds.
		s.age = -5;
		s.netType = 40000;
		s.setTotalOnlineTime(5000000000L);
		s.setUserTag(new String(new char[300]).replace('\0', 'x'));
		UserInfo u = new UserInfo();
		u.setActTime(1700000000);
		// Non-ASCII text checks that multi-byte characters survive.
		u.setAccountName("名字");
		s.setUserInfo(u);
		Online o = new Online();
		o.setLoginTime(1700000001);
		o.setOnlineTime(61);
		o.setIsFirst(true);
		// The second entry is a default-constructed Online, so the list must still come back with
		// 2 elements.
		s.setOnlineList(new ArrayList<Online>(Arrays.asList(o, new Online())));
		Payment p = new Payment();
		p.setCurrencyAmount(12.5);
		p.setCurrencyType("VND");
		p.setPayType("card");
		p.setLevel(4);
		s.setPaymentList(new ArrayList<Payment>(Collections.singletonList(p)));
		Event e = new Event();
		e.setEventId("ev");
		e.setDuration(60);
		e.setLabelMap(Collections.singletonMap("k", "v"));
		s.setEventList(new ArrayList<Event>(Collections.singletonList(e)));
		OSS m = new OSS();
		m.setMonitorName("mon");
		m.setFailTimes(2);
		s.setOssList(new ArrayList<OSS>(Collections.singletonList(m)));
		ErrorReport r = new ErrorReport();
		r.setTitle("t");
		// 200 is stored as a negative signed byte and 0 as a zero byte; both must come back
		// unchanged.
		r.setContent(new byte[] {1, (byte) 200, 0});
		s.setErrorReportList(new ArrayList<ErrorReport>(Collections.singletonList(r)));

		DCSync s2 = again(s, new DCSync());
		// Seven fields are compared in one joined string.
		assertEquals("app ch u acc -5 40000 5000000000", s2.appId + " " + s2.channelId + " " + s2.uid + " "
				+ s2.accountId + " " + s2.age + " " + s2.netType + " " + s2.totalOnlineTime);
		assertEquals(s.userTag, s2.userTag);
		assertEquals("名字", s2.userInfo.accountName);
		assertEquals(1700000000, s2.userInfo.actTime);
		assertEquals(2, s2.onlineList.size());
		assertEquals(61, s2.onlineList.get(0).getOnlineTime());
		assertTrue(s2.onlineList.get(0).getIsFirst());
		assertEquals(12.5, s2.paymentList.get(0).currencyAmount, 0);
		assertEquals("VND card 4", s2.paymentList.get(0).currencyType + " " + s2.paymentList.get(0).payType + " "
				+ s2.paymentList.get(0).level);
		assertEquals(Collections.singletonMap("k", "v"), s2.eventList.get(0).labelMap);
		assertEquals(60, s2.eventList.get(0).duration);
		assertEquals(2, s2.ossList.get(0).getFailTimes());
		assertArrayEquals(r.content, s2.errorReportList.get(0).content);

		DCConfig c = new DCConfig();
		c.setSyncIntval(300);
		c.setIpList(new ArrayList<String>(Arrays.asList("a", "b")));
		// ipList1 is set to an empty list and ipList2 is never set; both must read back as
		// non-null empty lists.
		c.setIpList1(new ArrayList<String>());
		c.setIpList3(new ArrayList<String>(Arrays.asList("c")));
		c.setIsDebug(true);
		DCConfig c2 = again(c, new DCConfig());
		assertEquals(Arrays.asList("a", "b"), c2.ipList);
		assertTrue(c2.ipList1.isEmpty() && c2.ipList2.isEmpty());
		assertEquals(Arrays.asList("c"), c2.ipList3);
		// The two upload times are never set, so 1500 and 500 are DCConfig's own defaults carried
		// through the bytes.
		assertEquals("300 1500 500 true", c2.syncIntval + " " + c2.defaultUploadTimeMobile + " "
				+ c2.defaultUploadTimeWIFI + " " + c2.isDebug);

		DCReqConfig q = new DCReqConfig();
		q.setAppId("DC_TEST_APPID");
		assertEquals("DC_TEST_APPID", again(q, new DCReqConfig()).appId);
		DCRespConfigParams cp = new DCRespConfigParams();
		cp.setEtag("e1");
		Map<String, String> params = new HashMap<String, String>();
		params.put("a", "1");
		// An empty value must survive as an empty string, not vanish from the map.
		params.put("b", "");
		cp.setParamsMap(params);
		assertEquals(params, again(cp, new DCRespConfigParams()).paramsMap);

		AccountInfo a = new AccountInfo();
		a.setAccountId("id");
		// gameServer is set to null and accountName is never set; the expected text shows
		// accountName back as empty (hence the double space) and gameServer printed as null.
		a.setGameServer(null);
		a.setPayTime(1234567);
		a.setTag(",x,");
		// A negative lastOnline checks sign handling.
		a.setLastOnline(-3);
		AccountInfo a2 = again(a, new AccountInfo());
		assertEquals("id  null 1234567 ,x, -3", a2.accountId + " " + a2.accountName + " " + a2.gameServer
				+ " " + a2.payTime + " " + a2.tag + " " + a2.lastOnline);
	}

	@Test
	public void aMissingRequiredTagThrowsAndAMissingOptionalOneKeepsItsDefault() {
		DCReqConfig q = new DCReqConfig();
		q.setAppId("x"); // only tag 0, a string
		byte[] tag0 = q.toByteArray();
		byte[] config = new DCConfig().toByteArray();
		// Inputs, structs and expected tags line up by index: DCSync, AccountInfo and
		// DCRespConfigParams get bytes holding only tag 0 and fail at tag 1; Payment and
		// ErrorReport get no bytes and fail at tag 0; DCConfig, cut by its last byte, fails at tag
		// 13.
		byte[][] inputs = {tag0, tag0, tag0, new byte[0], new byte[0], Arrays.copyOf(config, config.length - 1)};
		JceStruct[] structs = {new DCSync(), new AccountInfo(), new DCRespConfigParams(), new Payment(),
				new ErrorReport(), new DCConfig()};
		String[] missing = {"tag 1", "tag 1", "tag 1", "tag 0", "tag 0", "tag 13"};
		for (int i = 0; i < structs.length; i++) {
			try {
				structs[i].readFrom(new JceInputStream(inputs[i]));
				// Reached only if readFrom did not throw; the class name becomes the failure
				// message.
				fail(structs[i].getClass().getSimpleName());
			} catch (RuntimeException e) {
				// Only the message's ending is fixed, so any prefix is accepted.
				assertTrue(e.getMessage(), e.getMessage().endsWith("require field not exist, " + missing[i]));
			}
		}
		// Event reads the same bytes: tag 0 fills eventId, and the duration of 9 set beforehand
		// survives because an absent optional tag leaves the field alone, while labelMap stays
		// null.
		Event e = new Event();
		e.setDuration(9);
		e.readFrom(new JceInputStream(tag0));
		assertEquals("x", e.eventId);
		assertEquals(9, e.duration);
		assertNull(e.labelMap);
		UserInfo u = new UserInfo();
		// UserInfo accepts empty bytes, so it has no required tag at 0, and actTime keeps 0.
		u.readFrom(new JceInputStream(new byte[0]));
		assertEquals(0, u.actTime);
	}
}
