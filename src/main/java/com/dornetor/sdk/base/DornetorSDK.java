/*
 * Static entry points for a game. init sets up logging and stores the region URL and manifest
 * country code in ApiUtilsForeign, then registers for push on a background thread. The PG tools
 * methods start, show, hide and stop DornetorWidgetService. FirstInstall, CPAComplete and
 * checkVersion call the SDK API with paths built on SDKUtils.getApiURL. login and purchase open
 * DornetorSdkActivity for a result, and logout clears the stored session keys.
 */
package com.dornetor.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import com.dalnenix.superheroes.BuildConfig;
import com.dornetor.sdk.base.toolbar.DornetorWidgetService;
import com.dornetor.sdk.pgbase.data.BaseResultVO;
import com.dornetor.sdk.pgbase.data.CPACompleteResultVO;
import com.dornetor.sdk.pgbase.data.VersionResultVO;
import com.dornetor.sdk.pgbase.utils.ApiException;
import com.dornetor.sdk.pgbase.utils.ApiUtilsForeign;
import com.dornetor.sdk.pgbase.utils.BaseApiAsyncTaskForeign;
import com.dornetor.sdk.pgbase.utils.LogUtils;
import com.dornetor.sdk.pgbase.utils.SDKUtils;
import com.dornetor.sdk.pgbase.utils.SysUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DornetorSDK {

	private static final String TAG = DornetorSDK.class.getSimpleName();

	/**
	 * Sender id passed to GoogleCloudMessaging.register in init.
	 */
	private static final String GCM_SENDER_ID = "YOUR_SENDER_ID";

	public static void init(Activity activity) {
		LogUtils.init(BuildConfig.DEBUG);
		ApiUtilsForeign.setRegionURL(ApiUtilsForeign.SOUTHEAST_ASIA_URL);
		// The country comes from the DORNETOR_COUNTRY manifest meta-data: the text "null" if that
		// key is missing, and null if the package lookup fails.
		ApiUtilsForeign.setCountryCode(SDKUtils.getCountryCode(activity));

		// The thread uses only this application context, so it never keeps the Activity alive.
		final Context ctx = activity.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// register blocks on the network, which is why it runs on its own thread and
					// not on the caller's.
					String regId = GoogleCloudMessaging.getInstance(ctx).register(GCM_SENDER_ID);
					// Stored under regId; if register throws IOException nothing is saved and
					// nothing retries.
					SDKUtils.saveRegId(ctx, regId);
				} catch (IOException e) {
					LogUtils.e(TAG, "GCM register failed", e);
				}
			}
		}).start();
	}

	public static void initPGTools(Context ctx) {
		ctx.startService(new Intent(ctx, DornetorWidgetService.class));
	}

	public static void showPGTools(Context ctx) {
		if (DornetorWidgetService.mWidgetNumView == null) {
			initPGTools(ctx); // releasePGTools stopped the service: its widget comes back with it
		}
		// Just after initPGTools the service's onCreate has not run yet, so show finds no widget
		// and does nothing; the widget onCreate adds is visible by default anyway.
		DornetorWidgetService.show();
	}

	public static void hidePGTools(Context ctx) {
		DornetorWidgetService.hide();
	}

	public static void releasePGTools(Context ctx) {
		// Stopping the service runs its onDestroy, which removes the widget and nulls the static
		// views that showPGTools checks.
		ctx.stopService(new Intent(ctx, DornetorWidgetService.class));
	}

	/**
	 * Reports the install once: the flag is kept after the server accepted it.
	 */
	public static void FirstInstall(final Context ctx) {
		// The flag is written only in onSuccess, so after a failed request the next call sends the
		// report again.
		if (SDKUtils.isInstallReported(ctx)) {
			return;
		}
		new BaseApiAsyncTaskForeign(ctx) {

			@Override
			protected String getApiURL() {
				// Relative path: "api/" + "install.do" gives "api/install.do".
				return SDKUtils.getApiURL(getContext()) + "install.do";
			}

			@Override
			protected List<Pair<String, String>> getParameters() {
				List<Pair<String, String>> result = new ArrayList<Pair<String, String>>();
				result.add(Pair.create("gameCode", SDKUtils.getGameCode(getContext())));
				// The device is identified by Settings.Secure.ANDROID_ID.
				result.add(Pair.create("deviceId", SysUtils.getAndroidId(getContext())));
				return result;
			}

			@Override
			protected void onResponse(String response) throws Exception {
				// A reply that is not JSON leaves code at 0, so isSuccess is false and it is
				// raised as an ApiException as well.
				BaseResultVO vo = BaseResultVO.fromJson(response);
				if (!vo.isSuccess()) {
					throw new ApiException(vo.getCode(), vo.getMessage());
				}
			}

			@Override
			protected void onSuccess() {
				SDKUtils.saveInstallReported(getContext());
			}

			@Override
			protected void onFailure(ApiException e) {
				LogUtils.d(TAG, "FirstInstall failed: " + e.getErrorText());
			}
		}.execute();
	}

	/**
	 * Stores nothing, unlike FirstInstall, so every call sends a new report for the given
	 * serverCode.
	 */
	public static void CPAComplete(final Context ctx, final String serverCode) {
		new BaseApiAsyncTaskForeign(ctx) {

			@Override
			protected String getApiURL() {
				return SDKUtils.getApiURL(getContext()) + "cpa.do";
			}

			@Override
			protected List<Pair<String, String>> getParameters() {
				List<Pair<String, String>> result = new ArrayList<Pair<String, String>>();
				result.add(Pair.create("gameCode", SDKUtils.getGameCode(getContext())));
				result.add(Pair.create("serverCode", serverCode));
				result.add(Pair.create("deviceId", SysUtils.getAndroidId(getContext())));
				return result;
			}

			@Override
			protected void onResponse(String response) throws Exception {
				CPACompleteResultVO vo = CPACompleteResultVO.fromJson(response);
				if (!vo.isSuccess()) {
					throw new ApiException(vo.getCode(), vo.getMessage());
				}
			}

			@Override
			protected void onSuccess() {
				LogUtils.d(TAG, "CPAComplete done");
			}

			@Override
			protected void onFailure(ApiException e) {
				LogUtils.d(TAG, "CPAComplete failed: " + e.getErrorText());
			}
		}.execute();
	}

	/**
	 * Blocking: call it off the main thread. An intent to the app's store page when the server
	 * has a newer version, else null.
	 */
	public static Intent checkVersion(Context ctx) {
		List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
		params.add(Pair.create("gameCode", SDKUtils.getGameCode(ctx)));
		// The installed versionCode is sent as decimal text; it is "0" when the package lookup
		// fails.
		params.add(Pair.create("versionCode", String.valueOf(SysUtils.getVersionCode(ctx))));
		try {
			// Runs on the calling thread. Only ApiException is caught here.
			String response = ApiUtilsForeign.callApi(ctx, SDKUtils.getApiURL(ctx) + "version.do", params);
			VersionResultVO vo = VersionResultVO.fromJson(response);
			if (vo.isHasNewVersion()) {
				return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ctx.getPackageName()));
			}
		} catch (ApiException e) {
			LogUtils.d(TAG, "checkVersion failed: " + e.getErrorText());
		}
		// Reached both when there is no newer version and after an ApiException.
		return null;
	}

	public static void login(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, DornetorSdkActivity.class);
		// The activity also treats a missing mode as MODE_LOGIN.
		intent.putExtra(DornetorSdkActivity.EXTRA_MODE, DornetorSdkActivity.MODE_LOGIN);
		// The answer comes to the caller's onActivityResult with this requestCode: RESULT_OK only
		// when sign-in ends with Consts.State.Success.
		activity.startActivityForResult(intent, requestCode);
	}

	public static void logout(Context ctx) {
		// Saving null removes each key, so the getters then return their empty-string default.
		SDKUtils.saveInternalID(ctx, null);
		SDKUtils.savePlayerID(ctx, null);
		SDKUtils.saveAccessKey(ctx, null);
	}

	public static void purchase(Activity activity, int requestCode, String serverCode, String exInfo) {
		Intent intent = new Intent(activity, DornetorSdkActivity.class);
		intent.putExtra(DornetorSdkActivity.EXTRA_MODE, DornetorSdkActivity.MODE_PURCHASE);
		// serverCode and exInfo are passed on as the payment request's parameters.
		intent.putExtra(DornetorSdkActivity.EXTRA_SERVER_CODE, serverCode);
		intent.putExtra(DornetorSdkActivity.EXTRA_EX_INFO, exInfo);
		activity.startActivityForResult(intent, requestCode);
	}
}
