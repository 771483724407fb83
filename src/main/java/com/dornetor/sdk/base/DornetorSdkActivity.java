/*
 * Builds its only view in code, a FrameLayout with a fixed id, and chooses its work from the
 * EXTRA_MODE extra. In purchase mode PaymentAccessTask fetches a payment URL; success adds a
 * JavaScript-enabled WebView for it, failure shows a toast and finishes. In login mode
 * DornetorLoginWebviewFragment goes into the container, later screens are swapped in with
 * toFragment, and myAuthFinish ends the activity with or without RESULT_OK.
 */
package com.dornetor.sdk.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dornetor.sdk.base.fragment.auth.DornetorLoginWebviewFragment;
import com.dornetor.sdk.base.fragment.auth.FacebookAuthFragment;
import com.dornetor.sdk.pgbase.data.PaymentAccessResultVO;
import com.dornetor.sdk.pgbase.utils.ApiException;
import com.dornetor.sdk.pgbase.utils.BaseApiAsyncTaskForeign;
import com.dornetor.sdk.pgbase.utils.SDKUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the SDK's screens: the login page (and the sign-in fragments it leads to), or in purchase
 * mode the payment page the API hands out.
 */
public class DornetorSdkActivity extends FragmentActivity {

	public static final String EXTRA_MODE = "mode";
	public static final String EXTRA_SERVER_CODE = "serverCode";
	public static final String EXTRA_EX_INFO = "exInfo";

	public static final int MODE_LOGIN = 0;
	public static final int MODE_PURCHASE = 1;

	/** Id of the fragment container, made in code. */
	private static final int CONTAINER_ID = 0x00d0f001;

	private FrameLayout mContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContainer = new FrameLayout(this);
		// toFragment's replace looks the container up by this id, as do fragments the system
		// restores after recreation.
		mContainer.setId(CONTAINER_ID);
		setContentView(mContainer);

		if (getIntent().getIntExtra(EXTRA_MODE, MODE_LOGIN) == MODE_PURCHASE) {
			// savedInstanceState is not checked here, so a recreated activity requests a new
			// payment URL.
			new PaymentAccessTask(this, getIntent().getStringExtra(EXTRA_SERVER_CODE),
					getIntent().getStringExtra(EXTRA_EX_INFO)).execute();
		} else if (savedInstanceState == null) {
			toFragment(new DornetorLoginWebviewFragment());
		}
	}

	public void toFragment(Fragment fragment) {
		// replace drops whatever fragment is in the container; nothing goes on the back stack, so
		// Back leaves the activity rather than returning to the previous screen.
		getSupportFragmentManager().beginTransaction().replace(CONTAINER_ID, fragment).commit();
	}

	public void toFacebookLoginFragment() {
		toFragment(new FacebookAuthFragment());
	}

	public void myAuthFinish(Consts.State state, Intent intent) {
		// Any other state finishes without setResult, so the caller gets RESULT_CANCELED.
		if (state == Consts.State.Success) {
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	public static String getApiErrorText(Context ctx, ApiException e) {
		return e.getErrorText(ctx, R.string.dornetor_error_client, R.string.dornetor_error_server, R.string.dornetor_error_network);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void showPaymentPage(String url) {
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes links the page follows load in this WebView instead of an
		// outside browser.
		webView.setWebViewClient(new WebViewClient());
		// Laid over the container, which holds no fragment in purchase mode.
		mContainer.addView(webView);
		webView.loadUrl(url);
	}

	private class PaymentAccessTask extends BaseApiAsyncTaskForeign {

		private final String mServerCode;
		private final String mExInfo;
		/**
		 * Written by onResponse and read by onSuccess.
		 */
		private String mUrl;

		public PaymentAccessTask(Context context, String serverCode, String exInfo) {
			super(context);
			mServerCode = serverCode;
			mExInfo = exInfo;
		}

		@Override
		protected String getApiURL() {
			return SDKUtils.getApiURL(getContext()) + "payment/access.do";
		}

		@Override
		protected List<Pair<String, String>> getParameters() {
			List<Pair<String, String>> result = new ArrayList<Pair<String, String>>();
			// Both ids come from SDKUtils and are empty strings when nobody is signed in.
			result.add(Pair.create("playerId", SDKUtils.getPlayerID(getContext())));
			result.add(Pair.create("serverCode", mServerCode));
			result.add(Pair.create("exInfo", mExInfo));
			result.add(Pair.create("internalId", SDKUtils.getInternalID(getContext())));
			return result;
		}

		@Override
		protected void onResponse(String response) throws Exception {
			PaymentAccessResultVO vo = PaymentAccessResultVO.fromJson(response);
			if (!vo.isSuccess()) {
				throw new ApiException(vo.getCode(), vo.getMessage());
			}
			mUrl = vo.getUrl();
		}

		@Override
		protected void onSuccess() {
			showPaymentPage(mUrl);
		}

		@Override
		protected void onFailure(ApiException e) {
			// The activity finishes without setResult, so the caller sees RESULT_CANCELED.
			Toast.makeText(getContext(), getApiErrorText(getContext(), e), Toast.LENGTH_LONG).show();
			finish();
		}
	}
}
