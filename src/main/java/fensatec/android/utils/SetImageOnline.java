/*
 * Shows publication covers. download tags the view with the cover URL and starts SetImageTask. The
 * task downloads the URL once into a per-user folder under ap.getTenHinh(), then decodes that file
 * scaled to width. There is no memory cache, so every request decodes from the file. saveFile and
 * decodeFile are package-level so other loaders in the package can reuse them.
 */
package fensatec.android.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import fensatec.android.cache.Cache;
import fensatec.android.objects.AnPhamBrataRen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Tải hình đại diện của ấn phẩm vào ImageView (lưới ấn phẩm), chạy nền. Hình được lưu ở
 * <PICTURES>/<userID>/Images_AnPham/<tenHinh>, lần sau đọc từ file. View được dùng lại chỉ nhận
 * hình được yêu cầu sau cùng (tag là đường dẫn hình).
 */
public class SetImageOnline {

	private int width;
	/**
	 * <PICTURES>/<userID>/Images_AnPham, created by the constructor if missing.
	 */
	private File cacheDir;

	public SetImageOnline(Activity activity, int width) {
		this.width = width;
		SharedPreferences sp = activity.getSharedPreferences(Cache.SHARED_REFERENCES_FILE, Activity.MODE_PRIVATE);
		cacheDir = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), sp.getInt("userID", 0) + "");
		cacheDir = new File(cacheDir, "Images_AnPham");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	public void download(AnPhamBrataRen ap, ImageView imageView) {
		String url = ap.getHinhDaiDien();
		// A null or empty cover URL leaves the view as it was.
		if (url == null || url.equals("")) {
			return;
		}
		// hình này đang hiện rồi
		if (url.equals(imageView.getTag()) && imageView.getDrawable() != null) {
			return;
		}
		imageView.setTag(url);
		imageView.setImageDrawable(null);
		new SetImageTask(imageView, url, new File(cacheDir, ap.getTenHinh())).execute();
	}

	private class SetImageTask extends AsyncTask<Void, Void, Bitmap> {
		private ImageView image;
		private String url;
		private File f;

		public SetImageTask(ImageView image, String url, File f) {
			this.image = image;
			this.url = url;
			this.f = f;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			// An existing file is reused as is; the download happens only when the file is absent.
			if (!f.exists()) {
				saveFile(url, f);
			}
			return decodeFile(f, width);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null && url.equals(image.getTag())) {
				image.setImageBitmap(result);
			}
		}
	}

	/** Tải url về file f. */
	static void saveFile(String urlStr, File f) {
		try {
			URL url = new URL(urlStr.replace("\\", "/"));
			HttpGet httpRequest = new HttpGet(url.toURI());
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpRequest);
			// A non-200 reply returns before any file is created, so decodeFile finds nothing and
			// a later request retries.
			if (response.getStatusLine().getStatusCode() != 200) {
				return;
			}
			HttpEntity entity = response.getEntity();
			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
			InputStream is = bufHttpEntity.getContent();
			OutputStream os = new FileOutputStream(f);
			// copyStream leaves both streams open, so they are closed here.
			Utils.copyStream(is, os);
			os.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Deletes a partly written file, so a truncated image is not reused later.
			f.delete();
		}
	}

	/** Đọc hình từ file, thu nhỏ cho vừa chiều rộng width. */
	static Bitmap decodeFile(File f, int width) {
		if (!f.exists()) {
			return null;
		}
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getAbsolutePath(), o);
		if (o.outWidth <= 0 || o.outHeight <= 0) {
			return null;
		}
		// The height keeps the aspect ratio: width 400 for an 800x1200 file gives 600.
		int height = (int) ((float) width * o.outHeight / o.outWidth);
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		// 800x1200 into 400x600 starts at round(800/400) = 2, and 960,000/4 is within the 480,000
		// cap, so scale 2.
		o2.inSampleSize = MyUtils.getScale(o.outWidth, o.outHeight, width, height);
		return BitmapFactory.decodeFile(f.getAbsolutePath(), o2);
	}
}
