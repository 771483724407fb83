/*
 * Adds a banner URL and a link, parsed from a JSON response, to the base result fields. Malformed
 * JSON is logged and the object is returned with both fields null.
 */
package com.dornetor.sdk.pgbase.data;

import com.dornetor.sdk.pgbase.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class AdUrlResultVO extends BaseResultVO {
	
	private String bannerUrl;
	private String link;
	
	public void setBannerUrl(String url) {
		bannerUrl = url;
	}
	
	public String getBannerUrl() {
		return bannerUrl;
	}
	
	public void setLink(String link) {
		this.link = link;
	}
	
	public String getLink() {
		return link;
	}
	
	public static AdUrlResultVO fromJson(String jsonStr) {
		AdUrlResultVO vo = new AdUrlResultVO();
		try {
			JSONObject json = new JSONObject(jsonStr);
			vo.fromJSON(json);
			// The JSON key is bannerURL. optString yields an empty string when a key is absent.
			vo.bannerUrl = json.optString("bannerURL");
			vo.link = json.optString("link");
		} catch (JSONException e) {
			LogUtils.e("", "", e);
		}
		return vo;
	}
}
