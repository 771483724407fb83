/*
 * Encrypts and decrypts with AES in CBC mode and PKCS5 padding: the String pair uses the class's
 * static IV and key and carries ciphertext as Base64 text, while the byte[] pair takes IV and key
 * from the caller. Each call builds its own Cipher, so only the two static strings are shared. Any
 * exception is swallowed and shows up only as a null return.
 */
package com.dornetor.sdk.pgbase.crypto;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@SuppressWarnings("all")
public class AES {
	
	/**
	 * Its 16 UTF-8 bytes match the AES block size, which CBC requires as the IV length.
	 */
	static String iv = "1234567890abcdef"; 
	/**
	 * Its 32 UTF-8 bytes make the String methods use a 256-bit key.
	 */
	static String Key32  = "12345678901234567890123456789012"; 
	
	/**
	 * Ciphertext is the input padded up to the next 16-byte multiple, so 5 bytes become 16 and
	 * then 24 Base64 characters. DEFAULT flags also add line breaks. A null Text throws inside the
	 * try and returns null.
	 */
	public static String EncryptAES(String Text) {
		String textAES = null;
		try {
		    AlgorithmParameterSpec mAlgorithmParameterSpec = new IvParameterSpec(iv.getBytes("UTF-8"));
		    SecretKeySpec mSecretKeySpec = new SecretKeySpec(Key32.getBytes("UTF-8"), "AES"); 
		    Cipher mCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		    mCipher.init(Cipher.ENCRYPT_MODE, mSecretKeySpec, mAlgorithmParameterSpec);
		    byte[] textByte = Text.getBytes("UTF-8");
		    textAES = android.util.Base64.encodeToString(mCipher.doFinal(textByte), android.util.Base64.DEFAULT);
		} catch (Exception e) {}
		return textAES;
	}
	
	public static String DecryptAES(String Text) {
		String textAES = null;
		try {
			AlgorithmParameterSpec mAlgorithmParameterSpec = new IvParameterSpec(iv.getBytes("UTF-8"));
			SecretKeySpec mSecretKeySpec = new SecretKeySpec(Key32.getBytes("UTF-8"), "AES"); 
			Cipher mCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			mCipher.init(Cipher.DECRYPT_MODE, mSecretKeySpec, mAlgorithmParameterSpec);
			// DEFAULT decoding ignores the line breaks that EncryptAES added, so its output
			// round-trips. A different key or altered text generally fails the padding check and
			// returns null.
			byte[] TextByte = android.util.Base64.decode(Text.getBytes("UTF-8"), android.util.Base64.DEFAULT);
			byte[] dcryptTextByte = mCipher.doFinal(TextByte);
			textAES = new String(dcryptTextByte, "UTF-8");
		} catch (Exception e) {}
		return textAES;
	}
	
	/**
	 * iv must be 16 bytes and Key32 16, 24 or 32 bytes, or init throws and null is returned.
	 * Parameters shadow the static fields.
	 */
	public static byte[] EncryptAES(byte[] iv, byte[] Key32, byte[] Text) {
		byte[] textAES = null;
		try {
			AlgorithmParameterSpec mAlgorithmParameterSpec = new IvParameterSpec(iv);
			SecretKeySpec mSecretKeySpec = new SecretKeySpec(Key32, "AES");
			Cipher mCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			mCipher.init(Cipher.ENCRYPT_MODE, mSecretKeySpec, mAlgorithmParameterSpec);
			textAES = mCipher.doFinal(Text);
		} catch (Exception e) {}
		return textAES;
	}
	
	public static byte[] DecryptAES(byte[] iv, byte[] Key32, byte[] Text) {
		byte[] dcryptTextByte = null;
		try {
			AlgorithmParameterSpec mAlgorithmParameterSpec = new IvParameterSpec(iv);
			SecretKeySpec mSecretKeySpec = new SecretKeySpec(Key32, "AES");
			Cipher mCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			mCipher.init(Cipher.DECRYPT_MODE, mSecretKeySpec, mAlgorithmParameterSpec);
			dcryptTextByte = mCipher.doFinal(Text);
		} catch (Exception e) {}
		return dcryptTextByte;
	}
}
