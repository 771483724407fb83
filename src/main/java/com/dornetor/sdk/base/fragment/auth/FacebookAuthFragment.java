/*
 * Gives OpenIdAuthFragment the Facebook path, token and reply parser.
 */
package com.dornetor.sdk.base.fragment.auth;

import android.content.Context;

import com.dornetor.sdk.pgbase.data.BaseAuthResultVO;
import com.dornetor.sdk.pgbase.data.FacebookAuthResultVO;
import com.facebook.AccessToken;

/**
 * Signs in with the Facebook user on the device.
 */
public class FacebookAuthFragment extends OpenIdAuthFragment {

	@Override
	protected String getAuthPath() {
		// Appended to SDKUtils.getApiURL, giving "api/auth/facebook.do".
		return "auth/facebook.do";
	}

	@Override
	protected String getProviderToken(Context context) {
		// Sent by AuthTask as the token parameter.
		return AccessToken.getCurrentToken(context);
	}

	@Override
	protected BaseAuthResultVO parse(String response) {
		return FacebookAuthResultVO.fromJson(response);
	}
}
