/*
 * Holds the result of a sign-in response. fromJSON reads the base fields first and then four auth
 * fields, and each provider subclass's fromJson calls this override, so they all share the
 * parsing.
 */
package com.dornetor.sdk.pgbase.data;

import com.dornetor.sdk.pgbase.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class BaseAuthResultVO extends BaseResultVO {
	
	private String internalId;
	private String adUrl;
	private boolean isNewUser;
	private String sessionKey;
	
	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public String getInternalId() {
		return internalId;
	}

	public void setInternalId(String internalId) {
		this.internalId = internalId;
	}

	public boolean getNewUser() {
		return isNewUser;
	}

	public void setNewUser(boolean isNewUser) {
		this.isNewUser = isNewUser;
	}
	
    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }
	
	@Override
	protected void fromJSON(JSONObject json) {
		super.fromJSON(json);
		internalId = json.optString("internalId");
        adUrl = json.optString("adUrl");
        // isNewUser comes from newRegister. An absent or non-boolean value gives false.
        isNewUser = json.optBoolean("newRegister");
        // sessionKey is read from the accessKey JSON key, and is empty when that key is absent.
        sessionKey = json.optString("accessKey");
	}
	
	public static BaseAuthResultVO fromJson(String jsonStr) {
		BaseAuthResultVO vo = new BaseAuthResultVO();
		try {
			JSONObject json = new JSONObject(jsonStr);
			vo.fromJSON(json);			
		} catch (JSONException e) {
			LogUtils.e("", "", e);
		}
		return vo;
	}
}
