// Stand-in for the EasyNDK Java <-> native bridge (com.easyndk.classes.AndroidNDKHelper). The native
// game is played by the start command and the tests: they send the game's calls in through
// receiveCppMessage and read what the game was sent back through drainSentMessages.
package com.easyndk.classes;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AndroidNDKHelper {

	private static final String TAG = "AndroidNDKHelper";

	/** One message sent from Java to the native game. */
	public static class Message {
		public final String method;
		public final JSONObject params;

		Message(String method, JSONObject params) {
			this.method = method;
			this.params = params;
		}

		@Override
		public String toString() {
			return method + " " + params;
		}
	}

	private static Object receiver;
	private static final List<Message> sentMessages = new ArrayList<Message>();

	/** Keeps the object whose public methods the native game calls by name. */
	public static synchronized void SetNDKReciever(Object ndkReceiver) {
		receiver = ndkReceiver;
	}

	/** Delivers a message to the native game: kept in order for the run to read. */
	public static void SendMessageWithParameters(String method, JSONObject params) {
		synchronized (sentMessages) {
			sentMessages.add(new Message(method, params));
		}
		Log.d(TAG, "to game: " + method + " " + params);
	}

	/** The messages sent to the game since the last drain, oldest first; forgets them. */
	public static List<Message> drainSentMessages() {
		synchronized (sentMessages) {
			List<Message> out = new ArrayList<Message>(sentMessages);
			sentMessages.clear();
			return out;
		}
	}

	/**
	 * The call the native game makes: invokes the receiver's public method of that name taking a
	 * JSONObject. Without a receiver or such a method it is logged and dropped; an exception thrown
	 * by the method is passed on.
	 */
	public static void receiveCppMessage(String method, JSONObject params) {
		Object target;
		synchronized (AndroidNDKHelper.class) {
			target = receiver;
		}
		if (target == null) {
			Log.w(TAG, "no receiver for " + method);
			return;
		}
		Method m;
		try {
			m = target.getClass().getMethod(method, JSONObject.class);
		} catch (NoSuchMethodException e) {
			Log.w(TAG, target.getClass().getName() + " has no method " + method + "(JSONObject)");
			return;
		}
		try {
			m.invoke(target, params);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new IllegalStateException(cause);
		}
	}
}
