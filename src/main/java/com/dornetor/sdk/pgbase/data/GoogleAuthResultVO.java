/*
 * Typed factory for a sign-in response, parsed wholly by BaseAuthResultVO.fromJSON. Malformed JSON
 * is logged and an unfilled object is returned.
 */
package com.dornetor.sdk.pgbase.data;

import com.dornetor.sdk.pgbase.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class GoogleAuthResultVO extends BaseAuthResultVO {
	
	public static GoogleAuthResultVO fromJson(String jsonStr) {
		GoogleAuthResultVO vo = new GoogleAuthResultVO();
		try {
			JSONObject json = new JSONObject(jsonStr);
			vo.fromJSON(json);			
		} catch (JSONException e) {
			LogUtils.e("", "", e);
		}
		return vo;
	}
}
