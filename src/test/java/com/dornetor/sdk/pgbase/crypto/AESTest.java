/*
 * Checks both forms of the AES helpers. The string form round-trips mixed-script text, does not
 * expose the plaintext, and returns null for input that is not Base64. The byte form round-trips
 * with a given IV and key. A different key does not give back the plaintext, and a 5-byte key,
 * which is not an AES length of 16, 24 or 32 bytes, gives null.
 */
package com.dornetor.sdk.pgbase.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.AppRunner;

@RunWith(AppRunner.class)
public class AESTest {

	@Test
	public void encryptedTextDecryptsBackAndBadInputGivesNull() throws Exception {
		String plain = "{\"playerId\":\"7\",\"name\":\"Siêu nhân 超人\"}";
		String sealed = AES.EncryptAES(plain);
		assertFalse(sealed.contains("playerId"));
		assertEquals(plain, AES.DecryptAES(sealed));
		assertNull(AES.DecryptAES("not base64 at all!"));

		byte[] iv = "abcdefghijklmnop".getBytes("UTF-8");
		// The IV is 16 bytes, the AES block size, and the key is 32 bytes, an AES-256 length.
		byte[] key = "0123456789abcdef0123456789abcdef".getBytes("UTF-8");
		byte[] data = "gold=100".getBytes("UTF-8");
		byte[] box = AES.EncryptAES(iv, key, data);
		assertFalse(Arrays.equals(data, box));
		assertArrayEquals(data, AES.DecryptAES(iv, key, box));
		byte[] otherKey = "fedcba9876543210fedcba9876543210".getBytes("UTF-8");
		// Decrypting with the wrong key yields either other bytes or null, and the assertion
		// accepts both.
		assertFalse(Arrays.equals(data, AES.DecryptAES(iv, otherKey, box)));
		assertNull(AES.EncryptAES(iv, "short".getBytes("UTF-8"), data)); // not an AES key length
	}
}
