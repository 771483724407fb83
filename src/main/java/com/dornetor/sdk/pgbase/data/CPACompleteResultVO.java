/*
 * Parses a response that carries only the base result fields. Malformed JSON is logged via
 * LogUtils and the unfilled object is still returned.
 */
package com.dornetor.sdk.pgbase.data;

import com.dornetor.sdk.pgbase.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class CPACompleteResultVO extends BaseResultVO {
	
	public static CPACompleteResultVO fromJson(String jsonStr) {
		CPACompleteResultVO vo = new CPACompleteResultVO();
		try {
			JSONObject json = new JSONObject(jsonStr);
			vo.fromJSON(json);			
		} catch (JSONException e) {
			LogUtils.e("", "", e);
		}
		return vo;
	}
}
