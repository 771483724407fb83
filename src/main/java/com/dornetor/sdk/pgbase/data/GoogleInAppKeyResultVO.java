/*
 * Reads a key string, along with the base result fields, from a JSON response. Malformed JSON is
 * logged and leaves googleInAppKey null.
 */
package com.dornetor.sdk.pgbase.data;

import com.dornetor.sdk.pgbase.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class GoogleInAppKeyResultVO extends BaseResultVO {
    
    private String googleInAppKey;
	
	public String getGoogleInAppKey() {
        return googleInAppKey;
    }

    public void setGoogleInAppKey(String googleInAppKey) {
        this.googleInAppKey = googleInAppKey;
    }

	public static GoogleInAppKeyResultVO fromJson(String jsonStr) {
		GoogleInAppKeyResultVO vo = new GoogleInAppKeyResultVO();
		try {
			JSONObject json = new JSONObject(jsonStr);
			vo.fromJSON(json);
			// The field name differs from its JSON key, googlePlayKey. An absent key gives an
			// empty string.
			vo.googleInAppKey = json.optString("googlePlayKey");
		} catch (JSONException e) {
			LogUtils.e("", "", e);
		}
		return vo;
	}
}
