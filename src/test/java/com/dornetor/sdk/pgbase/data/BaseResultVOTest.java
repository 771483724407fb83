package com.dornetor.sdk.pgbase.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.AppRunner;

@RunWith(AppRunner.class)
public class BaseResultVOTest {

	@Test
	public void onlyCodeOneIsSuccess() {
		BaseResultVO ok = BaseResultVO.fromJson("{\"code\":1,\"message\":\"done\"}");
		assertTrue(ok.isSuccess());
		assertEquals("done", ok.getMessage());
		for (String reply : new String[] {"{\"code\":0}", "{\"code\":2,\"message\":\"x\"}", "{\"code\":200}", "{}", "<html>"}) {
			assertFalse(reply, BaseResultVO.fromJson(reply).isSuccess());
		}
	}
}
