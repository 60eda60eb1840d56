/*
 * Reuses the portrait thumbnail strip of MyGalleryAdapter_Online but overrides taiHinh, so each
 * cell's image comes from the pages saved in folder through SetImageOfflinePage.
 */
package fensatec.android.adapter;

import android.app.Activity;
import android.widget.ImageView;

import fensatec.android.objects.Page;
import fensatec.android.utils.SetImageOfflinePage;

import java.util.ArrayList;

/**
 * Thanh thumbnail của màn hình đọc khi màn hình dọc: mỗi ô một trang, hình lấy từ thumbnail đã
 * lưu của ấn phẩm (thư mục folder).
 */
public class MyGalleryAdapter extends MyGalleryAdapter_Online {

	public SetImageOfflinePage setOffline;

	public MyGalleryAdapter(Activity a, ArrayList<Page> v, String folder) {
		super(a, v);
		// widthImageView has already been set by the super constructor, so the offline loader gets
		// the same cell width as the layout.
		setOffline = new SetImageOfflinePage(a, widthImageView, folder);
	}

	@Override
	protected void taiHinh(Page p, ImageView image) {
		setOffline.downloadThumb(p, image);
	}
}
