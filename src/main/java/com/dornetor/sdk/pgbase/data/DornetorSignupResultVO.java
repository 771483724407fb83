/*
 * Typed factory for a signup response, parsed wholly by the inherited BaseAuthResultVO.fromJSON.
 * Malformed JSON is logged and an unfilled object is returned.
 */
package com.dornetor.sdk.pgbase.data;

import com.dornetor.sdk.pgbase.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class DornetorSignupResultVO extends BaseAuthResultVO {

	public static DornetorSignupResultVO fromJson(String jsonStr) {
		DornetorSignupResultVO vo = new DornetorSignupResultVO();
		try {
			JSONObject json = new JSONObject(jsonStr);
			vo.fromJSON(json);			
		} catch (JSONException e) {
			LogUtils.e("", "", e);
		}
		return vo;
	}	
}
