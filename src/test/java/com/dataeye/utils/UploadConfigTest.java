/*
 * Tests how UploadConfig picks an upload address and how it switches debug logging. The first test
 * checks the cost-map helpers: the cheapest entry wins, a map survives the JSON round trip, and
 * broken JSON gives null. It then records costs per address and follows nextFast through a cost
 * change and a rebuild from a shorter list. The second test reloads the same config twice and sees
 * DCLogger.debug follow isDebug.
 */
package com.dataeye.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dataeye.data.DCConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.AppRunner;
import standin.Collector;

@RunWith(AppRunner.class)
public class UploadConfigTest {

	@Test
	public void theFastestAddressIsTheCheapestOneInTheCostMap() {
		Map<String, Integer> m = new TreeMap<String, Integer>();
		m.put("a", 300);
		m.put("b", 20);
		m.put("c", 120);
		// Costs are 300, 20 and 120, so "b" with 20 is the lowest.
		assertEquals("b", UploadConfig.getFastIPFromMap(m));
		assertEquals(m, UploadConfig.json2Map(UploadConfig.map2Json(m)));
		assertNull(UploadConfig.json2Map("{oops"));

		// The app's preferences are set up before the address list is rebuilt and costs are
		// recorded.
		SharedPerfUtils.init(RuntimeEnvironment.getApplication());
		DCConfig conf = new DCConfig();
		conf.setIpList1(new ArrayList<String>(Arrays.asList("a.example", "b.example")));
		UploadConfig.rebuildAutoSwitch(RuntimeEnvironment.getApplication(), conf);
		UploadConfig.markUploadCost("collector.example", 50);
		UploadConfig.markUploadCost("a.example", 30);
		UploadConfig.markUploadCost("b.example", 10);
		// Costs are collector 50, a 30 and b 10, so b.example is picked.
		assertEquals("b.example", UploadConfig.nextFast());
		UploadConfig.markUploadCost("b.example", 90);
		// b.example's new cost of 90 replaces its 10, which leaves a.example at 30 as the lowest.
		assertEquals("a.example", UploadConfig.nextFast());
		// an address the new list drops goes, the default one stays
		conf.setIpList1(new ArrayList<String>(Arrays.asList("b.example")));
		UploadConfig.rebuildAutoSwitch(RuntimeEnvironment.getApplication(), conf);
		// a.example is dropped, so only collector 50 and b 90 remain, and the collector address
		// wins.
		assertEquals("collector.example", UploadConfig.nextFast());
	}

	@Test
	public void theConfigsDebugFlagSwitchesInfoLogging() {
		SharedPerfUtils.init(RuntimeEnvironment.getApplication());
		Collector.reset();
		DCConfig conf = Collector.config(); // the values the app starts from
		UploadConfig.reload(RuntimeEnvironment.getApplication(), conf);
		assertFalse(DCLogger.debug);
		conf.isDebug = true;
		UploadConfig.reload(RuntimeEnvironment.getApplication(), conf);
		// The same config object, with only isDebug changed, turns the flag on at the next reload.
		assertTrue(DCLogger.debug);
	}
}
