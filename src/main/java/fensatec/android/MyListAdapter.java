/*
 * Binds each AnPhamBrataRen in the shared list to a row with its name, its ngayPhatHanh and a
 * cover image read from a file already on the device. Cover files are looked up by getTenHinh
 * under the app's external Pictures directory, in a folder named after the stored userID and then
 * in Images_AnPham. Each cover is measured first and then decoded with a sample size that fits an
 * 80dp-wide slot. A row whose file is missing or unreadable shows no image.
 */
package fensatec.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fensatec.android.cache.Cache;
import fensatec.android.objects.AnPhamBrataRen;
import fensatec.android.utils.MyUtils;

import java.io.File;
import java.util.ArrayList;

import brataren.android.mobilereview.R;

/**
 * Danh sách ấn phẩm trong thư viện, mỗi dòng một kỳ
 */
public class MyListAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<AnPhamBrataRen> data;
	private LayoutInflater inflater;
	/**
	 * Built once in the constructor, so a later change of the stored userID only takes effect in a
	 * new adapter.
	 */
	private File cacheDir;
	private int widthImageView;

	public MyListAdapter(Activity a, ArrayList<AnPhamBrataRen> arrayAnPham) {
		activity = a;
		data = arrayAnPham;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		SharedPreferences sp = a.getSharedPreferences(Cache.SHARED_REFERENCES_FILE, Context.MODE_PRIVATE);
		// ảnh bìa đã tải: <PICTURES>/<userID>/Images_AnPham
		cacheDir = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
				sp.getInt("userID", 0) + "");
		cacheDir = new File(cacheDir, "Images_AnPham");

		// 80dp converted to pixels; for example, density 2.0 gives 160 px.
		widthImageView = (int) (80 * activity.getResources().getDisplayMetrics().density);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, not maanpham, so an id can refer to a different item after a
		// reload.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		if (convertView == null) {
			// findViewById runs only when a row is inflated; recycled rows reuse the holder kept
			// in the view's tag.
			vi = inflater.inflate(R.layout.layout_mylist_row, null);
			holder = new ViewHolder();
			holder.image = (ImageView) vi.findViewById(R.id.imageLibraryItem);
			holder.txtTenAnPham = (TextView) vi.findViewById(R.id.txtTenAnPham);
			holder.txtNgayPhatHanh = (TextView) vi.findViewById(R.id.ngayPhatHanh);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		AnPhamBrataRen ap = data.get(position);
		holder.txtTenAnPham.setText(ap.getTenAnPham());
		holder.txtNgayPhatHanh.setText(ap.getNgayPhatHanh());
		// Cleared first so a recycled row never keeps the previous item's cover when this item has
		// no file.
		holder.image.setImageBitmap(null);
		if (ap.getTenHinh() != null) {
			File f = new File(cacheDir, ap.getTenHinh());
			if (f.exists()) {
				// đọc kích thước rồi giảm ảnh cho vừa ô
				BitmapFactory.Options o = new BitmapFactory.Options();
				// The first pass reads only the dimensions into o and allocates no pixels.
				o.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(f.getAbsolutePath(), o);
				// A failed bounds decode leaves outWidth at or below 0; this check skips such
				// files and avoids dividing by zero on the next line.
				if (o.outWidth > 0) {
					// Keeps the file's aspect ratio; for example, a 600x900 cover with
					// widthImageView 160 gives 160*900/600 = 240.
					int heightImageView = widthImageView * o.outHeight / o.outWidth;
					BitmapFactory.Options o2 = new BitmapFactory.Options();
					// The second decode uses the sample size MyUtils.getScale returns for the real
					// size and the target slot.
					o2.inSampleSize = MyUtils.getScale(o.outWidth, o.outHeight, widthImageView, heightImageView);
					holder.image.setImageBitmap(BitmapFactory.decodeFile(f.getAbsolutePath(), o2));
				}
			}
		}
		return vi;
	}

	public static class ViewHolder {
		public ImageView image;
		public TextView txtTenAnPham;
		public TextView txtNgayPhatHanh;
	}
}
