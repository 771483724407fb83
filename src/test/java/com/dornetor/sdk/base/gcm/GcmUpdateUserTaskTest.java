package com.dornetor.sdk.base.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dornetor.sdk.pgbase.utils.SDKUtils;
import com.easyndk.classes.AndroidNDKHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.AppHost;
import standin.AppRunner;
import standin.PushService;
import standin.ServerStandIn;
import www.kaiqigu.com.AppStartActivity;

@RunWith(AppRunner.class)
public class GcmUpdateUserTaskTest {

	private AppHost host;

	@Before
	public void start() {
		ServerStandIn.start();
		ServerStandIn.reset();
		// The sent-message list is static and outlives a test, so messages left by an earlier test
		// would otherwise still be queued.
		AndroidNDKHelper.drainSentMessages();
		host = new AppHost();
	}

	@Test
	public void loginRegistersThePlayersDeviceWithThePushService() {
		host.launch(AppStartActivity.class);
		host.gameCall("logIn", "{}");
		host.pageLogin("alice");
		String me = SDKUtils.getInternalID(host.app());
		assertNotNull(me);
		assertEquals("reg-device-1-YOUR_SENDER_ID", PushService.registrationOf(me));
	}
}
