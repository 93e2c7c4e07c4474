/*
 * Encrypts and decrypts byte arrays with the DES cipher, deriving the key from a string's bytes.
 * Both methods build the key and cipher the same way, so decrypt with the same key string reverses
 * encrypt.
 */
package com.ralrotia.utils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESUtil {
	
	/**
	 * Every failure propagates to the caller as an exception, for example a bad key or wrong
	 * padding.
	 */
	public static byte[] decrypt(byte[] src, String key) throws Exception {

		// DES算法要求有个可信任的随机数源

		SecureRandom sr = new SecureRandom();

		// 从原始密匙数据创建DESKeySpec对象

		DESKeySpec dks = new DESKeySpec(key.getBytes());

		// 创建一个密匙工厂，然后用它把DESKeySpec转换成

		// 一个SecretKey对象

		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

		// DESKeySpec reads only the first 8 bytes of key.getBytes(), which uses the default
		// charset; a shorter key throws instead.
		SecretKey securekey = keyFactory.generateSecret(dks);

		// Cipher对象实际完成解密操作

		Cipher cipher = Cipher.getInstance("DES");

		// 用密匙初始化Cipher对象

		cipher.init(Cipher.DECRYPT_MODE, securekey, sr);

		// 正式执行解密操作

		return cipher.doFinal(src);

		}

	public static byte[] encrypt(byte[] src, String key) {

		try{
		// DES算法要求有个可信任的随机数源

		SecureRandom sr = new SecureRandom();

		// 从原始密匙数据创建DESKeySpec对象

		DESKeySpec dks = new DESKeySpec(key.getBytes());

		// 创建一个密匙工厂，然后用它把DESKeySpec转换成

		// 一个SecretKey对象

		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

		SecretKey securekey = keyFactory.generateSecret(dks);

		// Cipher对象实际完成加密操作

		Cipher cipher = Cipher.getInstance("DES");

		// 用密匙初始化Cipher对象

		cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);

		// 正式执行加密操作
		return cipher.doFinal(src);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Unlike decrypt, encrypt swallows any Throwable and returns an empty array, so callers
		// must check for that to detect failure.
		return "".getBytes();
	}
}
