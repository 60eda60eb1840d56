/*
 * Reader page view that drives its own image matrix. Pinches go to phongTo, and drags, double taps
 * and single taps go through a GestureDetector. Every change ends in canChinh, which centres the
 * page or keeps it flush to the edges and applies the matrix. minScale is the fit-to-view scale
 * set by vuaKhung, and zoom is measured against it. Single taps are mapped back to bitmap pixels
 * and matched against Cache.listLinks, using SimpleViewPagerActivity's static pager, orientation
 * and toolbars.
 */
package fensatec.android.widgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Gallery;
import android.widget.ImageView;

import fensatec.android.cache.Cache;
import fensatec.android.mylibrary.ViewPager;
import fensatec.android.objects.Link;
import fensatec.android.show.SimpleViewPagerActivity;

import java.io.IOException;
import java.util.ArrayList;

import brataren.android.mobilereview.R;

/**
 * Trang của màn hình đọc (layout_show_item, @id/imageShow): phóng to bằng hai ngón hoặc chạm
 * hai lần, chạm một lần mở link của trang hoặc ẩn/hiện thanh công cụ. Khi trang chưa phóng to,
 * hoặc đã kéo tới mép, ViewPager nhận cú vuốt để sang trang.
 */
public class ScaleImageView extends ImageView {

	/** Trang được giải mã rộng gấp MAX_SCALE lần khung hình, để còn nét khi phóng to. */
	public static float MAX_SCALE = 1.5f;
	/** Mức phóng to lớn nhất, so với trang vừa khung hình. */
	private static float mMaxScale = 1.5f;
	/**
	 * Static, so only one audio link plays across all page views; phatAudio releases the previous
	 * player.
	 */
	private static MediaPlayer mediaPlayer;

