/*
 * Checks the static city and area tables: every city is reached by its position and by its
 * four-digit code, each city has at least one area, and an area code resolves only within its own
 * city.
 */
package com.dornetor.sdk.pgbase.data.zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ZoneTest {

	@Test
	public void citiesAndAreasAreFoundByCode() {
		assertEquals(23, Zone.getCityCount());
		for (int i = 0; i < Zone.getCityCount(); i++) {
			City city = Zone.getCity(i);
			// Codes are the 1-based index zero-padded to four digits, so index 0 is "0001" and
			// index 22 is "0023", and getCityIndex must give the index back.
			assertEquals(String.format("%04d", i + 1), city.getCode());
			assertEquals(i, Zone.getCityIndex(city.getCode()));
			assertTrue(city.getTitle(), city.getAreaCount() > 0);
		}
		assertEquals("台北市", Zone.getCity(Zone.getCityIndex("0002")).getTitle());
		// Lookup matches the whole code string, so "2" does not find "0002", and a null code gives
		// -1 rather than an exception.
		assertEquals(-1, Zone.getCityIndex("2"));
		assertEquals(-1, Zone.getCityIndex(null));

		City taipei = Zone.getCity(1);
		assertEquals(4, taipei.getAreaIndex("106"));
		assertEquals("大安區", taipei.getArea(4).getTitle());
		assertEquals(-1, taipei.getAreaIndex("200")); // an area of 基隆市
		assertEquals(-1, taipei.getAreaIndex(null));
		assertEquals("中正區", Zone.getCity(0).getArea(Zone.getCity(0).getAreaIndex("202")).getTitle());
		try {
			// A bad index is not turned into -1 the way an unknown code is; getCity must throw
			// IndexOutOfBoundsException.
			Zone.getCity(-1);
			fail();
		} catch (IndexOutOfBoundsException expected) {
		}
	}
}
