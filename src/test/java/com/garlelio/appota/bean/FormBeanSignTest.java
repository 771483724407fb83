/*
 * Pins how getParamMaps signs a form bean. The non-null fields become name and value strings. sign
 * is the lower-case hex MD5 of those pairs sorted by name, joined with & and =, followed by the
 * app key.
 */
package com.garlelio.appota.bean;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class FormBeanSignTest {

	@Test
	public void signIsMd5OfSortedPairsPlusAppKeyWithNullsLeftOut() {
		BindZoneFormBean form = new BindZoneFormBean();
		form.setUserId(3);
		// A null field is left out of both the map and the signed string, while an empty string is
		// kept, as roleId shows.
		form.setModel(null);
		form.setLevel("Hùng");
		// appId is set after level but is signed first, because the pairs are sorted by name, not
		// by the order they were set.
		form.setAppId(7);
		form.setRoleId("");
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("appId", "7");
		expected.put("level", "Hùng");
		expected.put("roleId", "");
		expected.put("userId", "3");
		// md5 of the UTF-8 bytes of "appId=7&level=Hùng&roleId=&userId=3KEY"
		expected.put("sign", "7d2f7239240236a03b56d0d8cf19a282");
		assertEquals(expected, form.getParamMaps("KEY"));

		// nothing set: md5 of the app key alone (here ""), lower-case hex keeping its zeros
		assertEquals(Collections.singletonMap("sign", "d41d8cd98f00b204e9800998ecf8427e"),
				new UserFormBean().getParamMaps(""));
	}
}
