/*
 * Follows the floating widget through the game's lifecycle. It is shown with an unread badge while
 * the game is in front, and hidden when the message list covers the game. When the game stops, its
 * view is removed from the window manager and the badge field is nulled; it comes back when the
 * game returns. The second test shows that a count of 0 hides the badge.
 */
package com.dornetor.sdk.base.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.view.View;

import com.dornetor.sdk.base.DornetorSdkActivity;
import com.dornetor.sdk.pgbase.utils.SDKUtils;
import com.easyndk.classes.AndroidNDKHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.AppHost;
import standin.AppRunner;
import standin.PushService;
import standin.ServerStandIn;
import www.kaiqigu.com.AppStartActivity;
import www.kaiqigu.com.JinQu;

@RunWith(AppRunner.class)
public class DornetorWidgetServiceTest {

	private AppHost host;

	@Before
	public void start() {
		ServerStandIn.start();
		ServerStandIn.reset();
		AndroidNDKHelper.drainSentMessages();
		host = new AppHost();
	}

	@Test
	public void widgetRunsWithTheGameShowsUnreadAndLongPressOpensTheMessageList() {
		SDKUtils.saveInternalID(host.app(), "w-1");
		PushService.addMessage("w-1", "hello", "", "");
		Activity game = host.launch(AppStartActivity.class);
		// The start activity leads straight into the game activity.
		assertTrue(game instanceof JinQu);
		View widget = shownWidget();
		assertEquals("1", DornetorWidgetService.mWidgetNumView.getText().toString());
		assertEquals(View.VISIBLE, DornetorWidgetService.mWidgetNumView.getVisibility());

		widget.performLongClick();
		host.pump();
		assertTrue(host.top() instanceof DornetorMessageList);
		// Opening the list pauses the game, which hides the widget.
		assertEquals(View.GONE, widget.getVisibility()); // the game paused

		host.back();
		assertTrue(host.top() instanceof JinQu);
		shownWidget(); // the game came back on top

		host.gameCall("logIn", "{}");
		assertTrue(host.top() instanceof DornetorSdkActivity);
		assertNull(DornetorWidgetService.mWidgetNumView); // the game stopped under the login window
		host.pageLogin("alice");
		assertTrue(host.top() instanceof JinQu);
		// After login returns to the game, a new widget view is added and shown.
		widget = shownWidget();

		// Calls the game's onStop directly, because nothing else in the host would stop it here.
		new Instrumentation().callActivityOnStop(game); // the player leaves the game
		host.pump();
		// The old view is gone from the window manager, not just hidden.
		assertFalse(windowViews().contains(widget));
		assertNull(DornetorWidgetService.mWidgetNumView);
	}

	@Test
	public void badgeIsHiddenWhenNothingIsUnread() {
		SDKUtils.saveInternalID(host.app(), "w-2");
		PushService.addMessage("w-2", "hello", "", "");
		host.launch(AppStartActivity.class);
		assertEquals(View.VISIBLE, DornetorWidgetService.mWidgetNumView.getVisibility());

		PushService.reset(); // the message is gone
		// Asks for the unread count again; the pump lets the reply update the badge.
		DornetorWidgetService.showWidgetNumber(host.app());
		host.pump();
		assertEquals("0", DornetorWidgetService.mWidgetNumView.getText().toString());
		assertEquals(View.GONE, DornetorWidgetService.mWidgetNumView.getVisibility());
	}

	/** The widget, put up and shown. */
	private View shownWidget() {
		View widget = (View) DornetorWidgetService.mWidgetNumView.getParent();
		// A widget counts as shown only if the window manager holds it and it is visible.
		assertTrue(windowViews().contains(widget));
		assertEquals(View.VISIBLE, widget.getVisibility());
		return widget;
	}

	private java.util.List<View> windowViews() {
		// The shadow window manager lists every view added to it.
		return ((ShadowWindowManagerImpl) Shadow.extract(host.app().getSystemService(Context.WINDOW_SERVICE))).getViews();
	}
}
