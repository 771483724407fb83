/*
 * Base for provider sign-in screens. onCreateView shows a loading text and starts AuthTask, which
 * gets the API path and provider token from the subclass, sends the token, and reads the answer
 * through the subclass's parse. On success the internal id and session key are saved through
 * SDKUtils and PlayerTask runs; on failure the error text replaces the loading text. Subclasses
 * supply only getAuthPath, getProviderToken and parse.
 */
package com.dornetor.sdk.base.fragment.auth;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornetor.sdk.base.DornetorSdkActivity;
import com.dornetor.sdk.base.R;
import com.dornetor.sdk.pgbase.data.BaseAuthResultVO;
import com.dornetor.sdk.pgbase.utils.ApiException;
import com.dornetor.sdk.pgbase.utils.BaseApiAsyncTaskForeign;
import com.dornetor.sdk.pgbase.utils.SDKUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Signs in with a provider's account on the device: its token goes to the SDK API, which answers
 * with the internal id and access key; then the player is fetched as after a web login.
 */
abstract class OpenIdAuthFragment extends Fragment {

	/**
	 * The fragment's only view; AuthTask writes the error into it.
	 */
	private TextView mText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mText = new TextView(getActivity());
		mText.setGravity(Gravity.CENTER);
		mText.setText(R.string.Loading);

		// Started each time the view is created, so coming back to this fragment or recreating it
		// sends a new sign-in request.
		new AuthTask(getActivity()).execute();
		return mText;
	}

	/** The SDK API path of this provider's sign-in, below SDKUtils.getApiURL. */
	protected abstract String getAuthPath();

	/**
	 * Its value is sent as the only request parameter, "token".
	 */
	protected abstract String getProviderToken(Context context);

	/**
	 * AuthTask reads isSuccess, getCode, getMessage, getInternalId and getSessionKey from the
	 * result.
	 */
	protected abstract BaseAuthResultVO parse(String response);

	private class AuthTask extends BaseApiAsyncTaskForeign {

		public AuthTask(Context context) {
			super(context);
		}

		@Override
		protected String getApiURL() {
			return SDKUtils.getApiURL(getContext()) + getAuthPath();
		}

		@Override
		protected List<Pair<String, String>> getParameters() {
			List<Pair<String, String>> result = new ArrayList<Pair<String, String>>();
			result.add(Pair.create("token", getProviderToken(getContext())));
			return result;
		}

		@Override
		protected void onResponse(String response) throws Exception {
			BaseAuthResultVO vo = parse(response);
			if (!vo.isSuccess()) {
				throw new ApiException(vo.getCode(), vo.getMessage());
			}
			SDKUtils.saveInternalID(getContext(), vo.getInternalId());
			// The session key is stored as the access key, the value logout clears.
			SDKUtils.saveAccessKey(getContext(), vo.getSessionKey());
		}

		@Override
		protected void onSuccess() {
			new PlayerTask(getContext()).execute();
		}

		@Override
		protected void onFailure(ApiException e) {
			// The error stays on screen; nothing here finishes the activity or sets a result.
			mText.setText(DornetorSdkActivity.getApiErrorText(getContext(), e));
		}
	}
}
