/*
 * Holds the result state that sign-in screens hand to DornetorSdkActivity.myAuthFinish.
 */
package com.dornetor.sdk.base;

public class Consts {

	public enum State {
		Success
	}
}
