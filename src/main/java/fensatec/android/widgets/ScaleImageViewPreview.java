/*
 * Page view for the preview screen, built on ScaleImageView: it reports a zoom limit held in a
 * static shared by every instance and changed through setmMaxScale, answers false to moLink, and
 * hands toolbar show and hide to the static views of PreViewActivity.
 */
package fensatec.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import fensatec.android.show.PreViewActivity;

/**
 * Trang của màn hình xem thử (layout_show_item_preview, @id/imageShowPreview): như ScaleImageView
 * nhưng không có link, thanh công cụ là của PreViewActivity.
 */
public class ScaleImageViewPreview extends ScaleImageView {

	/** Trang được giải mã rộng gấp MAX_SCALE lần khung hình. */
	public static float MAX_SCALE = 1.5f;
	private static float mMaxScale = 1.5f;

	public ScaleImageViewPreview(Context context) {
		super(context);
	}

	public ScaleImageViewPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Because mMaxScale is static, this changes the limit that layMaxScale returns for every
	 * instance at once.
	 */
	public static void setmMaxScale(float maxScale) {
		mMaxScale = maxScale;
	}

	@Override
	protected float layMaxScale() {
		return mMaxScale;
	}

	@Override
	protected boolean moLink(MotionEvent e) {
		return false;
	}

	@Override
	protected void anHienThanhCongCu() {
		// anHien gets PreViewActivity's static header, footer, thumbnail bar, gallery and pager,
		// and its boolean result is stored back in PreViewActivity.isShowHeaderFooter.
		PreViewActivity.isShowHeaderFooter = anHien(PreViewActivity.header, PreViewActivity.footer,
				PreViewActivity.bottom_Thumb, PreViewActivity.myThumbGallery, PreViewActivity.myPager);
	}
}
