/*
 * Gives OpenIdAuthFragment the Google path, token and reply parser.
 */
package com.dornetor.sdk.base.fragment.auth;

import android.content.Context;

import com.dornetor.sdk.pgbase.data.BaseAuthResultVO;
import com.dornetor.sdk.pgbase.data.GoogleAuthResultVO;
import com.google.android.gms.auth.GoogleAuthUtil;

/**
 * Signs in with the Google account on the device.
 */
public class GooglePlusAuthFragment extends OpenIdAuthFragment {

	@Override
	protected String getAuthPath() {
		// Appended to SDKUtils.getApiURL, giving "api/auth/google.do".
		return "auth/google.do";
	}

	@Override
	protected String getProviderToken(Context context) {
		// Read by AuthTask when it builds its parameters.
		return GoogleAuthUtil.getToken(context);
	}

	@Override
	protected BaseAuthResultVO parse(String response) {
		return GoogleAuthResultVO.fromJson(response);
	}
}
