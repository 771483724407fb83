/*
 * Exception carrying a numeric error code plus optional text; the three constants stand for
 * client-side, bad-status and network failures. Caller-supplied text wins in getErrorText, and
 * built-in or resource messages fill in when it is empty.
 */
package com.dornetor.sdk.pgbase.utils;

import android.content.Context;
import android.text.TextUtils;

public class ApiException extends Exception {

	private static final long serialVersionUID = -456153874677769243L;

	public static final int EC_CLIENT_EXCEPTION = 100;
	
	public static final int EC_RESP_UNKNOWN_STATUS = 200;
	
	public static final int EC_NETWORK_ERROR = 300;
	
	private final int mErrorCode;
	
	/**
	 * Stays empty when built from a cause, which is what makes getErrorText and toString fall
	 * back.
	 */
	private String mErrorText = "";

	public ApiException(int errorCode, String errorText) {
		this.mErrorCode = errorCode;
		this.mErrorText = errorText;
	}

	public ApiException(int errorCode, Throwable cause) {
		super(cause);
		
		this.mErrorCode = errorCode;
	}
	
	public int getErrorCode() {
		return this.mErrorCode;
	}
	
	/**
	 * Returns a fixed message for the three known codes only when the stored text is null or
	 * empty; any other code with no text returns that empty or null text as is.
	 */
	public String getErrorText() {
		
		if (TextUtils.isEmpty(mErrorText)) {
			if (mErrorCode == EC_CLIENT_EXCEPTION) {
				return "發生未知錯誤, 請稍後再試或聯絡客服";
			} else if (mErrorCode == EC_RESP_UNKNOWN_STATUS) {
				return "伺服器維護中, 請稍後再試";
			} else if (mErrorCode == EC_NETWORK_ERROR) {
				return "網路發生錯誤, 請確認網路連線正常後再重試";
			}
		}
		
		return this.mErrorText;
	}
	
	/**
	 * Unlike the no-argument form, this ignores stored text for the three known codes and reads
	 * the given string resources instead; other codes return the stored text.
	 */
	public String getErrorText(Context mCtx,int clientExcStringID, int respUnExcStringID, int networkErrorStringID) {
		
		String msg = "";
		
		if (mErrorCode == EC_CLIENT_EXCEPTION) {
			LogUtils.d("ApiException", "EC_CLIENT_EXCEPTION");
			msg = mCtx.getString(clientExcStringID);
		} else if (mErrorCode == EC_RESP_UNKNOWN_STATUS) {
			LogUtils.d("ApiException", "EC_RESP_UNKNOWN_STATUS");
			msg = mCtx.getString(respUnExcStringID);
		} else if (mErrorCode == EC_NETWORK_ERROR) {
			LogUtils.d("ApiException", "EC_NETWORK_ERROR");
			msg = mCtx.getString(networkErrorStringID);
		} else {
			msg = this.mErrorText;
		}
		
		return msg;
	}

	@Override
	public String toString() {
		if (TextUtils.isEmpty(this.mErrorText)) {
			return getCause() != null ? LogUtils.getStackTrace(getCause()) : super.toString();
		} else {
			return mErrorText;
		}
	}

}
