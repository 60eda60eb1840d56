/*
 * Fetches page thumbnails straight from ThumbUrl, with no file or memory cache. download
 * normalises backslashes, tags the view and starts SetImageTask. getBitmap downloads the body once
 * into memory, reads its bounds, chooses inSampleSize for widthImageView and decodes again as
 * RGB_565. The result is set only if the view's tag is still the same URL.
 */
package fensatec.android.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import fensatec.android.objects.Page;

import java.io.InputStream;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Tải thumbnail của trang (ThumbUrl) vào ImageView của thanh thumbnail, chạy nền. View được dùng
 * lại chỉ nhận hình được yêu cầu sau cùng (tag là đường dẫn hình).
 */
public class SetImageOnlinePageThumb {

	private int widthImageView;

	public SetImageOnlinePageThumb(Activity activity, int widthImageView) {
		this.widthImageView = widthImageView;
	}

	public void download(Page p, ImageView imageView) {
		String url = p.getThumbUrl();
		if (url == null) {
			return;
		}
		url = url.replace("\\", "/");
		// Skips a view already showing this thumbnail.
		if (url.equals(imageView.getTag()) && imageView.getDrawable() != null) {
			return;
		}
		imageView.setTag(url);
		imageView.setImageDrawable(null);
		new SetImageTask(imageView, url).execute();
	}

	private class SetImageTask extends AsyncTask<Void, Void, Bitmap> {
		private ImageView image;
		private String url;

		public SetImageTask(ImageView image, String url) {
			this.image = image;
			this.url = url;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return getBitmap(url);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null && url.equals(image.getTag())) {
				image.setImageBitmap(result);
			}
		}
	}

	private Bitmap getBitmap(String path) {
		Bitmap bm = null;
		try {
			HttpGet httpRequest = new HttpGet(new URL(path).toURI());
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpRequest);
			HttpEntity entity = response.getEntity();
			// Buffering lets the body be read twice, once for bounds and once for pixels, with one
			// request.
			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);

			InputStream is = bufHttpEntity.getContent();
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, o);
			is.close();
			if (o.outWidth <= 0 || o.outHeight <= 0) {
				return null;
			}
			// A 300x400 thumbnail at widthImageView 180 asks for height 240.
			int reqHeight = (int) ((float) widthImageView * o.outHeight / o.outWidth);

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = MyUtils.getScale(o.outWidth, o.outHeight, widthImageView, reqHeight);
			// RGB_565 uses 2 bytes per pixel instead of 4 and keeps no alpha.
			o2.inPreferredConfig = Bitmap.Config.RGB_565;
			is = bufHttpEntity.getContent();
			bm = BitmapFactory.decodeStream(is, null, o2);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null on any failure, which onPostExecute ignores, leaving the view empty.
		return bm;
	}
}
