// Stand-in for the Android system's activity manager on top of Robolectric (this project's host):
// it creates the activities and services that the app starts, stops the activity that another
// covers and restarts it when it is back on top, hands activity results back to the activity that
// asked for them, and lets the main looper and the background work run.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dornetor.sdk.pgbase.utils.SDKUtils;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AppHost {

	private static class Entry {
		ActivityController<? extends Activity> controller;
		Entry requester;
		int requestCode;
		Intent intent;
	}

	private final List<Entry> stack = new ArrayList<Entry>();
	private final List<ServiceController<? extends Service>> services = new ArrayList<ServiceController<? extends Service>>();

	public AppHost() {
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
	}

	public Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The activity on top, or null. */
	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	/** Launches an activity as the launcher does, then lets the app run. */
	public Activity launch(Class<? extends Activity> cls) {
		open(cls);
		pump();
		return top();
	}

	/** Creates and shows an activity as the launcher does, without letting the app run on. */
	public void open(Class<? extends Activity> cls) {
		start(new Intent(app(), cls), null, -1);
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent, Entry requester, int requestCode) {
		Class<? extends Activity> cls;
		// An intent with no component throws below and is dropped, where Android would resolve it
		// or throw ActivityNotFoundException.
		try {
			cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (Exception e) {
			return; // not one of the app's screens (a browser or store page): nothing to create
		}
		Entry covered = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (covered != null) {
			covered.controller.pause();
		}
		Entry e = new Entry();
		e.intent = intent;
		e.requester = requester;
		e.requestCode = requestCode;
		e.controller = Robolectric.buildActivity(cls, intent);
		stack.add(e);
		e.controller.setup();
		if (covered != null) {
			covered.controller.stop(); // every screen of the app is opaque
		}
	}

	@SuppressWarnings("unchecked")
	private ServiceController<? extends Service> service(Intent intent, boolean create) throws Exception {
		Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
		for (ServiceController<? extends Service> s : services) {
			if (s.get().getClass() == cls) {
				return s;
			}
		}
		if (!create) {
			return null;
		}
		ServiceController<? extends Service> s = Robolectric.buildService(cls, intent).create();
		services.add(s);
		return s;
	}

	/** One round of the system's work; true when anything happened. */
	private boolean step() throws Exception {
		boolean busy = false;
		// The looper's clock moves 100 ms per round while pump sleeps only 10 ms, so delayed posts
		// run sooner than on a device.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Entry topEntry = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		// Robolectric keeps each start twice, with and without its request code: take both.
		IntentForResult next = topEntry == null ? null : shadowOf(topEntry.controller.get()).getNextStartedActivityForResult();
		Intent plain = shadowOf(app()).getNextStartedActivity();
		if (next == null && plain != null) {
			next = new IntentForResult(plain, -1, null);
		}
		// Only one activity start is taken per round, and the rest wait for later rounds.
		if (next != null) {
			start(next.intent, topEntry, next.requestCode);
			busy = true;
		}
		Intent si;
		// Restarts at 1 each round and is shared by all services, while Android counts each
		// service's starts upward from its creation.
		int startId = 1;
		while ((si = shadowOf(app()).getNextStartedService()) != null) {
			service(si, true).withIntent(si).startCommand(0, startId++);
			busy = true;
		}
		while ((si = shadowOf(app()).getNextStoppedService()) != null) {
			ServiceController<? extends Service> s = service(si, false);
			if (s != null) {
				// Destroyed at once without checking for bound clients, while Android waits until
				// none is bound.
				s.destroy();
				services.remove(s);
			}
			busy = true;
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			Entry e = stack.get(i);
			if (!e.controller.get().isFinishing()) {
				continue;
			}
			boolean wasTop = i == stack.size() - 1;
			Activity a = e.controller.get();
			if (wasTop) {
				e.controller.pause().stop(); // a covered one was stopped when it was covered
			}
			e.controller.destroy();
			stack.remove(i);
			if (e.requester != null && e.requestCode >= 0 && stack.contains(e.requester)) {
				Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
				m.setAccessible(true);
				// Called while the requester is still stopped, while Android delivers the result
				// after onStart, just before onResume.
				m.invoke(e.requester.controller.get(), e.requestCode, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
			}
			if (wasTop && !stack.isEmpty()) {
				stack.get(stack.size() - 1).controller.restart().resume(); // restart() starts it too
			}
			busy = true;
		}
		return busy;
	}

	/** Lets the app run until it has been quiet for a while (background work included). */
	public void pump() {
		pump(600);
	}

	public void pump(long quietMillis) {
		try {
			long quietSince = System.currentTimeMillis();
			long end = quietSince + 30000;
			while (System.currentTimeMillis() < end) {
				if (step() | backgroundBusy()) {
					quietSince = System.currentTimeMillis();
				} else if (System.currentTimeMillis() - quietSince > quietMillis) {
					return;
				}
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** True while the app's AsyncTasks run or wait (their network calls take real time). */
	private static boolean backgroundBusy() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
	}

	/** The game's part: a call from the native game into the app. */
	public void gameCall(String method, String json) {
		try {
			com.easyndk.classes.AndroidNDKHelper.receiveCppMessage(method, new org.json.JSONObject(json));
		} catch (org.json.JSONException e) {
			throw new IllegalArgumentException(json, e);
		}
		pump();
	}

	/** A person's key press on the top screen. */
	public void back() {
		Activity a = top();
		// Only a key-up goes, straight to the activity: there is no key-down, and a showing dialog
		// never gets it, unlike a real press.
		if (!a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))) {
			a.onBackPressed();
		}
		pump();
	}

	/** A person's tap on a view of the top screen, by its id name. */
	public void click(String idName) {
		Activity a = top();
		View v = a.findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName()));
		v.performClick();
		pump();
	}

	/** A person's tap on the latest dialog's button (AlertDialog.BUTTON_POSITIVE / NEGATIVE). */
	public void dialogButton(int which) {
		Dialog d = ShadowDialog.getLatestDialog();
		((AlertDialog) d).getButton(which).performClick();
		pump();
	}

	/** The first WebView on the top screen, or null. */
	public WebView webView() {
		return find(top().getWindow().getDecorView());
	}

	private static WebView find(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				WebView w = find(g.getChildAt(i));
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}

	/** The web page's part: calls a method of a JavaScript interface of the top screen's WebView. */
	public void pageCall(String interfaceName, String method, String... args) {
		try {
			Object js = shadowOf(webView()).getJavascriptInterface(interfaceName);
			for (Method m : js.getClass().getMethods()) {
				if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
					Object[] values = new Object[args.length];
					for (int i = 0; i < args.length; i++) {
						values[i] = m.getParameterTypes()[i] == int.class ? (Object) Integer.valueOf(args[i]) : args[i];
					}
					m.setAccessible(true);
					m.invoke(js, values);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		pump();
	}

	/**
	 * The login page's part: the user signs in on the page (its form posts to the SDK server), and
	 * the page hands the internal id it got to the app through ANDROID_LOGIN.doLogin.
	 */
	public void pageLogin(String userName) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(SDKUtils.getLoginWebUrl(app())).openConnection();
			c.setDoOutput(true);
			String device = Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID);
			c.getOutputStream().write(("userName=" + URLEncoder.encode(userName, "UTF-8") + "&deviceId=" + device).getBytes("UTF-8"));
			String reply = new String(c.getInputStream().readAllBytes(), "UTF-8");
			pageCall("ANDROID_LOGIN", "doLogin", new org.json.JSONObject(reply).getString("internalId"));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
