/*
 * Encrypts text with DESede and returns it as Base64.
 */
package com.dornetor.sdk.pgbase.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class TripleDes {

	/**
	 * DESede (ECB, PKCS5 padding) with the first 24 bytes of the key; the cipher text comes out
	 * in Base64.
	 */
	public static String encode(String plain, String key) throws Exception {
		byte[] keyBytes = new byte[24];
		// The key needs at least 24 UTF-8 bytes: a shorter one makes arraycopy throw, and bytes
		// past 24 are ignored.
		System.arraycopy(key.getBytes("UTF-8"), 0, keyBytes, 0, 24);
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DESede"));
		byte[] out = cipher.doFinal(plain.getBytes("UTF-8"));
		// Base64.DEFAULT breaks lines every 76 characters and ends with a newline.
		return android.util.Base64.encodeToString(out, android.util.Base64.DEFAULT);
	}
}
