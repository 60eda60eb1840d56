/*
 * Supplies one cell per Page, each an image plus its 1-based page number, for a thumbnail strip.
 * The cell width is a fraction of the screen width chosen by the stored typeScreen. The cell
 * height follows the aspect ratio of the small placeholder drawable. Images are filled through the
 * overridable taiHinh, which here asks SetImageOnlinePageThumb to load the page; MyGalleryAdapter
 * overrides it to read saved files instead.
 */
package fensatec.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fensatec.android.cache.Cache;
import fensatec.android.objects.Page;
import fensatec.android.utils.SetImageOnlinePageThumb;

import java.util.ArrayList;

import brataren.android.mobilereview.R;

/**
 * Thanh thumbnail của màn hình xem thử khi màn hình dọc: mỗi ô một trang, hình tải từ ThumbUrl.
 */
public class MyGalleryAdapter_Online extends BaseAdapter {

	private Activity activity;
	private ArrayList<Page> data;
	private LayoutInflater inflater = null;
	/**
	 * Package-private so the subclass can give the same width to its own image loader.
	 */
	int widthImageView;
	int heightImageView;
	private SharedPreferences sp;
	private SetImageOnlinePageThumb setOnline;

	public MyGalleryAdapter_Online(Activity a, ArrayList<Page> v) {
		activity = a;
		data = v;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int widthScreen = activity.getWindowManager().getDefaultDisplay().getWidth();
		sp = a.getSharedPreferences(Cache.SHARED_REFERENCES_FILE, Activity.MODE_PRIVATE);
		// EQUAN_7_INCH fits eight cells across the screen width and every other typeScreen value
		// fits six; for example, a 720 px screen gives 90 or 120.
		if (sp.getInt("typeScreen", 0) == Cache.EQUAN_7_INCH) {
			widthImageView = widthScreen / 8;
		} else {
			widthImageView = widthScreen / 6;
		}
		// chiều cao theo tỉ lệ của hình chờ
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(activity.getResources(), R.drawable.thumbnail_placeholder_small, o);
		// If the placeholder cannot be measured, heightImageView stays 0 and getView keeps the
		// layout's own image size.
		if (o.outWidth > 0) {
			// For example, a 100x140 placeholder with a width of 120 gives 120*140/100 = 168.
			heightImageView = widthImageView * o.outHeight / o.outWidth;
		}

		setOnline = new SetImageOnlinePageThumb(activity, widthImageView);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		// Returns the position rather than the Page.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.thumb_items, null);
			holder = new ViewHolder();
			holder.image = (ImageView) vi.findViewById(R.id.GalleryImage);
			holder.text = (TextView) vi.findViewById(R.id.numberPageText);
			if (heightImageView > 0) {
				// Size is fixed only when the row is first inflated; recycled rows keep it.
				holder.image.setLayoutParams(new LinearLayout.LayoutParams(widthImageView, heightImageView));
			}
			holder.image.setAdjustViewBounds(true);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		// Runs on every bind, including recycled rows, so the loader is what replaces the image
		// the view showed before.
		taiHinh(data.get(position), holder.image);
		holder.text.setText(Integer.toString(position + 1));
		return vi;
	}

	/** Hình của một ô; bản offline lấy hình đã lưu */
	protected void taiHinh(Page p, ImageView image) {
		setOnline.download(p, image);
	}

	public static class ViewHolder {
		public ImageView image;
		public TextView text;
	}
}
