package com.garlelio.appota.bean;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds the fields a form bean has been given and signs them: the keys sorted, joined as
 * k=v with "&", the app key appended, md5 in lower-case hex, sent as "sign".
 */
public abstract class BaseFormBean {

	private Map<String, String> params = new TreeMap<String, String>();

	protected void put(String key, Object value) {
		if (value != null) {
			params.put(key, String.valueOf(value));
		}
	}

	public Map<String, String> getParamMaps(String appKey) {
		Map<String, String> result = new TreeMap<String, String>(params);
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(entry.getKey()).append("=").append(entry.getValue());
		}
		sb.append(appKey);
		result.put("sign", md5(sb.toString()));
		return result;
	}

	private static String md5(String plain) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

}
