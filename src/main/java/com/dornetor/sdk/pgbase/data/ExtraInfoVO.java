/*
 * Serializable holder for a single gsId string read from a JSON object.
 */
package com.dornetor.sdk.pgbase.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class ExtraInfoVO implements Serializable {

	public String gsId;
	
	public String getGsId() {
		return gsId;
	}

	protected void fromJSON(JSONObject json) {
		// An absent gsId gives an empty string, not null.
		gsId = json.optString("gsId");
	}
	
	public static ExtraInfoVO fromJson(String jsonstr) {
		ExtraInfoVO vo = new ExtraInfoVO();
		try {
			JSONObject json = new JSONObject(jsonstr);
			vo.fromJSON(json);
		} catch (JSONException e) {
			// Errors here go to printStackTrace, not LogUtils, and gsId stays null.
			e.printStackTrace();
		}
		return vo;
	}
}
