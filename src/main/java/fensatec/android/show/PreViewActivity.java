/*
 * Shows a free preview of a publication as a swipeable pager of page images, with one page per
 * item in portrait and two-page spreads in landscape. onCreate reads the publication id from the
 * intent, fetches its details, restores the saved pager position and starts KhoiTaoTask. That task
 * loads the page list off the UI thread, then installs the adapter for the current orientation,
 * the page label and an optional thumbnail gallery. Each adapter item starts its own AsyncTask
 * that downloads a page, or combines two pages side by side, through getBitmap, and all those
 * downloads share one sample size. Reaching the last item opens a buy or add-to-library dialog
 * built by ShowThongBaoTask, and the related-article text buttons are refreshed on every page
 * change.
 */
package fensatec.android.show;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fensatec.android.adapter.MyGalleryAdapter_Online;
import fensatec.android.adapter.MyGalleryHorizontalAdapter_Online;
import fensatec.android.cache.Cache;
import fensatec.android.database.Database;
import fensatec.android.explore.ChuyenMucNoiBatActivity;
import fensatec.android.explore.ExploreActivity;
import fensatec.android.login.LoginActivity;
import fensatec.android.mylibrary.PagerAdapter;
import fensatec.android.mylibrary.ViewPager;
import fensatec.android.objects.AnPhamBrataRen;
import fensatec.android.objects.Articles;
import fensatec.android.objects.Page;
import fensatec.android.shop.OrderActivity;
import fensatec.android.utils.MyUtils;
import fensatec.android.utils.WebServices;
import fensatec.android.widgets.MyProgressDialog;
import fensatec.android.widgets.ScaleImageViewPreview;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import brataren.android.mobilereview.R;

public class PreViewActivity extends Activity {

	/**
	 * Delay in milliseconds before the thumbnail strip hides itself after a touch or a menu
	 * toggle; hideToolBar passes it to Handler.postDelayed.
	 */
	private static final int TIMEOUT = 6000;

	/**
	 * Set to this activity in onCreate; checkInternetConnection and ShowThongBaoTask pass it to
	 * MyUtils.checkInternetConnection.
	 */
	public static Context context;
	private MyPagerAdapter_Horizoltal adapter_horizoltal;
	private MyPagerAdapter_Vertical adapter_vertical;

	/**
	 * Shared by the listeners, tasks and adapters below; nulled in onDestroy after its views are
	 * removed.
	 */
	public static ViewPager myPager;

	private Button btnShowText, btnFooterText, btnFooterShare, btnPrevious,
			btnNext, btn02, btnMuaNgay, btnThemVaoThuVien;

	/**
	 * Pages of the preview in reading order. KhoiTaoTask replaces the whole list, taking it from
	 * the retained ObjectSave or from the web service, and both adapters, combineImages and the
	 * text-button logic read it. It stays empty until that task finishes, and also when there is
	 * no connection.
	 */
	private ArrayList<Page> arrayPage = new ArrayList<Page>();
	private Dialog alert;
	private LayoutInflater inflater;
	private ScaleImageViewPreview image = null;
	private ImageView back;

	private ShowThongBaoTask thongBaoTask;
	private TextView txtBookName;
	/**
	 * widthImageThongBao is the target width for the dialog cover image and is set in onCreate
	 * from the screen size.
	 */
	private int heightScreen, widthScreen, widthImageThongBao;
	/**
	 * Result of Cache.changeOrientation. ROTATION_0 and ROTATION_180 select the single-page
	 * portrait layout, and any other value selects the two-page landscape layout.
	 */
	public static int orientation;
	public static Gallery myThumbGallery;
	public static LinearLayout bottom_Thumb;
	private MyGalleryHorizontalAdapter_Online gallery_horizoltal;
	private MyGalleryAdapter_Online gallery_vertical;
	/**
	 * Number of pages loaded, copied from arrayPage by KhoiTaoTask; it is the total shown in the
	 * page-number label.
	 */
	private int size = 0;

	/**
	 * Object retained across the last configuration change, or null on a fresh start; when
	 * present, KhoiTaoTask reuses its page list instead of calling the service.
	 */
	private ObjectSave obj;
	/**
	 * Width a page is drawn at: the full screen width in portrait, and half of it in landscape
	 * where two pages share the screen. getBitmap multiplies it by the maximum zoom to size its
	 * downloads.
	 */
	private int widthImage;
	/**
	 * Current pager index, counted in spreads in landscape and in pages in portrait; it is
	 * restored in onCreate and applied when the adapter is set.
	 */
	private int vitri = 0;

	private ViewPager.OnPageChangeListener listener;
	/**
	 * Page or pages under the current pager item, reassigned by the showButtonText methods; the
	 * portrait text listeners read p when clicked.
	 */
	private Page p, p1, p2;
	private TextView txtTenAnPham, txtKyPhatHanh, txtThongBao, txtPageNo;
	private LinearLayout linearTB;
	private ImageView imageTB;
	private Bitmap bitmapTB;

	public static LinearLayout header, footer;
	/**
	 * True while header and footer are shown; only the menu key handler here reads it, and it sets
	 * it back to false when hiding them.
	 */
	public static boolean isShowHeaderFooter = false;
	private SharedPreferences sp;
	private KhoiTaoTask task;
	private float density;
	private Paint paint;
	private WebServices services;
	private Database db;
	private AnPhamBrataRen anpham;

	private MyProgressDialog dialog;
	/**
	 * Publication id from the intent extra MAANPHAM; it stays 0 if no extras were passed.
	 */
	private int maAnPham = 0;
	private int maLoaiAnPham;
	private String tenLoaiAnPham;
	private String tenAnPham;
	/**
	 * Preview page count from the publication info; KhoiTaoTask overwrites it with 5 before
	 * requesting pages.
	 */
	private int pagePreview;
	/**
	 * A value of 0 shows the add-to-library button in the end dialog, and 1 shows the buy button.
	 */
	private int isSaleOnline = 0;

	private String fromActivity = null;

	// sample size shared by every page download, computed once from the first page
	private int scale = 1;

	/**
	 * Row 0 holds the replacement characters. Every character in row i (from 1) is replaced by row
	 * 0's character at i-1, so the accented a letters become 'a', 'đ' becomes 'd', and each
	 * punctuation mark or space in the last row becomes '-'. Row 0 must keep exactly one character
	 * per following row.
	 */
	private static String[] VietNamChar = {
			"aAeEoOuUiIdDyY-",
			"áàạảãâấầậẩẫăắằặẳẵ",// a
			"ÁÀẠẢÃÂẤẦẬẨẪĂẮẰẶẲẴ",// a
			"éèẹẻẽêếềệểễ",// e
			"ÉÈẸẺẼÊẾỀỆỂỄ",// e
			"óòọỏõôốồộổỗơớờợởỡ",// o
			"ÓÒỌỎÕÔỐỒỘỔỖƠỚỜỢỞỠ",// o
			"úùụủũưứừựửữ",// u
			"ÚÙỤỦŨƯỨỪỰỬỮ",// u
			"íìịỉĩ",// i
			"ÍÌỊỈĨ",// i
			"đ",// d
			"Đ",// d
			"ýỳỵỷỹ",// y
			"ÝỲỴỶỸ", // y
			"*<>?!%$#^&(){}[]`+_=;,.':|/\\\" "
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_show_preview);

