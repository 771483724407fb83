// Stand-in for the Umeng analytics bridge of cocos2d-x games (com.umeng.mobclickcpp.MobClickCppHelper).
// No analytics service exists here: init only notes that it was called.
package com.umeng.mobclickcpp;

import android.content.Context;
import android.util.Log;

public class MobClickCppHelper {

	public static void init(Context context) {
		Log.d("MobClickCppHelper", "init " + context.getPackageName());
	}
}
