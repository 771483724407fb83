/*
 * Reads a redirect URL, along with the base result fields, from a JSON response. Malformed JSON is
 * logged and leaves url null.
 */
package com.dornetor.sdk.pgbase.data;

import com.dornetor.sdk.pgbase.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class PaymentAccessResultVO extends BaseResultVO {
	
	private String url;
	
	public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static PaymentAccessResultVO fromJson(String jsonStr) {
		PaymentAccessResultVO vo = new PaymentAccessResultVO();
		try {
			JSONObject json = new JSONObject(jsonStr);
			vo.fromJSON(json);
			// url comes from the redirectUrl key, and is empty when that key is absent.
			vo.url = json.optString("redirectUrl");
		} catch (JSONException e) {
			LogUtils.e("", "", e);
		}
		return vo;
	}
}
