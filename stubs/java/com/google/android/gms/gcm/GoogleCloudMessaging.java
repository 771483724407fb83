// Stand-in for Google Cloud Messaging of Play services (com.google.android.gms.gcm.GoogleCloudMessaging),
// which is not served here. No push server exists: register makes the registration id from this
// device's android id and the sender id, and push intents are built by the tests.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.io.IOException;

public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
	/**
	 * DELETED and MESSAGE hold other strings than in Play services ("deleted_messages" and "gcm"),
	 * so only code that compares with these constants matches.
	 */
	public static final String MESSAGE_TYPE_DELETED = "deleted";
	public static final String MESSAGE_TYPE_MESSAGE = "message";

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	/** The intent's "message_type" extra; a plain message when it has none. */
	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type != null ? type : MESSAGE_TYPE_MESSAGE;
	}

	/** Blocking in the real library; here the id is made at once: device (android id) + sender. */
	public String register(String senderId) throws IOException {
		return "reg-" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "-" + senderId;
	}
}