	/**
	 * The only record of zoom and pan, mapping drawable coordinates to view coordinates.
	 */
	private Matrix matrix;
	/**
	 * Stays 1 until vuaKhung runs with a drawable and a laid-out size.
	 */
	private float minScale = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public ScaleImageView(Context context) {
		super(context);
		init();
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Static, so it changes the zoom limit of every instance.
	 */
	public static void setmMaxScale(float maxScale) {
		mMaxScale = maxScale;
	}

	protected float layMaxScale() {
		return mMaxScale;
	}

	private void init() {
		matrix = new Matrix();
		// MATRIX scale type makes setImageMatrix decide the drawing instead of ImageView's own
		// fitting.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				phongTo(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down is what lets GestureDetector go on to report scrolls and
				// taps.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Pans only when zoomed and not mid-pinch; canChinh then clamps the move.
				if (!scaleDetector.isInProgress() && isZoomed()) {
					// GestureDetector reports distance as the previous position minus the current
					// one, hence the negation.
					matrix.postTranslate(-distanceX, -distanceY);
					canChinh();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (isZoomed()) {
					vuaKhung();
				} else {
					// Zooms straight to the limit, centred on the tapped point.
					phongTo(layMaxScale(), e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (!moLink(e)) {
					anHienThanhCongCu();
				}
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Any new drawable, including bitmaps set through setImageBitmap, resets to fit.
		// vuaKhung's null-matrix check covers calls made before init().
		vuaKhung();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A size change such as rotation refits the page and drops the zoom.
		vuaKhung();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// hai ngón là phóng to, ViewPager không được lấy làm cú vuốt
		if (event.getPointerCount() > 1 && getParent() != null) {
			// With two pointers the parent stops intercepting for the rest of this gesture, so a
			// pinch is never taken as a page swipe.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Always consumes the event so the rest of the gesture keeps arriving here.
		return true;
	}

	/**
	 * ViewPager hỏi trước khi nhận cú vuốt: trang đã phóng to và chưa tới mép thì tự kéo trang.
	 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		RectF r = layKhung();
		if (r == null || !isZoomed()) {
			return false;
		}
		if (direction < 0) {
			// There is a 1 px tolerance. A left edge at -0.5 reports nothing to scroll, so the
			// pager takes the swipe.
			return r.left < -1;
		}
		return r.right > getWidth() + 1;
	}

	/** Đặt trang vừa khung hình, ở giữa. */
	private void vuaKhung() {
		Drawable d = getDrawable();
		if (matrix == null || d == null || getWidth() == 0 || getHeight() == 0
				|| d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		// A 1080x1920 view and a 1620x2400 page give min(0.667, 0.8) = 0.667, so the page fits by
		// width.
		minScale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		matrix.setScale(minScale, minScale);
		canChinh();
	}

	private float layZoom() {
		float[] values = new float[9];
		matrix.getValues(values);
		// Scaling is always uniform, so the X scale alone gives zoom relative to fit; it is 1 at
		// fit.
		return values[Matrix.MSCALE_X] / minScale;
	}

	private boolean isZoomed() {
		// The small margin absorbs float drift after the zoom is clamped back to 1.
		return layZoom() > 1.01f;
	}

	private void phongTo(float factor, float x, float y) {
		float zoom = layZoom();
		// The factor is trimmed to keep zoom within 1 to the limit. At zoom 1.2, a factor of 1.5
		// would give 1.8, so it becomes 1.25 and zoom lands on 1.5.
		if (zoom * factor > layMaxScale()) {
			factor = layMaxScale() / zoom;
		}
		if (zoom * factor < 1f) {
			factor = 1f / zoom;
		}
		matrix.postScale(factor, factor, x, y);
		canChinh();
	}

	/** Khung của trang trên màn hình, null khi chưa có hình. */
	private RectF layKhung() {
		Drawable d = getDrawable();
		if (matrix == null || d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return null;
		}
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(r);
		return r;
	}

	/** Trang nhỏ hơn khung thì nằm giữa, lớn hơn thì không để hở mép. */
	private void canChinh() {
		RectF r = layKhung();
		if (r == null) {
			return;
		}
		float dx = 0, dy = 0;
		// Per axis: a page narrower than the view is centred, while a wider one has any gap at the
		// left or right edge closed.
		if (r.width() <= getWidth()) {
			dx = (getWidth() - r.width()) / 2 - r.left;
		} else if (r.left > 0) {
			dx = -r.left;
		} else if (r.right < getWidth()) {
			dx = getWidth() - r.right;
		}
		if (r.height() <= getHeight()) {
			dy = (getHeight() - r.height()) / 2 - r.top;
		} else if (r.top > 0) {
			dy = -r.top;
		} else if (r.bottom < getHeight()) {
			dy = getHeight() - r.bottom;
		}
		matrix.postTranslate(dx, dy);
		// The matrix is applied only here, so every transform passes through this clamping.
		setImageMatrix(matrix);
	}

	/**
	 * Mở link của trang tại chỗ chạm. Trang đang xem là trang hiện tại của ViewPager; khi màn hình
	 * ngang mỗi trang là hai trang: nửa trái trang 2k-1, nửa phải trang 2k.
	 */
	protected boolean moLink(MotionEvent e) {
		Drawable d = getDrawable();
		ViewPager pager = SimpleViewPagerActivity.myPager;
		// Links need a bitmap drawable, the reader's pager and loaded links.
		if (!(d instanceof BitmapDrawable) || pager == null || Cache.listLinks == null) {
			return false;
		}
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		if (b == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return false;
		}
		// chỗ chạm tính theo pixel của hình đang hiện
		float[] diem = { e.getX(), e.getY() };
		Matrix nguoc = new Matrix();
		matrix.invert(nguoc);
		// The inverse matrix turns the touch into drawable coordinates. These are then scaled to
		// bitmap pixels in case the intrinsic size differs from the bitmap's.
		nguoc.mapPoints(diem);
		diem[0] = diem[0] * b.getWidth() / d.getIntrinsicWidth();
		diem[1] = diem[1] * b.getHeight() / d.getIntrinsicHeight();

		int trang = pager.getCurrentItem();
		int orientation = SimpleViewPagerActivity.orientation;
		// Landscape at either rotation. Pager item 3 tapped on the right half gives page 6, with x
		// shifted back by half the width; the left half gives page 5.
		if (orientation == Surface.ROTATION_270 || orientation == Surface.ROTATION_90) {// land
			float nua = b.getWidth() / 2f;
			if (diem[0] < nua) {
				trang = trang * 2 - 1;
			} else {
				trang = trang * 2;
				diem[0] = diem[0] - nua;
			}
		}
		ArrayList<Link> links = Cache.listLinks.get(trang);
		// A page without links falls back to toggling the toolbar.
		if (links == null) {
			return false;
		}
		// toạ độ link tính theo pixel của hình gốc
		float x = diem[0] * Cache.tyle;
		float y = diem[1] * Cache.tyle;
		for (Link link : links) {
			// The first link whose rectangle contains the point wins, with edges inclusive.
			if (x >= link.getX() && x <= link.getX() + link.getWidth()
					&& y >= link.getY() && y <= link.getY() + link.getHeight()) {
				moLink(link);
				return true;
			}
		}
		return false;
	}

	private void moLink(Link link) {
		try {
			if (link.getType() == Link.TYPE_AUDIO) {
				phatAudio(link.getHref());
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				if (link.getType() == Link.TYPE_VIDEO) {
					intent.setDataAndType(Uri.parse(link.getHref()), "video/*");
				} else {
					intent.setData(Uri.parse(link.getHref()));
				}
				getContext().startActivity(intent);
			}
		} catch (Exception e) {
			// A failure, such as no app for the link, is only logged. The tap still counts as
			// handled, so the toolbar does not toggle.
			e.printStackTrace();
		}
	}

	private static void phatAudio(String href) throws IOException {
		stopAudio();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		mediaPlayer.setDataSource(href);
		// Preparation is asynchronous and playback starts in onPrepared, so the UI thread never
		// waits on the stream.
		mediaPlayer.prepareAsync();
	}

	public static void stopAudio() {
		if (mediaPlayer != null) {
			try {
				// stop can throw IllegalStateException for a player not yet prepared; it is caught
				// so release still runs.
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	protected void anHienThanhCongCu() {
		// The footer is passed as null, so only the header and thumbnail bar toggle. The shown or
		// hidden result is stored for the activity.
		SimpleViewPagerActivity.isShowHeaderFooter = anHien(SimpleViewPagerActivity.header, null,
				SimpleViewPagerActivity.bottom_Thumb, SimpleViewPagerActivity.myThumbGallery, SimpleViewPagerActivity.myPager);
	}

	/**
	 * Header đang ẩn thì hiện header, footer và thanh thumbnail (chọn thumbnail của trang đang
	 * xem), ngược lại thì ẩn cả ba. Trả về true khi đã hiện.
	 */
	protected boolean anHien(View header, View footer, View bottom_Thumb, Gallery gallery, ViewPager pager) {
		if (header == null) {
			return false;
		}
		// The header's visibility alone sets the direction for all three views.
		boolean hien = header.getVisibility() != View.VISIBLE;
		View[] views = { header, footer, bottom_Thumb };
		for (View v : views) {
			if (v != null) {
				v.setAnimation(AnimationUtils.loadAnimation(getContext(), hien ? R.anim.show_toolbar : R.anim.hide_toolbar));
				// INVISIBLE keeps the views' layout space, so the page does not shift when the
				// bars toggle.
				v.setVisibility(hien ? View.VISIBLE : View.INVISIBLE);
			}
		}
		if (hien && gallery != null && pager != null) {
			gallery.setSelection(pager.getCurrentItem());
		}
		return hien;
	}
}
