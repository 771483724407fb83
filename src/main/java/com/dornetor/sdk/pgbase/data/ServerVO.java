/*
 * Holds one server's code, second code and name, read from a JSON object.
 */
package com.dornetor.sdk.pgbase.data;

import java.io.Serializable;

import org.json.JSONObject;

@SuppressWarnings("all")
public class ServerVO implements Serializable {

	private String code;
	private String code2;
	private String name;

	public String getCode() {
		return code;
	}

	public String getCode2() {
		return code2;
	}

	public String getName() {
		return name;
	}

	public static ServerVO fromJson(JSONObject json) {
		ServerVO vo = new ServerVO();
		// optString yields "" for a missing key, so after fromJson no field is null.
		vo.code = json.optString("code");
		vo.code2 = json.optString("code2");
		vo.name = json.optString("name");
		return vo;
	}
}