		myPager = (ViewPager) findViewById(R.id.myfivepanelpager);

		txtBookName = (TextView) findViewById(R.id.txtBookName);
		back = (ImageView) findViewById(R.id.btnShowClose);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		sp = getSharedPreferences("MyFileRef", Context.MODE_PRIVATE);
		density = getResources().getDisplayMetrics().density;
		widthScreen = getWindowManager().getDefaultDisplay().getWidth();
		heightScreen = getWindowManager().getDefaultDisplay().getHeight();
		orientation = getWindowManager().getDefaultDisplay().getOrientation();
		// Everything below compares this value with Surface.ROTATION_0/180 to choose between the
		// single-page and two-page layouts.
		orientation = Cache.changeOrientation(widthScreen, heightScreen);

		bottom_Thumb = (LinearLayout) findViewById(R.id.bottom_Thumb);
		myThumbGallery = (Gallery) findViewById(R.id.myThumbGalleryPreview);

		context = this;
		paint = new Paint();
		db = Database.getInstance(this);
		services = new WebServices(this);
		// Local zoom cap, separate from the download sample-size field of the same name. Larger
		// screen types get a cap of 1.2 and the rest get 1.4, and landscape keeps only one
		// offscreen item on each side, where each item holds two pages.
		float scale = 0;

		if (orientation != Surface.ROTATION_90 && orientation != Surface.ROTATION_270) {
			if (sp.getInt("typeScreen", 0) == Cache.BIGGER_7_INCH) {
				myPager.setOffscreenPageLimit(3);
				scale = 1.2f;
			} else if (sp.getInt("typeScreen", 0) == Cache.EQUAN_7_INCH) {
				myPager.setOffscreenPageLimit(2);
				scale = 1.2f;
			} else {
				myPager.setOffscreenPageLimit(2);
				scale = 1.4f;
			}
		} else {
			if (sp.getInt("typeScreen", 0) == Cache.BIGGER_7_INCH) {
				myPager.setOffscreenPageLimit(1);
				scale = 1.2f;
			} else if (sp.getInt("typeScreen", 0) == Cache.EQUAN_7_INCH) {
				myPager.setOffscreenPageLimit(1);
				scale = 1.2f;
			} else {
				myPager.setOffscreenPageLimit(1);
				scale = 1.4f;
			}
		}

		// Sets the zoom limit for preview images before any adapter creates one.
		ScaleImageViewPreview.setmMaxScale(scale);

		Bundle b = getIntent().getExtras();
		if (b != null) {
			maAnPham = b.getInt("MAANPHAM");
			fromActivity = b.getString("fromActivity");
			// Called on the UI thread. If it returns null, the publication fields keep their
			// defaults and ShowThongBaoTask builds no dialog.
			anpham = services.layThongTinAnPham(maAnPham,
					sp.getInt("userID", 0));
			if (anpham != null) {
				maLoaiAnPham = anpham.getMaLoaiAnPham();
				tenLoaiAnPham = anpham.getTenLoaiAnPham();
				tenAnPham = anpham.getTenAnPham();
				pagePreview = anpham.getPreviewPageCount();
				isSaleOnline = anpham.getSaleOnline();
			}
			txtBookName.setText(tenLoaiAnPham + " | " + tenAnPham);
		}

		if (savedInstanceState != null) {
			vitri = savedInstanceState.getInt("vitri");
			Log.d("vitri nhan", vitri + "");
			// convert the saved position between single-page and two-page indexing
			if (orientation == Surface.ROTATION_0
					|| orientation == Surface.ROTATION_180) {
				if (vitri != 0) {
					// Spread n shows pages 2n-1 and 2n, so a saved spread index of 3 becomes page
					// index 5; spread 0 holds only page 0 and stays 0.
					vitri = (vitri * 2) - 1;
				}
			} else {
				// Rounds a page index up to the spread holding it. Page 4 gives 4/2 = 2 with
				// remainder 0, which is spread 2 (pages 3 and 4); page 5 gives 2 with remainder 1,
				// which is spread 3 (pages 5 and 6).
				int phanNguyen = vitri / 2;
				int phanDu = vitri % 2;
				if (phanDu == 0) {
					vitri = phanNguyen;
				} else {
					vitri = phanNguyen + 1;
				}
			}
			Log.d("oncreate", vitri + "");
		}

		if (orientation != Surface.ROTATION_0
				&& orientation != Surface.ROTATION_180) {
			// Two pages sit side by side in landscape, each at half the screen width. The dialog
			// cover image takes an eighth of the screen height on the largest screen type and a
			// quarter otherwise.
			widthImage = widthScreen / 2;
			if (sp.getInt("typeScreen", 0) == Cache.BIGGER_7_INCH) {
				widthImageThongBao = (heightScreen / 8);
			} else {
				widthImageThongBao = (heightScreen / 4);
			}
		} else {
			widthImage = widthScreen;
			if (sp.getInt("typeScreen", 0) == Cache.BIGGER_7_INCH) {
				widthImageThongBao = (widthScreen / 8);
			} else {
				widthImageThongBao = (widthScreen / 4);
			}
		}

