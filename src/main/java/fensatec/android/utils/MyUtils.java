/*
 * Static helpers shared by the screens and image loaders. They cover a connectivity check, the
 * inSampleSize choice used before bitmap decodes, and an OK-only alert built from layout_thongbao.
 * They also format money, produce MD5 hex and probe a remote image's aspect ratio, falling back to
 * the bundled placeholder's ratio.
 */
package fensatec.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import brataren.android.mobilereview.R;

public class MyUtils {

	/**
	 * kiểm tra kết nối internet
	 */
	public static boolean checkInternetConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which counts as offline.
		return info != null && info.isConnected();
	}

	/**
	 * method lấy tỉ lệ ảnh để giảm kích cỡ ảnh (inSampleSize)
	 */
	public static int getScale(int width_tmp, int height_tmp, int reqWidth, int reqHeight) {
		int scale = 1;
		// Images already within the requested size keep scale 1.
		if (width_tmp > reqWidth || height_tmp > reqHeight) {
			// The starting scale comes from the shorter side. A landscape image divides its height
			// and any other image its width; the loop below then raises it.
			if (width_tmp > height_tmp) {
				scale = Math.round((float) height_tmp / (float) reqHeight);
			} else {
				scale = Math.round((float) width_tmp / (float) reqWidth);
			}

			// Scale rises until the decoded pixel count is at most twice the requested area. For
			// 2000x1000 into 200x100, the start is round(1000/100) = 10, and 2,000,000/100 =
			// 20,000 is within the 40,000 cap, so 10 stays.
			final float totalPixels = width_tmp * height_tmp;
			final float totalReqPixelsCap = reqWidth * reqHeight * 2;

			while (totalPixels / (scale * scale) > totalReqPixelsCap) {
				scale++;
			}
		}
		// Math.round gives 0 when the chosen side is under half its target, for example 100x500
		// into 300x400. The loop's division by zero or this floor lifts it to 1.
		if (scale < 1)
			scale = 1;
		return scale;
	}

	/**
	 * thông báo không có kết nối internet
	 */
	public static void showThongBao(Activity activity) {
		View view = activity.getLayoutInflater().inflate(R.layout.layout_thongbao, null);
		new AlertDialog.Builder(activity).setTitle("Thông báo").setView(view)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	/**
	 * định dạng tiền, ví dụ 50000 -> 50,000
	 */
	public static String formatMoney(int money) {
		// Locale.US fixes the grouping separator to a comma whatever the device locale.
		return String.format(Locale.US, "%,d", money);
	}

	/**
	 * md5 dạng hex 32 ký tự thường
	 */
	public static String md5(String s) {
		try {
			MessageDigest m = MessageDigest.getInstance("MD5");
			m.update(s.getBytes("UTF-8"));
			// BigInteger drops leading zero digits, so the padding restores the fixed 32-character
			// form.
			String hash = new BigInteger(1, m.digest()).toString(16);
			while (hash.length() < 32)
				hash = "0" + hash;
			return hash;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure returns an empty string rather than throwing.
			return "";
		}
	}

	/**
	 * tỉ lệ cao / rộng của ảnh trên mạng, lỗi thì lấy tỉ lệ của ảnh mặc định
	 */
	public static double getRatioImageOnline(String urlStr, Context context) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		try {
			URL url = new URL(urlStr.replace("\\", "/"));
			HttpGet httpRequest = new HttpGet(url.toURI());
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpRequest);
			HttpEntity entity = response.getEntity();
			// The whole body is buffered in memory before decoding.
			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
			InputStream is = bufHttpEntity.getContent();
			BitmapFactory.decodeStream(is, null, o);
			is.close();
			// Returns height over width: an 800x600 (w x h) image gives 0.75.
			if (o.outWidth > 0 && o.outHeight > 0)
				return (double) o.outHeight / o.outWidth;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on any network or decode failure, and when the body is not an image.
		o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), R.drawable.thumbnail_placeholder_small, o);
		return (double) o.outHeight / o.outWidth;
	}
}
