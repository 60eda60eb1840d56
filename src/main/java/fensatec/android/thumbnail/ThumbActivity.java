/*
 * Builds a three-column grid of page thumbnails from Cache.getArrayPage(). The grid is sized from
 * the screen width and the "orientation" extra, and scrolled to the "vitri" cell. Each slot first
 * tries a thumbnail file saved on the device, decoded down to widthThumb. It falls back to
 * SetImageOnlinePageThumb, and clearing the view tag cancels any pending online result. A tap
 * broadcasts "thumb_to_swipe" with the cell position and orientation, then closes.
 */
package fensatec.android.thumbnail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import fensatec.android.cache.Cache;
import fensatec.android.objects.Page;
import fensatec.android.utils.MyUtils;
import fensatec.android.utils.SetImageOnlinePageThumb;

import java.io.File;
import java.util.ArrayList;

import brataren.android.mobilereview.R;

/**
 * Lưới ảnh nhỏ các trang (Cache.getArrayPage()). Màn hình ngang: mỗi ô là hai trang liền nhau như
 * màn hình đọc (ô 0 = trang 0, ô k = trang 2k-1 và 2k). Chạm một ô: gửi "thumb_to_swipe" về
 * SimpleViewPagerActivity rồi đóng lại.
 */
public class ThumbActivity extends Activity {
	private GridView grid;
	private ArrayList<Page> arrayPage = new ArrayList<Page>();
	/**
	 * Passed straight to setSelection, so it is a grid cell index.
	 */
	private int vitri = 0;
	/**
	 * A Surface rotation constant from the caller. Only ROTATION_90 selects the two-pages-per-cell
	 * layout; every other value is laid out one page per cell.
	 */
	private int orientation = 0;
	private int widthThumb;
	private File folder;
	private SharedPreferences sp;
	private SetImageOnlinePageThumb setOnline;
	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_thumb);

		sp = getSharedPreferences("MyFileRef", Context.MODE_PRIVATE);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		grid = (GridView) findViewById(R.id.gridview);

		Bundle b = getIntent().getExtras();
		if (b != null) {
			vitri = b.getInt("vitri");
			orientation = b.getInt("orientation");
		}
		arrayPage.addAll(Cache.getArrayPage());

		// 3 ô một hàng; màn hình ngang mỗi ô có 2 trang
		int widthScreen = getWindowManager().getDefaultDisplay().getWidth();
		// A 1080 px wide screen gives 360 px per thumbnail in portrait. In landscape it gives 180
		// px, because each of the three cells holds two pages.
		widthThumb = (orientation == Surface.ROTATION_90) ? widthScreen / 6 : widthScreen / 3;
		grid.setNumColumns(3);
		// Per-user root <PICTURES>/<userID>. userID 0 is used when no one is logged in.
		folder = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
				sp.getInt("userID", 0) + "");
		setOnline = new SetImageOnlinePageThumb(this, widthThumb);

		grid.setAdapter(new ThumbAdapter());
		grid.setSelection(vitri);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent("thumb_to_swipe");
				// In landscape this is a spread index, not a page number.
				intent.putExtra("vitri", position);
				intent.putExtra("orientation", orientation);
				sendBroadcast(intent);
				finish();
			}
		});
	}

	/**
	 * Ảnh nhỏ đã tải về máy (<PICTURES>/<userID>/<maAnPham>/thumb/<tên file>), nếu chưa có thì
	 * tải online.
	 */
	private void hienThiThumb(Page p, ImageView image) {
		String urlStr = p.getThumbUrl().replace("\\", "/");
		// The file name is the last segment of the URL after backslashes become slashes:
		// "a\b\p1.jpg" gives "p1.jpg".
		String filename = urlStr.substring(urlStr.lastIndexOf("/") + 1);
		File f = new File(new File(new File(folder, p.getMaAnPham() + ""), "thumb"), filename);
		Bitmap bitmap = null;
		if (f.exists()) {
			BitmapFactory.Options o = new BitmapFactory.Options();
			// A bounds-only pass reads the size without allocating pixels, so the sample size can
			// be chosen first.
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(f.getAbsolutePath(), o);
			if (o.outWidth > 0) {
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				// The requested height keeps the aspect ratio. A 600x800 file with widthThumb 180
				// asks for 180x240, and getScale returns 3.
				o2.inSampleSize = MyUtils.getScale(o.outWidth, o.outHeight, widthThumb,
						widthThumb * o.outHeight / o.outWidth);
				bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), o2);
			}
		}
		// A file that exists but cannot be decoded also falls through to the online download.
		if (bitmap != null) {
			// bỏ tag để hình online đang tải (view dùng lại) không đè lên
			image.setTag(null);
			image.setImageBitmap(bitmap);
		} else {
			setOnline.download(p, image);
		}
	}

	private class ThumbAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Cell 0 holds only page 0, and each later cell holds two pages. With 11 pages this
			// gives 11/2+1 = 6 cells; with 10 pages it also gives 6, and the last cell's right
			// slot is out of range.
			if (orientation == Surface.ROTATION_90) {
				return arrayPage.size() / 2 + 1;
			}
			return arrayPage.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder holder;
			if (v == null) {
				v = inflater.inflate(R.layout.layout_thumb_row, null);
				holder = new ViewHolder();
				holder.image1 = (ImageView) v.findViewById(R.id.bg_thumb1);
				holder.text1 = (TextView) v.findViewById(R.id.textLeft);
				holder.image2 = (ImageView) v.findViewById(R.id.bg_thumb2);
				holder.text2 = (TextView) v.findViewById(R.id.textRight);
				holder.layout2 = v.findViewById(R.id.relativeLayout2);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			int left, right;
			if (orientation == Surface.ROTATION_90) {
				// ô 0 chỉ có trang 0 (bên phải), ô k: trang 2k-1 và 2k
				left = position * 2 - 1;
				right = position * 2;
			} else {
				left = position;
				right = -1;
			}
			hienThiTrang(left, holder.image1, holder.text1);
			hienThiTrang(right, holder.image2, holder.text2);
			if (orientation != Surface.ROTATION_90) {
				holder.layout2.setVisibility(View.GONE);
			}
			return v;
		}

		private void hienThiTrang(int trang, ImageView image, TextView text) {
			// Out-of-range indices are -1, or past the last page, and blank the slot. Clearing the
			// tag also stops a pending online download for a recycled view from filling it.
			if (trang >= 0 && trang < arrayPage.size()) {
				image.setVisibility(View.VISIBLE);
				text.setVisibility(View.VISIBLE);
				// The label is one-based: page index 0 shows "1".
				text.setText(Integer.toString(trang + 1));
				hienThiThumb(arrayPage.get(trang), image);
			} else {
				image.setTag(null);
				image.setImageBitmap(null);
				image.setVisibility(View.INVISIBLE);
				text.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Caches the row's subviews in the row's tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView image1, image2;
		TextView text1, text2;
		View layout2;
	}
}
