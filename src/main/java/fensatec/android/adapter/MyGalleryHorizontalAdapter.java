/*
 * Supplies landscape cells that each show two page thumbnails side by side, loaded from saved
 * files through SetImageOfflinePage. Cell 0 holds only page 0 on the right, and cell k holds pages
 * 2k-1 and 2k. The thumbnail width depends on the stored typeScreen and, for larger screens, on
 * the rotation Cache.changeOrientation reports for the screen size. The height follows the
 * placeholder's aspect ratio. hienTrang fills one half, or blanks it when its page index is out of
 * range.
 */
package fensatec.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fensatec.android.cache.Cache;
import fensatec.android.objects.Page;
import fensatec.android.utils.SetImageOfflinePage;

import java.util.ArrayList;

import brataren.android.mobilereview.R;

/**
 * Thanh thumbnail của màn hình đọc khi màn hình ngang: mỗi ô hai trang như ViewPager (ô 0 chỉ
 * có trang 0 bên phải, ô k có trang 2k-1 và 2k), hình lấy từ thumbnail đã lưu của ấn phẩm.
 */
public class MyGalleryHorizontalAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<Page> data;
	private LayoutInflater inflater = null;
	/**
	 * Cell count, fixed at construction as data.size()/2 + 1; for example, 7 pages give 4 cells (0
	 * | 1,2 | 3,4 | 5,6) and 6 pages also give 4 (the last holds only page 5).
	 */
	private int size;
	int widthImageView;
	int heightImageView;
	int widthScreen, heightScreen;
	int orientation = 0;
	private SharedPreferences sp;
	public SetImageOfflinePage setOffline;

	public MyGalleryHorizontalAdapter(Activity a, ArrayList<Page> v, String folder) {
		activity = a;
		data = v;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		widthScreen = activity.getWindowManager().getDefaultDisplay().getWidth();
		heightScreen = activity.getWindowManager().getDefaultDisplay().getHeight();
		orientation = Cache.changeOrientation(widthScreen, heightScreen);
		size = data.size() / 2 + 1;

		sp = a.getSharedPreferences(Cache.SHARED_REFERENCES_FILE, Activity.MODE_PRIVATE);
		// If typeScreen matches none of the three constants, widthImageView stays 0.
		if (sp.getInt("typeScreen", 0) == Cache.SMALLER_7_INCH) {
			widthImageView = widthScreen / 6;
		} else if (sp.getInt("typeScreen", 0) == Cache.EQUAN_7_INCH) {
			widthImageView = widthScreen / 8;
		} else if (sp.getInt("typeScreen", 0) == Cache.BIGGER_7_INCH) {
			// At rotation 0 or 180 the width is the screen width divided by 6; at other rotations
			// it is the screen height divided by 6.
			if (orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180) {
				widthImageView = widthScreen / 6;
			} else {
				widthImageView = heightScreen / 6;
			}
		}
		// chiều cao theo tỉ lệ của hình chờ
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(activity.getResources(), R.drawable.thumbnail_placeholder_small, o);
		if (o.outWidth > 0) {
			heightImageView = widthImageView * o.outHeight / o.outWidth;
		}

		setOffline = new SetImageOfflinePage(activity, widthImageView, folder);
	}

	@Override
	public int getCount() {
		return size;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder_Horizoltal holder;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.gallery_item, null);
			holder = new ViewHolder_Horizoltal();
			holder.image1 = (ImageView) vi.findViewById(R.id.GalleryImage1);
			holder.image2 = (ImageView) vi.findViewById(R.id.GalleryImage2);
			if (heightImageView > 0) {
				holder.image1.setLayoutParams(new LinearLayout.LayoutParams(widthImageView, heightImageView));
				holder.image2.setLayoutParams(new LinearLayout.LayoutParams(widthImageView, heightImageView));
			}
			holder.image1.setAdjustViewBounds(true);
			holder.image2.setAdjustViewBounds(true);
			holder.text1 = (TextView) vi.findViewById(R.id.numberPageText1);
			holder.text2 = (TextView) vi.findViewById(R.id.numberPageText2);

			// Negative padding on the inner sides pulls the two thumbnails 5 px toward each other
			// across the middle.
			int padding = -5;
			holder.image1.setPadding(0, 0, padding, 0);
			holder.image2.setPadding(padding, 0, 0, 0);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder_Horizoltal) vi.getTag();
		}

		// trang bên trái 2k-1 (ô 0 không có), bên phải 2k (ô cuối khi số trang chẵn không có)
		int trai = position * 2 - 1;
		int phai = position * 2;
		// With an even page count the last cell's right index would equal data.size(); for
		// example, 6 pages at position 3 give 6, which is set to -1 so that half is blanked.
		if (data.size() % 2 == 0 && position == data.size() / 2) {
			phai = -1;
		}
		hienTrang(trai, holder.image1, holder.text1);
		hienTrang(phai, holder.image2, holder.text2);
		return vi;
	}

	private void hienTrang(int i, ImageView image, TextView text) {
		// Any index outside 0..size-1, including -1, clears both the tag and the drawable, so a
		// recycled half shows no leftover image or number.
		if (i >= 0 && i < data.size()) {
			setOffline.downloadThumb(data.get(i), image);
			text.setText(Integer.toString(i + 1));
		} else {
			image.setTag(null);
			image.setImageDrawable(null);
			text.setText(" ");
		}
	}

	public static class ViewHolder_Horizoltal {
		public ImageView image1;
		public ImageView image2;
		public TextView text1;
		public TextView text2;
	}
}
