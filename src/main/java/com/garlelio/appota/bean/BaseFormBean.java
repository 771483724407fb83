/*
 * Collects form fields from subclass setters in a sorted map and returns them with a signature
 * added.
 */
package com.garlelio.appota.bean;

import com.dornetor.sdk.pgbase.utils.CodeUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Holds the fields a form bean has been given and signs them: the keys sorted, joined as
 * k=v with "&", the app key appended, md5 in lower-case hex, sent as "sign".
 */
public abstract class BaseFormBean {

	private Map<String, String> params = new TreeMap<String, String>();

	protected void put(String key, Object value) {
		// Null values are skipped, so an unset field is neither sent nor signed; setting a key
		// again keeps the last value.
		if (value != null) {
			params.put(key, String.valueOf(value));
		}
	}

	public Map<String, String> getParamMaps(String appKey) {
		// A copy, so calling this again does not sign an earlier "sign" entry.
		Map<String, String> result = new TreeMap<String, String>(params);
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(entry.getKey()).append("=").append(entry.getValue());
		}
		// For fields a=1 and b=2 with key K, the hashed text is "a=1&b=2K".
		sb.append(appKey);
		result.put("sign", CodeUtils.md5(sb.toString()));
		return result;
	}

}
