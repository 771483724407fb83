/*
 * Stand-alone result holding a numeric code, a login URL and a provider name read from JSON. It
 * does not extend BaseResultVO and has its own success test.
 */
package com.dornetor.sdk.pgbase.data;

import com.dornetor.sdk.pgbase.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class LoginVOForeign {
	
	private int code;
	private String loginURL;
	private String loginProvider;
	
	public void setCode(int code) {
		this.code = code;
	}
	
	public int getCode() {
		return this.code;
	}
	
	public String getLoginURL() {
        return loginURL;
    }

    public void setLoginURL(String loginURL) {
        this.loginURL = loginURL;
    }
    
    public String getLoginProvider() {
        return loginProvider;
    }

    public void setLoginProviders(String loginProvider) {
        this.loginProvider = loginProvider;
    }
	
	/**
	 * Only code 1 counts as success. A missing or non-numeric code reads as 0 through optInt and
	 * so fails, as does an object whose JSON failed to parse.
	 */
	public boolean isSuccess() {
		return code == 1;
	}
	
	protected void fromJSON(JSONObject json) {
		code = json.optInt("code");
        // Absent loginURL or loginProvider keys give empty strings.
        loginURL = json.optString("loginURL");
        loginProvider = json.optString("loginProvider");
	}
	
	public static LoginVOForeign fromJson(String jsonStr) {
		LoginVOForeign vo = new LoginVOForeign();
		try {
			JSONObject json = new JSONObject(jsonStr);
			vo.fromJSON(json);
		} catch (JSONException e) {
			LogUtils.e("", "", e);
		}
		return vo;
	}
}
