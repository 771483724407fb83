package com.dornetor.sdk.base.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornetor.sdk.base.R;
import com.dornetor.sdk.pgbase.data.MessageListVO;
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
import www.kaiqigu.com.JinQu;

@RunWith(AppRunner.class)
public class DornetorMessageListTest {

	private AppHost host;

	@Before
	public void start() {
		ServerStandIn.start();
		ServerStandIn.reset();
		AndroidNDKHelper.drainSentMessages();
		host = new AppHost();
	}

	@Test
	public void listShowsThePlayersMessagesAndATapOpensItsUrlAndMarksItRead() {
		host.launch(AppStartActivity.class);
		host.gameCall("logIn", "{}");
		host.pageLogin("alice");
		String me = SDKUtils.getInternalID(host.app());
		String id = PushService.addMessage(me, "Event starts", "https://news.example/e", "");
		// Another player's message must not appear, so the count stays 1.
		PushService.addMessage("someone-else", "not mine", "", "");
		((View) DornetorWidgetService.mWidgetNumView.getParent()).performLongClick();
		host.pump();

		ListView list = list();
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Event starts", text(row, "textView1"));
		// The time column is formatted as year-month-day hour:minute:second.
		assertTrue(text(row, "textView2").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		assertEquals("https://news.example/e", tap(0).getDataString());
		// The tap also marks the message read on the server.
		assertTrue(PushService.isRead(id));

		host.click("messageListCloseBtn");
		// The close button toasts the long-press hint and returns to the game.
		assertEquals(host.app().getString(R.string.dornetor_widget_longpress_to_open_window), host.latestToast());
		assertTrue(host.top() instanceof JinQu);
	}

	@Test
	public void tapOpensUrlElseDeeplinkElseCopiesTheText() {
		// A saved internal ID lets the list be launched directly, without logging in.
		SDKUtils.saveInternalID(host.app(), "m-1");
		PushService.addMessage("m-1", "both", "https://a.example/", "game://both");
		PushService.addMessage("m-1", "link", "", "game://gift");
		String plain = PushService.addMessage("m-1", "CODE-42", "", "");
		host.launch(DornetorMessageList.class);

		// Row 0 has both a URL and a deeplink, and the URL wins. Row 1 has only a deeplink. Row 2
		// has neither, so nothing starts and the text is copied.
		assertEquals("https://a.example/", tap(0).getDataString());
		assertEquals("game://gift", tap(1).getDataString());
		assertNull(tap(2));
		ClipboardManager clip = (ClipboardManager) host.app().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("CODE-42", clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(host.app().getString(R.string.dornetor_messagelist_have_already_copy), host.latestToast());
		assertTrue(PushService.isRead(plain));

		host.back();
		assertEquals(host.app().getString(R.string.dornetor_widget_longpress_to_open_window), host.latestToast());
		// Backing out of a directly launched list leaves no activity and still toasts the hint.
		assertNull(host.top());
	}

	@Test
	public void aSecondLoadReplacesTheLinksOfTheFirst() {
		SDKUtils.saveInternalID(host.app(), "m-2");
		PushService.addMessage("m-2", "old", "https://old.example/", "");
		host.launch(DornetorMessageList.class);
		host.back();
		// Resetting the server removes the old message, so the second load sees only "new".
		ServerStandIn.reset();
		PushService.addMessage("m-2", "new", "https://new.example/", "");
		host.launch(DornetorMessageList.class);

		// If the first load's links were kept, row 0 would open old.example.
		assertEquals("https://new.example/", tap(0).getDataString());
	}

	@Test
	public void aLateReplyFillsTheListOfItsOwnScreen() {
		SDKUtils.saveInternalID(host.app(), "m-3");
		PushService.addMessage("m-3", "hello", "", "");
		DornetorMessageList first = (DornetorMessageList) host.launch(DornetorMessageList.class);
		// A second list screen now sits on top, and the reply is delivered to the first one.
		host.launch(DornetorMessageList.class);
		first.taskCompleted(MessageListVO.fromJson("{\"code\":1,\"messageList\":[{\"message_text\":\"a\"},{\"message_text\":\"b\"}]}"), first);

		assertEquals(2, ((ListView) first.findViewById(id("messageListView"))).getAdapter().getCount());
		// The top screen keeps its own one-message list.
		assertEquals(1, list().getAdapter().getCount());
	}

	private ListView list() {
		return (ListView) host.top().findViewById(id("messageListView"));
	}

	/** Taps a row; returns the intent it started (before the host drops it), then lets the app run. */
	private Intent tap(int position) {
		// A null view is enough for this click; the position also serves as the row id.
		list().performItemClick(null, position, position);
		Intent started = shadowOf(host.app()).peekNextStartedActivity();
		host.pump();
		return started;
	}

	private String text(View row, String idName) {
		return ((TextView) row.findViewById(id(idName))).getText().toString();
	}

	private int id(String name) {
		// Looks up view ids by name in the app's package.
		return host.app().getResources().getIdentifier(name, "id", host.app().getPackageName());
	}
}
