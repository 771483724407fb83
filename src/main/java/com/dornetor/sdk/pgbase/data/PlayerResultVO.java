/*
 * Reads a player id and a login token, along with the base result fields, from a JSON response.
 * Malformed JSON is logged and both stay null.
 */
package com.dornetor.sdk.pgbase.data;

import com.dornetor.sdk.pgbase.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class PlayerResultVO extends BaseResultVO {
	
	private String playerId;
	private String loginToken;
	
	public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }
    
    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }
	
	public static PlayerResultVO fromJson(String jsonStr) {
		PlayerResultVO vo = new PlayerResultVO();
		try {
			JSONObject json = new JSONObject(jsonStr);
			vo.fromJSON(json);
			vo.playerId = json.optString("playerId");
			// loginToken comes from the JSON key token. An absent key gives an empty string.
			vo.loginToken = json.optString("token");
		} catch (JSONException e) {
			LogUtils.e("", "", e);
		}
		return vo;
	}
}
