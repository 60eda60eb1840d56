/*
 * Decrypts a file with AES/CBC/PKCS5Padding and decodes the result as a Bitmap downsampled toward
 * a requested width. The key comes from the stored userKey, falling back to Cache.userKey, and the
 * IV from Cache.getIv(). One Cipher instance is shared, so init and doFinal always run together
 * under a lock on it. wRoot records the full width of the last image decoded.
 */
package fensatec.android.cryptography;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import fensatec.android.cache.Cache;

/**
 * Giải mã ảnh trang (tải từ link ENC): AES/CBC/PKCS5Padding, IV Cache.getIv(), key là userKey
 * lưu lúc đăng nhập.
 */
public class AESCrypt {
	private Cipher cipher;
	private SecretKeySpec key;
	private IvParameterSpec iv;
	/** chiều rộng gốc của ảnh giải mã gần nhất */
	public int wRoot;

	public AESCrypt(Context context) throws Exception {
		SharedPreferences sp = context.getSharedPreferences(
				Cache.SHARED_REFERENCES_FILE, Context.MODE_PRIVATE);
		String userKey = sp.getString("userKey", Cache.userKey);
		// The key string's UTF-8 bytes are the AES key, so their length must be 16, 24 or 32
		// bytes, or cipher.init throws and decryptBitmap returns null.
		key = new SecretKeySpec(userKey.getBytes("UTF-8"), "AES");
		iv = new IvParameterSpec(Cache.getIv());
		cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
	}

	/** Giải mã file rồi decode, giảm cỡ gần reqWidth. Trả về null nếu lỗi */
	public Bitmap decryptBitmap(File f, int reqWidth) {
		try {
			InputStream is = new FileInputStream(f);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = is.read(buffer)) != -1) {
				bos.write(buffer, 0, n);
			}
			is.close();
			byte[] data;
			// Re-initialising before each doFinal resets the cipher state, and the lock keeps two
			// threads from interleaving on the shared instance.
			synchronized (cipher) {
				cipher.init(Cipher.DECRYPT_MODE, key, iv);
				data = cipher.doFinal(bos.toByteArray());
			}
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, o);
			wRoot = o.outWidth;
			int scale = 1;
			// Doubles scale while halving once more still stays at or above reqWidth. For example,
			// width 2000 with reqWidth 600: 2000/2 = 1000 ≥ 600 gives 2, then 2000/4 = 500 stops,
			// so the result is about 1000 px wide. A reqWidth of 0 or less keeps 1.
			while (reqWidth > 0 && o.outWidth / (scale * 2) >= reqWidth) {
				scale *= 2;
			}
			o = new BitmapFactory.Options();
			o.inSampleSize = scale;
			return BitmapFactory.decodeByteArray(data, 0, data.length, o);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
