/*
 * Reads a fbAppId string, along with the base result fields, from a JSON response. On malformed
 * JSON it logs via LogUtils and returns the object with fbAppId null.
 */
package com.dornetor.sdk.pgbase.data;

import com.dornetor.sdk.pgbase.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class FacebookAppIdResultVO extends BaseResultVO {
    
    private String fbAppId;
	
	public String getFbAppId() {
        return fbAppId;
    }

    public void setFbAppId(String fbAppId) {
        this.fbAppId = fbAppId;
    }

    public static FacebookAppIdResultVO fromJson(String jsonStr) {
		FacebookAppIdResultVO vo = new FacebookAppIdResultVO();
		try {
			JSONObject json = new JSONObject(jsonStr);
			vo.fromJSON(json);
			// Runs after the base fields. A missing key gives an empty string.
			vo.fbAppId = json.optString("fbAppId");
		} catch (JSONException e) {
			LogUtils.e("", "", e);
		}
		return vo;
	}
}
