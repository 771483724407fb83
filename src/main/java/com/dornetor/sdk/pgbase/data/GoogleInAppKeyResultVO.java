package com.dornetor.sdk.pgbase.data;

import com.dornetor.sdk.pgbase.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class GoogleInAppKeyResultVO extends BaseResultVO {
    
    private String googleInAppId;
	
	public static BaseResultVO fromJson(String s) {
		return fromJson_2(s);
	}
	
	public String getGoogleAppId() {
        return googleInAppId;
    }

    public void setGoogleAppId(String googleInAppKey) {
        this.googleInAppId = googleInAppKey;
    }

	public static GoogleInAppKeyResultVO fromJson_2(String jsonStr) {
		GoogleInAppKeyResultVO vo = new GoogleInAppKeyResultVO();
		try {
			JSONObject json = new JSONObject(jsonStr);
			vo.fromJSON(json);
			vo.googleInAppId = json.optString("googlePlayKey");
		} catch (JSONException e) {
			LogUtils.e("", "", e);
		}
		return vo;
	}
}
