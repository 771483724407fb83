/*
 * Records events only by writing them to the log through LogUtils.
 */
package com.dornetor.sdk.base;

import com.dornetor.sdk.pgbase.utils.LogUtils;

public class ThirdPartyConsts {

	private static final String TAG = ThirdPartyConsts.class.getSimpleName();

	/**
	 * Records an event as one log line: the category followed by the action.
	 */
	public static void recordEvent(String category, String action) {
		// No separator is added: category "login" and action "Ok" log as "loginOk".
		LogUtils.i(TAG, category + action);
	}
}
