/*
 * Launches the splash AppStartActivity and checks that it hands over to JinQu, which answers the
 * game's sdkInit message with exactly one reply that reports init as true.
 */
package www.kaiqigu.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.easyndk.classes.AndroidNDKHelper;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.AppHost;
import standin.AppRunner;
import standin.ServerStandIn;

@RunWith(AppRunner.class)
public class StartTest {

	private AppHost host;

	@Before
	public void start() {
		ServerStandIn.start();
		ServerStandIn.reset();
		AndroidNDKHelper.drainSentMessages();
		host = new AppHost();
	}

	@Test
	public void splashRunsIntoTheGameWhichAnswersSdkInit() {
		host.launch(AppStartActivity.class);
		// By the time launch returns, the splash has handed over and JinQu is the top activity.
		assertTrue(host.top() instanceof JinQu);

		host.gameCall("sdkInit", "{}");
		List<AndroidNDKHelper.Message> got = AndroidNDKHelper.drainSentMessages();
		// The queue was drained in start, so this single message is the sdkInit reply.
		assertEquals(1, got.size());
		assertEquals("sdkInit {\"init\":true}", got.get(0).toString());
	}
}
