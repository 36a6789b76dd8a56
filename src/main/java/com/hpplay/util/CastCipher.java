package com.hpplay.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a command for the receiver: AES/CBC/PKCS5 with the given key and iv, Base64 text.
 * CryptoUtil.decrypt is its counterpart.
 */
public class CastCipher {
	/**
	 * On any failure (null key or iv, a key not 16, 24 or 32 UTF-8 bytes, an iv not 16) the data
	 * comes back unencrypted.
	 */
	public static String encrypt(String key, String data, String iv) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
					new IvParameterSpec(iv.getBytes("UTF-8")));
			// NO_WRAP keeps the Base64 text on one line, the form CryptoUtil.decrypt decodes.
			return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			CastLogger.warn("CastCipher", e.toString());
			return data;
		}
	}
}
