/*
 * Encrypts a string's UTF-8 bytes with AES/CBC/PKCS5Padding, using Cache.userKey as the key and
 * Cache.getIv() as the IV, with a new Cipher each call. The output is padded to the next multiple
 * of 16 bytes, adding a whole block when the input is already a multiple.
 */
package fensatec.android.cryptography;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import fensatec.android.cache.Cache;

/** Mã hoá chuỗi (XML nạp tiền): AES/CBC/PKCS5Padding, key Cache.userKey, IV Cache.getIv() */
public class AESCryptString {

	public byte[] encryptToByte(String plain) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE,
				new SecretKeySpec(Cache.userKey.getBytes("UTF-8"), "AES"),
				new IvParameterSpec(Cache.getIv()));
		return cipher.doFinal(plain.getBytes("UTF-8"));
	}
}
