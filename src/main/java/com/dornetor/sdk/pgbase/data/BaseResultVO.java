/*
 * Common server reply holding a code and a message parsed from JSON; subclasses can override
 * fromJSON to read more fields.
 */
package com.dornetor.sdk.pgbase.data;

import com.dornetor.sdk.pgbase.utils.LogUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class BaseResultVO implements Serializable {

	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		// Only code 1 counts as success.
		return code == 1;
	}

	protected void fromJSON(JSONObject json) {
		// optInt gives 0 when code is absent or not numeric, so such replies count as failures.
		code = json.optInt("code");
		message = json.optString("message");
	}

	public static BaseResultVO fromJson(String jsonStr) {
		BaseResultVO vo = new BaseResultVO();
		try {
			JSONObject json = new JSONObject(jsonStr);
			vo.fromJSON(json);
		} catch (JSONException e) {
			// Bad JSON is logged and a result with code 0 and a null message comes back; fromJson
			// never returns null.
			LogUtils.e("", "", e);
		}
		return vo;
	}
}
