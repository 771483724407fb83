/*
 * Parses a version-check response: shared fields go through the inherited fromJSON, then the
 * hasNewVersion flag is read. The flag stays false when missing, non-boolean, or when the text
 * fails to parse.
 */
package com.dornetor.sdk.pgbase.data;

import com.dornetor.sdk.pgbase.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionResultVO extends BaseResultVO {
	
	private boolean hasNewVersion = false;
	
	public boolean isHasNewVersion() {
		return hasNewVersion;
	}
	
	public static VersionResultVO fromJson(String data) {
		VersionResultVO vo = new VersionResultVO();
		
		try {
			JSONObject json = new JSONObject(data);
			
			vo.fromJSON(json);
			
			vo.hasNewVersion = json.optBoolean("hasNewVersion");
		} catch (JSONException e) {
			LogUtils.e("", "", e);
		}
		
		return vo;
	}
	
}