		// Null unless this instance replaces one destroyed by a configuration change; it must be
		// read before KhoiTaoTask runs.
		obj = (ObjectSave) getLastNonConfigurationInstance();
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnFooterShare = (Button) findViewById(R.id.btnFooterShare);
		btnFooterShare.setVisibility(View.INVISIBLE);
		btnFooterShare.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String link = "http://news-stand.example/Publication/";
				// The link ends with the category id, the publication id and the category name
				// passed through LocDauVaKTDacBiet; for example, ids 4 and 120 with the name 'Tạp
				// chí' give '/4/120/Tap-chi.aspx'.
				link += (maLoaiAnPham + "/" + maAnPham + "/" + LocDauVaKTDacBiet(tenLoaiAnPham) + ".aspx");
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT, "" + link);
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, "NEWSSTAND");
				startActivity(Intent.createChooser(shareIntent, "Chia se\u0309..."));
			}
		});

		// btnShowText is looked up only on the largest screen type and stays null elsewhere, which
		// is why every use below checks it.
		if (sp.getInt("typeScreen", 0) == Cache.BIGGER_7_INCH) {
			btnShowText = (Button) findViewById(R.id.btnShowText);
		}
		btnFooterText = (Button) findViewById(R.id.btnFooterText);

		// arrayPage is still empty at this point, so both methods only hide the text buttons.
		if (orientation != Surface.ROTATION_0 && orientation != Surface.ROTATION_180) {
			showButtonText_Horizoltal();
		} else {
			showButtonText_Verticle();
		}

		// The previous/next buttons and the page-number label are wired only on screens other than
		// the largest type; txtPageNo stays null on the largest type.
		if (sp.getInt("typeScreen", 0) != Cache.BIGGER_7_INCH) {
			btnPrevious = (Button) findViewById(R.id.btnPrevious);
			txtPageNo = (TextView) findViewById(R.id.textPage);
			btnNext = (Button) findViewById(R.id.btnNext);
			btnPrevious.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					vitri = myPager.getCurrentItem();
					vitri = vitri - 1;
					try {
						// An unfinished fake drag is ended before the animated jump; any exception
						// from the custom pager is logged and ignored.
						if (myPager.ismFakeDragging()) {
							myPager.endFakeDrag();
						}
						myPager.setCurrentItem(vitri, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			btnNext.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					vitri = myPager.getCurrentItem();
					vitri = vitri + 1;
					try {
						if (myPager.ismFakeDragging()) {
							myPager.endFakeDrag();
						}
						myPager.setCurrentItem(vitri, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		}

		listener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(final int position) {

				// Selecting the last item, whether a page or a spread, opens the buy dialog again
				// each time it happens.
				if (position == myPager.getAdapter().getCount() - 1) {
					thongBaoMua();
				}

				if (orientation != Surface.ROTATION_0
						&& orientation != Surface.ROTATION_180) {
					showButtonText_Horizoltal();

					if (sp.getInt("typeScreen", 0) != Cache.BIGGER_7_INCH) {
						if (txtPageNo != null) {
							// The labels are 1-based, so spread n covers labels 2n and 2n+1. For 6
							// pages there are 4 spreads, labelled 1/6, 2-3/6, 4-5/6 and 6/6.
							if (size % 2 == 0) {
								if (position == 0) {
									txtPageNo.setText((position + 1) + "/"
											+ size);
								} else if (position == adapter_horizoltal
										.getCount() - 1) {
									txtPageNo
											.setText((position * 2) + "/" + size);
								} else {
									txtPageNo.setText((position * 2) + "-"
											+ ((position * 2) + 1) + "/" + size);
								}
							} else {
								// With an odd count the last spread is a full pair, so 5 pages
								// give the labels 1/5, 2-3/5 and 4-5/5.
								if (position == 0) {
									txtPageNo.setText((position + 1) + "/"
											+ size);
								} else {
									txtPageNo.setText((position * 2) + "-"
											+ ((position * 2) + 1) + "/" + size);
								}
							}
						}
					}

				} else {
					if (sp.getInt("typeScreen", 0) != Cache.BIGGER_7_INCH) {
						// In portrait each item is one page, so the label is position+1 over the
						// total.
						txtPageNo.setText((position + 1) + "/" + size);
					}
					showButtonText_Verticle();
				}

				if (bottom_Thumb.getVisibility() == View.VISIBLE) {
					// The empty background step only defers setSelection to onPostExecute, which
					// runs on the UI thread after the current callback returns.
					new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... params) {
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							try {
								myThumbGallery.setSelection(position);
							} catch (Exception e) {
								e.printStackTrace();
							}
						};

					}.execute();
				}
				Log.i("scroll", "selected " + position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		};
		myPager.setOnPageChangeListener(listener);

		header = (LinearLayout) findViewById(R.id.top_header);
		footer = (LinearLayout) findViewById(R.id.bottom_footer);

		// Adapters, the page label and the gallery are set only when this task completes.
		task = new KhoiTaoTask();
		task.execute();
	}

	/**
	 * Builds a new ShowThongBaoTask on every call, because an AsyncTask instance can be executed
	 * only once.
	 */
	private void thongBaoMua() {
		thongBaoTask = new ShowThongBaoTask();
		thongBaoTask.execute();
	}

	/**
	 * Opens login with ACTION_LOGIN 2, the caller name of OrderActivity and this publication id.
	 */
	private void requestLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("fromActivity", OrderActivity.class.getSimpleName());
		intent.putExtra("ACTION_LOGIN", 2);
		intent.putExtra("MAANPHAM", maAnPham);
		startActivity(intent);
	}

	// strips Vietnamese diacritics and replaces special characters with '-'
	public static String LocDauVaKTDacBiet(String str) {
		// Row 0 is never used as a source. Each row's characters are replaced one at a time with
		// String.replace, so 'Báo Mới!' becomes 'Bao-Moi-'. A null argument throws
		// NullPointerException.
		for (int i = 1; i < VietNamChar.length; i++) {
			for (int j = 0; j < VietNamChar[i].length(); j++) {
				str = str.replace(VietNamChar[i].charAt(j), VietNamChar[0]
						.charAt(i - 1));
			}
		}
		return str;
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (myPager != null) {
			// Saves the pager index in the units of the current layout; onCreate converts it for
			// the other layout.
			outState.putInt("vitri", myPager.getCurrentItem());
			Log.d("saveinstancestate",
					myPager.getCurrentItem() + "/" + myPager.getChildCount()
							+ "");
		}
	};

	/**
	 * Hands the downloaded page list to the next instance after a configuration change so it is
	 * not fetched again; the adapters are not stored.
	 */
	public ObjectSave onRetainNonConfigurationInstance() {
		ObjectSave obj = new ObjectSave();
		obj.setArrayPage(arrayPage);
		return obj;
	}

	/**
	 * Holder returned from onRetainNonConfigurationInstance; this activity sets only its
	 * arrayPage.
	 */
	private class ObjectSave {

		private ArrayList<Page> arrayPage;

		public MyPagerAdapter_Vertical getAdapter_vertical() {
			return adapter_vertical;
		}

		public void setAdapter_vertical(
				MyPagerAdapter_Vertical adapter_vertical) {
			this.adapter_vertical = adapter_vertical;
		}

		public MyPagerAdapter_Horizoltal getAdapter_horizoltal() {
			return adapter_horizoltal;
		}

		public void setAdapter_horizoltal(
				MyPagerAdapter_Horizoltal adapter_horizoltal) {
			this.adapter_horizoltal = adapter_horizoltal;
		}

		public ArrayList<Page> getArrayPage() {
			return arrayPage;
		}

		public void setArrayPage(ArrayList<Page> arrayPage) {
			this.arrayPage = arrayPage;
		}

		private MyPagerAdapter_Vertical adapter_vertical;
		private MyPagerAdapter_Horizoltal adapter_horizoltal;

	}

	/**
	 * Keeps only the most recent landscape task in task_horizoltal, which is the one onDestroy can
	 * cancel; the method synchronizes on the activity.
	 */
	private synchronized void setImageNgang(int position,
			final ScaleImageViewPreview image) {
		task_horizoltal = new SetImageTask_Ngang(image);
		task_horizoltal.execute(position);
	}

	private SetImageTask_Ngang task_horizoltal;

	/**
	 * Loads one portrait page and holds its target view weakly, so a discarded page view can be
	 * collected while the download runs.
	 */
	private class SetImageTask extends AsyncTask<Page, Void, Bitmap> {
		private final WeakReference<ScaleImageViewPreview> reference;

		public SetImageTask(final ScaleImageViewPreview image) {
			reference = new WeakReference<ScaleImageViewPreview>(image);
		}

		@Override
		protected Bitmap doInBackground(Page... params) {
			Bitmap b = null;
			// retry the download a few times before giving up
			for (int i = 0; i < 10 && !isCancelled(); i++) {
				// getBitmap returns null on any download or decode failure, including
				// out-of-memory, hence up to 10 attempts. Cancellation stops further attempts but
				// not an attempt already in progress.
				b = getBitmap(params[0]);
				if (b != null) {
					break;
				}
			}
			return b;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Nothing is set if the task was cancelled, the view was collected or every attempt
			// failed.
			if (!isCancelled()) {
				if (reference != null) {
					ScaleImageViewPreview image = reference.get();
					if (image != null && result != null) {
						image.setImageBitmap(result);
					}
				}
			}
		}
	}

	/**
	 * Landscape counterpart that builds a two-page spread for a pager position through
	 * combineImages.
	 */
	private class SetImageTask_Ngang extends AsyncTask<Integer, Void, Bitmap> {
		private final WeakReference<ScaleImageViewPreview> reference;
		private int position = 0;

		public SetImageTask_Ngang(final ScaleImageViewPreview image) {
			reference = new WeakReference<ScaleImageViewPreview>(image);
		}

		@Override
		protected Bitmap doInBackground(Integer... params) {
			position = params[0];
			Bitmap b = null;
			boolean isRun = false;
			if (!isRun) {
				// After an exception there is one retry, with a garbage-collection request in
				// between. Out-of-memory errors are already caught inside combineImages and give
				// null without a retry.
				try {
					if (!isCancelled()) {
						b = combineImages(params[0]);
					}
				} catch (Exception e) {
					Runtime.getRuntime().gc();
					e.printStackTrace();
					if (!isCancelled()) {
						b = combineImages(params[0]);
					}
				}
			}

			return b;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (!isCancelled()) {
				if (reference != null) {
					ScaleImageViewPreview image = reference.get();
					if (image != null && result != null) {
						image.setImageBitmap(result);
					}
				}
			}
		}
	}

	/**
	 * Downloads one page image and decodes it with the shared sample size. The response is wrapped
	 * in BufferedHttpEntity so its content can be read twice, once for bounds and once for pixels.
	 * Returns null for a null page or on any failure.
	 */
	private Bitmap getBitmap(final Page p) {
		Bitmap bitmap = null;

		if (p != null) {

				String urlStr = p.getFullUrl();

				try {
					// Backslashes in the stored URL are turned into slashes before parsing.
					URL url = new URL(urlStr.replace("\\", "/"));
					HttpGet httpRequest = null;
					try {
						httpRequest = new HttpGet(url.toURI());
					} catch (URISyntaxException e) {
						e.printStackTrace();
					}

						HttpClient httpclient = new DefaultHttpClient();
						HttpResponse response = httpclient
								.execute(httpRequest);

						HttpEntity entity = response.getEntity();
						BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(
								entity);
						InputStream is = bufHttpEntity.getContent();
						BitmapFactory.Options options;
						options = new BitmapFactory.Options();
						int width_tmp = 0, height_tmp = 0;
						// The bounds pass runs only while the shared scale is still 1, so the
						// first page that needs reduction fixes the sample size for all later
						// pages. If a page needs none, the pass repeats on the next download.
						if (scale == 1) {
							options.inJustDecodeBounds = true;
							BitmapFactory.decodeStream(is, null, options);

							width_tmp = options.outWidth;
							height_tmp = options.outHeight;

							float r = (float) height_tmp / width_tmp; // Ty le
																		// goc
							int reqWidth = (int) (widthImage * ScaleImageViewPreview.MAX_SCALE);
							int reqHeight = (int) (reqWidth * r);

							// Example: reqWidth 800 and a 1600x2400 page give r 1.5 and reqHeight
							// 1200. The page is taller than wide, so scale = round(1600/800) = 2.
							// Then 3,840,000 / 4 = 960,000 pixels is under the cap of 800*1200*2 =
							// 1,920,000, so the scale stays 2.
							if (height_tmp > reqHeight || width_tmp > reqWidth) {
								if (width_tmp > height_tmp) {
									scale = Math.round((float) height_tmp
											/ (float) reqHeight);
								} else {
									scale = Math.round((float) width_tmp
											/ (float) reqWidth);
								}

								float totalPixels = width_tmp * height_tmp;
								float totalReqPixelsCap = reqWidth * reqHeight
										* 2;

								// Raises the sample size until the decoded pixel count is at most
								// twice the requested area.
								while (totalPixels / (scale * scale) > totalReqPixelsCap) {
									scale++;
								}
							}

							// The bounds decode consumed the stream, so a fresh stream is taken
							// from the buffered entity.
							is.close();
							is = bufHttpEntity.getContent();
						}
						options.inJustDecodeBounds = false;
						options.inDither = false;// dither
						// RGB_565 uses two bytes per pixel, half of ARGB_8888, and inScaled false
						// keeps density scaling from enlarging the result.
						options.inSampleSize = scale;
						options.inScaled = false;
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						bitmap = BitmapFactory.decodeStream(is, null, options);
						is.close();

				} catch (OutOfMemoryError e) {
					// An out-of-memory error also leaves bitmap null, which lets callers retry.
					e.printStackTrace();
				} catch (ConnectTimeoutException e) {
					bitmap = null;
					e.printStackTrace();
				} catch (Exception e) {
					bitmap = null;
					e.printStackTrace();
				}

		}

		return bitmap;

	}

	
	/**
	 * Builds the bitmap for landscape item position on a canvas twice the width of the first
	 * decoded page. Item 0 puts page 0 on the right half with a black left half. With an even page
	 * count, the last item puts the last page on the left with a black right half. Any other item
	 * n draws pages 2n-1 and 2n side by side. Returns null if a needed page fails to load or
	 * memory runs out.
	 */
	public Bitmap combineImages(int position){
		Bitmap combinedImages=null;
		try {
			Page p = arrayPage.get(position);
		
			if(position==0){
				// first page alone on the right half
				Bitmap b = getBitmap(p);
				if (b != null) {
					combinedImages = Bitmap.createBitmap(b.getWidth() * 2, b.getHeight(),
							Bitmap.Config.RGB_565);
					Canvas comboImage = new Canvas(combinedImages);
					Rect rect = new Rect(0, 0, b.getWidth(), b.getHeight());
					paint.setColor(Color.BLACK);
					comboImage.drawRect(rect, paint);
					// The page is drawn at x equal to its own width, which places it in the right
					// half.
					comboImage.drawBitmap(b, b.getWidth(), 0f, null);
					b.recycle();
					b=null;
				}
			}else if(position==arrayPage.size()/2 && arrayPage.size()%2==0){
				// last page alone on the left half
				Page p1 = arrayPage.get(arrayPage.size()-1);
				// For 6 pages, item 3 shows only page 5.
				Bitmap b = getBitmap(p1);

				if (b != null) {
					combinedImages = Bitmap.createBitmap(b.getWidth() * 2, b.getHeight(),
								Bitmap.Config.RGB_565);
					Canvas comboImage = new Canvas(combinedImages);
					comboImage.drawBitmap(b, 0f, 0f, null);
					Rect rect = new Rect(b.getWidth(), 0, b.getWidth()*2, b.getHeight());
					paint.setColor(Color.BLACK);
					comboImage.drawRect(rect, paint);
					b.recycle();
					b=null;
				}
			}else{
				Log.d("mytag", "phuong....giua=== "+position);
				// For 6 pages, item 2 joins pages 3 and 4. For 5 pages the last item, 2, also
				// joins pages 3 and 4, so odd counts end on a full pair.
				Page p1 = arrayPage.get( position * 2 - 1);
				Bitmap image1 = getBitmap(p1);
				if(image1!=null){
					int w=image1.getWidth()*2;
					int h=image1.getHeight();
					// The canvas size comes from the left page only; the right page is drawn at
					// half the width whatever its own size.
					combinedImages = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
					Canvas comboImage =new Canvas(combinedImages);
					comboImage.drawBitmap(image1, 0f, 0f, null);
					// Each page bitmap is recycled right after drawing, so only one source page
					// plus the combined bitmap is held at a time.
					image1.recycle();
					image1=null;
		
					Page p2 = arrayPage.get(position * 2);
					Bitmap image2 = getBitmap(p2);
					if(image2!=null){
						comboImage.drawBitmap(image2, w/2, 0f, null);
						image2.recycle();
						image2=null;
					}else{
						// A spread whose right page fails to load is dropped entirely rather than
						// shown half-filled.
						combinedImages=null;
					}
				}else{
					combinedImages=null;
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			Runtime.getRuntime().gc();
			combinedImages = null;
		}

		return combinedImages;

	}
	
	/**
	 * Uses the same two-pass download and decode as getBitmap, but sizes for the given width and
	 * computes its own sample size on every call. An empty URL returns null without a request.
	 */
	private Bitmap getBitmapThongBao(final String url, final int width) {
		Bitmap bitmap = null;
		boolean urlEmpty = url.equals("");

		try {
			if (!urlEmpty) {
					URL url2 = new URL(url.replace("\\", "/"));
					HttpGet httpRequest = null;
					try {
						httpRequest = new HttpGet(url2.toURI());
					} catch (URISyntaxException e) {
						e.printStackTrace();
					}

						HttpClient httpclient = new DefaultHttpClient();
						HttpResponse response = httpclient
								.execute(httpRequest);

						HttpEntity entity = response.getEntity();
						BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(
								entity);
						InputStream is = bufHttpEntity.getContent();
						BitmapFactory.Options options;
						options = new BitmapFactory.Options();
						int width_tmp = 0, height_tmp = 0, scale = 1;

						options.inJustDecodeBounds = true;
						BitmapFactory.decodeStream(is, null, options);
						width_tmp = options.outWidth;
						height_tmp = options.outHeight;

						float r = (float) height_tmp / width_tmp; // Ty le goc
						int reqWidth = width;
						int reqHeight = (int) (reqWidth * r);

						if (height_tmp > reqHeight || width_tmp > reqWidth) {
							if (width_tmp > height_tmp) {
								scale = Math.round((float) height_tmp
										/ (float) reqHeight);
							} else {
								scale = Math.round((float) width_tmp
										/ (float) reqWidth);
							}

							float totalPixels = width_tmp * height_tmp;
							float totalReqPixelsCap = reqWidth * reqHeight * 2;

							while (totalPixels / (scale * scale) > totalReqPixelsCap) {
								scale++;
							}
						}

						// Fresh options for the pixel decode; the sample size follows the same
						// rule as in getBitmap.
						options = new BitmapFactory.Options();
						options.inJustDecodeBounds = false;
						options.inDither = false;// not dither
						options.inSampleSize = scale;

						options.inScaled = false;

						options.inPreferredConfig = Bitmap.Config.RGB_565;

						is.close();

						is = bufHttpEntity.getContent();
						bitmap = BitmapFactory.decodeStream(is, null, options);
						is.close();

				}

			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				bitmap = null;
				e.printStackTrace();
			} catch (Exception e) {
				bitmap = null;
				e.printStackTrace();
			}

		return bitmap;

	}

	private boolean checkInternetConnection() {
		return MyUtils.checkInternetConnection(context);
	}

	/**
	 * Portrait: shows the text buttons when the current page has related articles. A single
	 * article opens directly; several are copied into the shared Cache list and a list screen
	 * opens.
	 */
	private void showButtonText_Verticle() {
		if (arrayPage.size() > 0) {
			p = null;
			p = arrayPage.get(myPager.getCurrentItem());
			Articles[] articles = p.getBaiVietLienQuan();
			if (articles != null && articles.length > 0) {
				if (btnShowText != null) {
					btnShowText.setVisibility(View.VISIBLE);
					btnShowText.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The click reads the articles captured when this listener was set.
							if (articles.length != 1) {
								ArrayList<Articles> listArticles = Cache.getListArticles();
								if (listArticles.size() > 0) {
									// The shared list is emptied before refilling, so articles
									// from earlier pages do not remain.
									listArticles.clear();
								}
								for (int i = 0; i < articles.length; i++) {
									listArticles.add(articles[i]);
								}
								Cache.setListArticles(listArticles);
								Intent intent = new Intent(PreViewActivity.this,
										ListTextActivity.class);
								intent.putExtra("tenAnPham", tenAnPham);
								startActivity(intent);
							} else {
								Intent intent = new Intent(PreViewActivity.this,
										NewViewTextForSwipeActivity.class);
								// The single article's content is read from p at click time, which
								// is the page set by the most recent page change.
								intent.putExtra("noidung", p
										.getBaiVietLienQuan()[0].getNoiDung());
								intent.putExtra("tenAnPham", tenAnPham);
								startActivity(intent);
							}
						}
					});
				}
				btnFooterText.setVisibility(View.VISIBLE);
				btnFooterText.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (articles.length != 1) {
							ArrayList<Articles> listArticles = Cache.getListArticles();
							if (listArticles.size() > 0) {
								listArticles.clear();
							}
							for (int i = 0; i < articles.length; i++) {
								listArticles.add(articles[i]);
							}
							Cache.setListArticles(listArticles);
							Intent intent = new Intent(PreViewActivity.this,
									ListTextActivity.class);
							intent.putExtra("tenAnPham", tenAnPham);
							startActivity(intent);
						} else {
							Intent intent = new Intent(PreViewActivity.this,
									NewViewTextForSwipeActivity.class);
							intent.putExtra("noidung", p
									.getBaiVietLienQuan()[0].getNoiDung());
							intent.putExtra("tenAnPham", tenAnPham);
							startActivity(intent);
						}
					}
				});
			} else {
				btnFooterText.setVisibility(View.INVISIBLE);
				if (btnShowText != null) {
					btnShowText.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			btnFooterText.setVisibility(View.INVISIBLE);
			if (btnShowText != null) {
				btnShowText.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Landscape: gathers related articles from the page or pages in the current spread, using the
	 * same position-to-page mapping as combineImages. Both text buttons are shown only when at
	 * least one article is found. The listeners act on that list: one article opens directly,
	 * several go through Cache to the list screen, and none does nothing.
	 */
	private void showButtonText_Horizoltal() {
		p = null;
		p1 = null;
		p2 = null;
		final ArrayList<Articles> listArticles = new ArrayList<Articles>();
		final int position = myPager.getCurrentItem();

		if (arrayPage.size() > 0) {
			if (arrayPage.size() % 2 == 0) {// size chan
				if (position == 0) {
					p = arrayPage.get(0);
					if (p != null && p.getBaiVietLienQuan() != null && p.getBaiVietLienQuan().length > 0) {
						if (btnShowText != null) {
							btnShowText.setVisibility(View.VISIBLE);
						}
						btnFooterText.setVisibility(View.VISIBLE);
						for (int i = 0; i < p.getBaiVietLienQuan().length; i++) {
							listArticles.add(p.getBaiVietLienQuan()[i]);
						}
					} else {
						if (btnShowText != null) {
							btnShowText.setVisibility(View.INVISIBLE);
						}
						btnFooterText.setVisibility(View.INVISIBLE);
					}
				} else if (position == myPager.getAdapter().getCount() - 1) {
					// With an even count, the last item holds only the last page.
					p = arrayPage.get(arrayPage.size() - 1);
					if (p != null && p.getBaiVietLienQuan() != null && p.getBaiVietLienQuan().length > 0) {
						if (btnShowText != null) {
							btnShowText.setVisibility(View.VISIBLE);
						}
						btnFooterText.setVisibility(View.VISIBLE);
						for (int i = 0; i < p.getBaiVietLienQuan().length; i++) {
							listArticles.add(p.getBaiVietLienQuan()[i]);
						}
					} else {
						if (btnShowText != null) {
							btnShowText.setVisibility(View.INVISIBLE);
						}
						btnFooterText.setVisibility(View.INVISIBLE);
					}
				} else {// o giua`
					// Middle item n covers pages 2n-1 and 2n, and articles from both are merged
					// with the left page first.
					p1 = arrayPage.get(position * 2 - 1);
					p2 = arrayPage.get(position * 2);

					if (p1 != null && p1.getBaiVietLienQuan() != null && p1.getBaiVietLienQuan().length > 0) {
						for (int i = 0; i < p1.getBaiVietLienQuan().length; i++) {
							listArticles.add(p1.getBaiVietLienQuan()[i]);
						}
					}
					if (p2 != null && p2.getBaiVietLienQuan() != null && p2.getBaiVietLienQuan().length > 0) {
						for (int i = 0; i < p2.getBaiVietLienQuan().length; i++) {
							listArticles.add(p2.getBaiVietLienQuan()[i]);
						}
					}

					if (listArticles.size() > 0) {
						if (btnShowText != null) {
							btnShowText.setVisibility(View.VISIBLE);
						}
						btnFooterText.setVisibility(View.VISIBLE);
					}

					else {
						if (btnShowText != null) {
							btnShowText.setVisibility(View.INVISIBLE);
						}
						btnFooterText.setVisibility(View.INVISIBLE);
					}
				}

			} else {
				if (position == 0) {
					p = arrayPage.get(0);
					if (p != null && p.getBaiVietLienQuan() != null && p.getBaiVietLienQuan().length > 0) {
						if (btnShowText != null) {
							btnShowText.setVisibility(View.VISIBLE);
						}
						btnFooterText.setVisibility(View.VISIBLE);
						for (int i = 0; i < p.getBaiVietLienQuan().length; i++) {
							listArticles.add(p.getBaiVietLienQuan()[i]);
						}
					} else {
						if (btnShowText != null) {
							btnShowText.setVisibility(View.INVISIBLE);
						}
						btnFooterText.setVisibility(View.INVISIBLE);
					}
				} else {
					// With an odd count, every item after 0 is a full pair, including the last.
					p1 = arrayPage.get(position * 2 - 1);
					p2 = arrayPage.get(position * 2);

					if (p1 != null && p1.getBaiVietLienQuan() != null && p1.getBaiVietLienQuan().length > 0) {
						for (int i = 0; i < p1.getBaiVietLienQuan().length; i++) {
							listArticles.add(p1.getBaiVietLienQuan()[i]);
						}
					}
					if (p2 != null && p2.getBaiVietLienQuan() != null && p2.getBaiVietLienQuan().length > 0) {
						for (int i = 0; i < p2.getBaiVietLienQuan().length; i++) {
							listArticles.add(p2.getBaiVietLienQuan()[i]);
						}
					}

					if (listArticles.size() > 0) {
						if (btnShowText != null) {
							btnShowText.setVisibility(View.VISIBLE);
						}
						btnFooterText.setVisibility(View.VISIBLE);
					} else {
						if (btnShowText != null) {
							btnShowText.setVisibility(View.INVISIBLE);
						}
						btnFooterText.setVisibility(View.INVISIBLE);
					}
				}
			}
			if (btnShowText != null) {
				btnShowText.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listArticles.size() == 1) {
							Intent intent = new Intent(PreViewActivity.this,
									NewViewTextForSwipeActivity.class);
							intent.putExtra("noidung", listArticles
									.get(0).getNoiDung());
							intent.putExtra("tenAnPham", tenAnPham);
							startActivity(intent);
						} else if (listArticles.size() > 1) {
							// Unlike the portrait path, the shared Cache list is not cleared
							// first; this method's own list is passed in.
							Cache.setListArticles(listArticles);
							Intent intent = new Intent(PreViewActivity.this,
									ListTextActivity.class);
							intent.putExtra("tenAnPham", tenAnPham);
							startActivity(intent);
						}
					}
				});
			}

			btnFooterText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listArticles.size() == 1) {
						Intent intent = new Intent(PreViewActivity.this,
								NewViewTextForSwipeActivity.class);
						intent.putExtra("noidung", listArticles
								.get(0).getNoiDung());
						intent.putExtra("tenAnPham", tenAnPham);
						startActivity(intent);
					} else if (listArticles.size() > 1) {
						Cache.setListArticles(listArticles);
						Intent intent = new Intent(PreViewActivity.this,
								ListTextActivity.class);
						intent.putExtra("tenAnPham", tenAnPham);
						startActivity(intent);
					}
				}
			});

		} else {
			btnFooterText.setVisibility(View.INVISIBLE);
			if (btnShowText != null) {
				btnShowText.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Drives auto-hide of the thumbnail strip: a press cancels any pending hide, and a release
	 * schedules one TIMEOUT later. Returning false leaves the gallery's own touch handling in
	 * place.
	 */
	OnTouchListener touchCancel = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				try {
					handler.removeCallbacks(runnable);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.d("TOUCH", "DOWN...");
			break;
			case MotionEvent.ACTION_UP:
				Log.d("TOUCH", "UP...");
				
				hideToolBar();

			break;
			case MotionEvent.ACTION_MOVE:
				Log.d("TOUCH", "MOVE...");
			break;
			case MotionEvent.ACTION_CANCEL:
				Log.d("TOUCH", "CANCEL...");
			break;
			case MotionEvent.ACTION_OUTSIDE:
				Log.d("TOUCH", "OUTSIDE...");
			break;
			}

			return false;
		}
	};

	private Handler handler = new Handler();
	/**
	 * Hides the thumbnail strip with the hide animation if it is still visible when the delay
	 * ends.
	 */
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			if (PreViewActivity.bottom_Thumb.getVisibility() == View.VISIBLE) {
				PreViewActivity.bottom_Thumb
						.setAnimation(AnimationUtils.loadAnimation(
								getApplicationContext(), R.anim.hide_toolbar));
				PreViewActivity.bottom_Thumb.setVisibility(View.INVISIBLE);
			}
		}
	};
	
	/**
	 * Each call queues another hide. The ACTION_DOWN case in touchCancel and onKeyDown remove
	 * every queued copy through removeCallbacks.
	 */
	private void hideToolBar(){
		try {
			handler.postDelayed(runnable, TIMEOUT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On screens other than the largest type, the menu key hides header and footer if shown and
	 * toggles the thumbnail strip, and the event is consumed. Other keys and screen types go to
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_MENU)
				&& sp.getInt("typeScreen", 0) != Cache.BIGGER_7_INCH) {
			try {
				// Cancels any pending auto-hide so it cannot hide the strip right after it is
				// reopened.
				handler.removeCallbacks(runnable);
				if (isShowHeaderFooter) {
					isShowHeaderFooter = !isShowHeaderFooter;
					header.setAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.hide_toolbar));
					header.setVisibility(View.INVISIBLE);
					if (footer != null) {
						footer.setAnimation(AnimationUtils.loadAnimation(
								getApplicationContext(), R.anim.hide_toolbar));
						footer.setVisibility(View.INVISIBLE);
					}
				}

				if (bottom_Thumb.getVisibility() == View.VISIBLE) {
					bottom_Thumb.setAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.hide_toolbar));
					bottom_Thumb.setVisibility(View.INVISIBLE);
				} else {
					bottom_Thumb.setAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.show_toolbar));
					bottom_Thumb.setVisibility(View.VISIBLE);
					// Defers the gallery selection as in the page listener, so the reopened strip
					// lands on the current item.
					new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... params) {
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							try {
								myThumbGallery
										.setSelection(myPager.getCurrentItem());
							} catch (Exception e) {
								e.printStackTrace();
							}
						};

					}.execute();

					hideToolBar();
					
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * One item per spread: page 0 alone, then pairs of pages.
	 */
	public class MyPagerAdapter_Horizoltal extends PagerAdapter {

		@Override
		public int getCount() {
			// For 6 pages, 6/2+1 = 4 items (0, 1-2, 3-4, 5). For 5 pages, 3 items (0, 1-2, 3-4).
			// An empty list gives 0, so the pager shows nothing.
			if (arrayPage.size() > 0) {
				// two pages per item, first and last page shown alone
				return arrayPage.size() / 2 + 1;
			} else {
				return 0;
			}
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			View view = collection;
			try {
				view = (View) inflater.inflate(
						R.layout.layout_show_item_preview, null);
				// The shared image field is overwritten for each item, but the task started next
				// keeps its own reference to this item's view.
				image = (ScaleImageViewPreview) view.findViewById(R.id.imageShowPreview);
				Log.d("MyTag", "position="+position);
				// The spread is set later on the UI thread; until then the item shows an empty
				// image view.
				setImageNgang(position, image);
				((ViewPager) collection).addView(view, 0);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Returns the inflated view as the item key, which isViewFromObject matches by
			// identity; if inflation fails, the container itself is returned.
			return view;
		}

		/**
		 * Removes only the view; an image task started for it keeps running and skips setting its
		 * result if the view has been collected.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((View) object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved; the pager position is saved separately in
			// onSaveInstanceState.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * Portrait adapter: one item per page, each loaded by its own SetImageTask.
	 */
	public class MyPagerAdapter_Vertical extends PagerAdapter {
		/**
		 * Holds only the most recently started portrait task.
		 */
		private SetImageTask task_vert;

		@Override
		public int getCount() {
			return arrayPage.size();
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			View view = collection;
			try {
				view = (View) inflater.inflate(
						R.layout.layout_show_item_preview, null);
				image = (ScaleImageViewPreview) view.findViewById(R.id.imageShowPreview);
				Page p = arrayPage.get(position);
				task_vert = new SetImageTask(image);
				task_vert.execute(p);
				((ViewPager) collection).addView(view, 0);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return view;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((View) object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}
	}

	/**
	 * Builds the end-of-preview dialog on the UI thread, loads the cover image in the background
	 * unless bitmapTB already holds it, then shows the dialog.
	 */
	private class ShowThongBaoTask extends AsyncTask<Void, Void, Bitmap> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog needs the publication info loaded in onCreate; without it no dialog is
			// made and onPostExecute shows nothing.
			if (anpham == null)
				return;
			alert = new Dialog(PreViewActivity.this,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			alert.setContentView(R.layout.layout_explore_thongbao);
			alert.setTitle("Thông báo");

			linearTB = (LinearLayout) alert
					.findViewById(R.id.linearExploreTB);
			txtThongBao = (TextView) alert
					.findViewById(R.id.txtThongBao);
			imageTB = (ImageView) alert
					.findViewById(R.id.imageExploreTB);
			txtTenAnPham = (TextView) alert
					.findViewById(R.id.tenAnPhamExploreText);
			txtKyPhatHanh = (TextView) alert
					.findViewById(R.id.kyPhatHanhExploreText);
			btnMuaNgay = (Button) alert.findViewById(R.id.btnMuaNgay);
			btnThemVaoThuVien = (Button) alert
					.findViewById(R.id.btnThemVaoThuVien);
			btn02 = (Button) alert.findViewById(R.id.btnCancel);

			// A background alpha of 150 out of 255 keeps the panel partly transparent.
			linearTB.getBackground().setAlpha(150);

			txtThongBao.setText(getResources().getString(
					R.string.banDangXemPreview));
			txtTenAnPham.setText(anpham.getTenLoaiAnPham());
			txtKyPhatHanh.setText(anpham.getTenAnPham());

			// Values other than 0 or 1 leave both buttons as the layout defines them.
			if (isSaleOnline == 0) {
				btnMuaNgay.setVisibility(View.GONE);
				btnThemVaoThuVien.setVisibility(View.VISIBLE);
			} else if (isSaleOnline == 1) {
				btnMuaNgay.setVisibility(View.VISIBLE);
				btnThemVaoThuVien.setVisibility(View.GONE);
			}

			btnMuaNgay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The buy path requires login first, then depends on the fromActivity extra.
					// From the explore or featured screens it broadcasts 'finish.order' and opens
					// the order screen for this publication; the explore path also requires
					// isSaleOnline 1. From the order screen it only closes this preview, and any
					// other value does nothing.
					if (sp.getBoolean("isLogin", false)) {
						if (fromActivity.equals(ExploreActivity.class.getSimpleName())) {
							if (isSaleOnline == 1) {
								Intent intent = new Intent("finish.order");
								sendBroadcast(intent);

								intent = new Intent(PreViewActivity.this,
										OrderActivity.class);
								intent.putExtra("MAANPHAM",
										anpham.getMaAnPham());
								startActivity(intent);
							}
						} else if (fromActivity.equals(ChuyenMucNoiBatActivity.class
								.getSimpleName())) {

							Intent intent = new Intent("finish.order");
							sendBroadcast(intent);

							intent = new Intent(PreViewActivity.this,
									OrderActivity.class);
							intent.putExtra("MAANPHAM",
									anpham.getMaAnPham());
							startActivity(intent);
						} else if (fromActivity.equals(OrderActivity.class
								.getSimpleName())) {
							finish();
						}
					} else {
						requestLogin();

					}
				}
			});

			// When logged in, opens the order screen and closes both the dialog and the preview;
			// otherwise asks for login.
			btnThemVaoThuVien.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (sp.getBoolean("isLogin", false)) {

						Intent intent = new Intent(PreViewActivity.this,
								OrderActivity.class);
						intent.putExtra("MAANPHAM", anpham.getMaAnPham());
						startActivity(intent);
						alert.cancel();
						finish();
					} else {
						requestLogin();
					}
				}
			});

			btn02.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alert.cancel();
				}
			});
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			// Reuses the cover fetched by KhoiTaoTask and fetches it again only if that attempt
			// left bitmapTB null and a connection is present. This runs even when onPreExecute
			// built no dialog.
			if (bitmapTB == null && anpham != null
					&& MyUtils.checkInternetConnection(context)) {
				bitmapTB = getBitmapThongBao(
						anpham.getHinhDaiDien(), widthImageThongBao);
			}

			return bitmapTB;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// A non-null result implies anpham was present, so imageTB was found in onPreExecute.
			if (result != null) {
				imageTB.setImageBitmap(result);
			}
			if (alert != null) {
				try {
					alert.show();
				} catch (WindowManager.BadTokenException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Startup loader: shows a progress dialog, fetches pages and the cover image off the UI
	 * thread, then installs the orientation's adapter, page label and thumbnail gallery and
	 * dismisses the dialog.
	 */
	private class KhoiTaoTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = MyProgressDialog.show(PreViewActivity.this, "","");
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Without a connection nothing is loaded: arrayPage stays empty, size stays 0 and the
			// adapters report no items.
			if (checkInternetConnection()) {
				// The preview length requested from the service is fixed at 5 here, whatever the
				// publication info said.
				pagePreview = 5;
				if (obj != null) {
					// Reuses the pages retained from the previous instance after a configuration
					// change.
					arrayPage = obj.getArrayPage();
				} else {
					arrayPage = services.khoiTaoArrayPagePreView(maAnPham, pagePreview, sp.getInt("userID", 0));
				}
				if (anpham != null) {
					bitmapTB = getBitmapThongBao(anpham.getHinhDaiDien(), widthImageThongBao);
				}

				size = arrayPage.size();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (orientation != Surface.ROTATION_0 && orientation != Surface.ROTATION_180) {
				adapter_horizoltal = new MyPagerAdapter_Horizoltal();
			} else {
				adapter_vertical = new MyPagerAdapter_Vertical();
			}

			if (myPager != null) {

				if (orientation != Surface.ROTATION_0 && orientation != Surface.ROTATION_180) {
					myPager.setAdapter(adapter_horizoltal);
				} else {
					myPager.setAdapter(adapter_vertical);
				}

				// Applies the restored index, which onCreate already converted to this layout's
				// units.
				myPager.setCurrentItem(vitri);
			}

			if (txtPageNo != null) {
				// The next page change replaces this with the orientation-specific label.
				txtPageNo.setText((vitri + 1) + "/" + size);
			}

			// The thumbnail gallery is set up on every screen type except the smallest.
			if (sp.getInt("typeScreen", 0) != Cache.SMALLER_7_INCH) {
				if (arrayPage.size() > 0) {
					if (orientation != Surface.ROTATION_0 && orientation != Surface.ROTATION_180) {
						try {
							gallery_horizoltal = new MyGalleryHorizontalAdapter_Online(
									PreViewActivity.this, arrayPage);
							if (myThumbGallery != null) {
								myThumbGallery.setAdapter(gallery_horizoltal);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						try {
							gallery_vertical = new MyGalleryAdapter_Online(
									PreViewActivity.this, arrayPage);
							myThumbGallery.setAdapter(gallery_vertical);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				if (myThumbGallery != null) {
					if (orientation != Surface.ROTATION_0 && orientation != Surface.ROTATION_180) {
						// Landscape thumbnails get 10 dp of spacing, converted with the display
						// density; portrait thumbnails get none.
						int spacing = (int) (10 * density);

						myThumbGallery.setSpacing(spacing);
					} else {
						int spacing = (int) (0 * density);

						myThumbGallery.setSpacing(spacing);
					}

					myThumbGallery
							.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									try {
										if (myPager.ismFakeDragging()) {
											myPager.endFakeDrag();
										}
										myPager.setCurrentItem(position, true);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});

					// Touches on the gallery reset the auto-hide timer.
					myThumbGallery.setOnTouchListener(touchCancel);
				}

			}

			// Dismissed last, whether or not loading succeeded.
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;

			}
		}
	}

	/**
	 * Registers a receiver that closes this preview on 'finish.preview' or 'finish.shop'. A
	 * receiver from an earlier resume is unregistered first, so repeated resumes keep a single
	 * registration.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(receiverFinish != null){
			unregisterReceiver(receiverFinish);
		}
		receiverFinish = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				
				if(action.equals("finish.preview") || action.equals("finish.shop")){
					finish();
				}
				
			}
		};
		
		IntentFilter filter = new IntentFilter("finish.shop");
		filter.addAction("finish.preview");
		registerReceiver(receiverFinish, filter);
	}
	
	/**
	 * Unregisters the receiver, dismisses both dialogs, clears the static pager and gallery
	 * references, and cancels the unfinished startup task and the latest landscape image task.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(receiverFinish != null){
			unregisterReceiver(receiverFinish);
		}
		
		obj = null;
		if (alert != null) {
			alert.dismiss();
			alert = null;
		}
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

		if (myPager != null) {
			// Views are removed before the static reference is cleared, so the pager no longer
			// holds the page views.
			myPager.removeAllViewsInLayout();
			myPager.removeAllViews();
			myPager = null;
		}

		adapter_horizoltal = null;
		adapter_vertical = null;
		myThumbGallery = null;
		gallery_horizoltal = null;
		gallery_vertical = null;
		if (task_horizoltal != null) {
			if (task_horizoltal.getStatus() != AsyncTask.Status.FINISHED)
				task_horizoltal.cancel(true);
			task_horizoltal = null;
		}

		if (task != null) {
			if (task.getStatus() != AsyncTask.Status.FINISHED)
				task.cancel(true);
		}
	}

	/**
	 * Created in onResume and null until the first resume.
	 */
	private BroadcastReceiver receiverFinish = null;
}
