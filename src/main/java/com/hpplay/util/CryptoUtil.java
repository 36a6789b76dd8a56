/*
 * Decrypts Base64 text with AES in CBC mode and PKCS5 padding, using the key and IV as UTF-8
 * strings and returning UTF-8 plaintext.
 */
package com.hpplay.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts what CastCipher.encrypt makes (AES/CBC/PKCS5, Base64 text).
 */
public class CryptoUtil {
	public static String decrypt(String key, String data, String iv) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The key's UTF-8 bytes must be 16, 24 or 32 long and the IV's 16, or init throws.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
				new IvParameterSpec(iv.getBytes("UTF-8")));
		return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
	}
}
