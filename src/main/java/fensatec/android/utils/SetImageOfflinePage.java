/*
 * Loads pages saved on the device into ImageViews. batDau builds a key and serves an LruCache hit
 * at once; otherwise it clears the view and starts SetImageTask. In thumbnail mode the task tries
 * the saved thumbnail via SetImageOnline.decodeFile, then falls back to decrypting the saved full
 * page with AESCrypt, scaled to widthImageView. It caches the result and sets it only if the
 * view's tag still equals the key. The thumb flag is part of the key, so both modes share one
 * cache without collisions.
 */
package fensatec.android.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import fensatec.android.cache.Cache;
import fensatec.android.cryptography.AESCrypt;
import fensatec.android.objects.Page;

import java.io.File;

/**
 * Hiện trang đã tải về máy (<PICTURES>/<userID>/<folder>/<tenHinhFull>, đã mã hoá) vào ImageView,
 * chạy nền, giữ các hình đã đọc trong bộ nhớ đến khi clearCache(). View được dùng lại chỉ nhận
 * hình được yêu cầu sau cùng (tag là đường dẫn file).
 */
public class SetImageOfflinePage {

	private int widthImageView;
	private File folder;
	/**
	 * Stays null if AESCrypt could not be built. Full pages are then never decrypted, and only
	 * saved thumbnails load.
	 */
	private AESCrypt aes;
	private LruCache<String, Bitmap> mMemoryCache;

	public SetImageOfflinePage(Activity activity, int widthImageView, String folder) {
		this.widthImageView = widthImageView;
		SharedPreferences sp = activity.getSharedPreferences(Cache.SHARED_REFERENCES_FILE, Activity.MODE_PRIVATE);
		this.folder = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), sp.getInt("userID", 0) + "");
		this.folder = new File(this.folder, folder);
		try {
			aes = new AESCrypt(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// tính theo KB, 1/8 bộ nhớ của ứng dụng
		mMemoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// The +1 makes even a tiny bitmap count. A 1000x1000 ARGB bitmap is 4,000,000/1024
				// + 1 = 3907 KB.
				return value.getRowBytes() * value.getHeight() / 1024 + 1;
			}
		};
	}

	public void download(Page p, ImageView imageView) {
		batDau(p, imageView, false);
	}

	/**
	 * Dùng cho thanh thumbnail: đọc thumbnail đã lưu (<folder>/thumb/<tên file của ThumbUrl>),
	 * chưa có thì đọc trang đã lưu.
	 */
	public void downloadThumb(Page p, ImageView imageView) {
		batDau(p, imageView, true);
	}

	public void clearCache() {
		mMemoryCache.evictAll();
	}

	private void batDau(Page p, ImageView imageView, boolean thumb) {
		// For example "true/<thumbUrl>/<tenHinhFull>", so the thumbnail and full-page versions of
		// one page are cached apart. A null part appears as "null".
		String key = thumb + "/" + p.getThumbUrl() + "/" + p.getTenHinhFull();
		// The tag is set before the cache check, so an older task for this recycled view will not
		// overwrite the newer image.
		imageView.setTag(key);
		Bitmap b = mMemoryCache.get(key);
		if (b != null) {
			imageView.setImageBitmap(b);
			return;
		}
		// Clears the previous page while the new one loads.
		imageView.setImageDrawable(null);
		new SetImageTask(imageView, p, key, thumb).execute();
	}

	private class SetImageTask extends AsyncTask<Void, Void, Bitmap> {
		private ImageView image;
		private Page p;
		private String key;
		private boolean thumb;

		public SetImageTask(ImageView image, Page p, String key, boolean thumb) {
			this.image = image;
			this.p = p;
			this.key = key;
			this.thumb = thumb;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap b = null;
			if (thumb && p.getThumbUrl() != null) {
				String urlStr = p.getThumbUrl().replace("\\", "/");
				File f = new File(new File(folder, "thumb"), urlStr.substring(urlStr.lastIndexOf("/") + 1));
				b = SetImageOnline.decodeFile(f, widthImageView);
			}
			// Reached when thumbnail mode found nothing, and always for full pages. A missing file
			// leaves b null and the view empty.
			if (b == null && aes != null && p.getTenHinhFull() != null) {
				File f = new File(folder, p.getTenHinhFull());
				if (f.exists()) {
					b = aes.decryptBitmap(f, widthImageView);
				}
			}
			if (b != null) {
				// Cached in the background even if the view has moved on, so the next request for
				// this key is served at once.
				mMemoryCache.put(key, b);
			}
			return b;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Tags are compared by key string, so only the latest request for the view is shown.
			if (result != null && key.equals(image.getTag())) {
				image.setImageBitmap(result);
			}
		}
	}
}
