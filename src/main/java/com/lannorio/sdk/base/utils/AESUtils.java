/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, writing ciphertext as
 * uppercase hex. Both directions build the key from SystemCache.sessionToken followed by
 * SystemCache.loginAccount, passed through deriveKey. Text encrypted under one token and account
 * can only be expected to decrypt while both values stay unchanged. Errors are printed, not
 * thrown: encrypt then returns an empty string and decrypt returns null.
 */
package com.lannorio.sdk.base.utils;

import android.os.Build;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
	
    public static String encrypt(String content) {
		String key = SystemCache.sessionToken + SystemCache.loginAccount;
		byte[] encryptedBytes = null;
		try {
			byte[] enCodeFormat = deriveKey(key.getBytes());
			byte[] clear = content.getBytes();
			SecretKeySpec secretKeySpec = new SecretKeySpec(enCodeFormat, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// The IV is a fresh block-sized array left at its default bytes. Decrypt builds it the
			// same way, which is what lets it reverse this call.
			byte[] iv = new byte[cipher.getBlockSize()];
			IvParameterSpec ivParamsSpec = new IvParameterSpec(iv);
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParamsSpec);
			encryptedBytes = cipher.doFinal(clear);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytesToHex(encryptedBytes);
	}

	public static String decrypt(String content) {
		String key = SystemCache.sessionToken + SystemCache.loginAccount;
		byte[] decryptedBytes = null;
		try {
			byte[] enCodeFormat = deriveKey(key.getBytes());
			byte[] encryptedBytes = hexToBytes(content);
			SecretKeySpec secretKeySpec = new SecretKeySpec(enCodeFormat, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			byte[] iv = new byte[cipher.getBlockSize()];
			IvParameterSpec ivParamsSpec = new IvParameterSpec(iv);
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParamsSpec);
			decryptedBytes = cipher.doFinal(encryptedBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return decryptedBytes == null ? null : new String(decryptedBytes);
	}

	/**
	 * Seeds a SHA1PRNG generator with the key string's bytes and draws a 128-bit AES key from it.
	 * Decrypt depends on the same seed yielding the same key bytes that encrypt used.
	 */
	private static byte[] deriveKey(byte[] seed) throws Exception {
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		SecureRandom sr;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			sr = SecureRandom.getInstance("SHA1PRNG", "SUN");
		} else {
			sr = SecureRandom.getInstance("SHA1PRNG");
		}
		sr.setSeed(seed);
		kgen.init(128, sr);
		SecretKey skey = kgen.generateKey();
		return skey.getEncoded();
	}

	private static byte[] hexToBytes(String string) {
		// Reads two hex characters per byte, so an odd trailing character is ignored. For example,
		// "A5" parses to 165, whose byteValue is -91. A non-hex pair throws NumberFormatException,
		// which decrypt catches.
		int length = string.length() / 2;
		byte[] result = new byte[length];
		for (int i = 0; i < length; i++) {
			result[i] = Integer.valueOf(
					string.substring(2 * i, 2 * i + 2), 16).byteValue();
		}
		return result;
	}

	private static String bytesToHex(byte[] bytes) {
		if (bytes != null) {
			int length = bytes.length;
			StringBuffer hexBuffer = new StringBuffer(2 * length);
			for (int i = 0; i < length; i++) {
				// Each byte yields its high nibble, then its low nibble, as hex digits. For -91:
				// (-91>>4)&0x0F = 10 gives 'A', and -91&0x0F = 5 gives '5', so the output is "A5".
				byte ch = bytes[i];
				hexBuffer.append(
						"0123456789ABCDEF".charAt((ch >> 4) & 0x0F)).append(
						"0123456789ABCDEF".charAt(ch & 0x0F));
			}
			return hexBuffer.toString();
		}
		return "";
	}
}
