/*
 * Subclass of SetImageOnline that adds nothing: same download, folder and scaling, under its own
 * type name.
 */
package fensatec.android.utils;

import android.app.Activity;

/**
 * Tải hình đại diện lớn của một ấn phẩm (trang đặt mua), cùng cách và cùng file lưu như
 * SetImageOnline.
 */
public class SetImageOnline_One_Image extends SetImageOnline {

	public SetImageOnline_One_Image(Activity activity, int width) {
		super(activity, width);
	}
}
