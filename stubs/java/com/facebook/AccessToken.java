// Stand-in for Facebook login (com.facebook.AccessToken of the Facebook SDK), which is not served
// here: the access token of the Facebook user signed in on this device. The real SDK gets it through
// its login dialog; here the token just names the device (its android id).
package com.facebook;

import android.content.Context;
import android.provider.Settings;

public class AccessToken {

	public static String getCurrentToken(Context context) {
		return "facebook-" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
