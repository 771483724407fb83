// Stand-in for the AppsFlyer attribution library (com.appsflyer.AppsFlyerLib). No attribution
// service exists here: an event is only logged.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {

	public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
		Log.d("AppsFlyerLib", "event " + eventName + " value=" + eventValue);
	}
}
