// Stand-in for Google sign-in of Play services (com.google.android.gms.auth.GoogleAuthUtil.getToken),
// which is not served here: the token of the Google account on this device. The real call takes the
// account name and a scope and asks Google; here the token just names the device (its android id).
package com.google.android.gms.auth;

import android.content.Context;
import android.provider.Settings;

public class GoogleAuthUtil {

	public static String getToken(Context context) {
		return "google-" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
