/*
 * Shows the detail page of one publication issue. From there the user can add it to their library,
 * buy it through a local-currency payment screen or through PayPal, preview it, or open another
 * issue of the same series from a thumbnail grid. onCreate works out the issue id from the
 * MAANPHAM extra, or from the latest issue reported by the web service when that id is 0. InitTask
 * then loads the issue from the local database or the service, sizes the images, builds the UI
 * through initUI and starts LoadCacKyKhacTask to fill the grid. The field ap holds the issue on
 * display and isExit records whether it came from the local saved table; InitTask, ClickTask and
 * onItemGalleryClick rewrite both, and the click handlers read them. One receiver, alive from
 * onCreate to onDestroy, takes payment results and close requests, while two Handlers repeatedly
 * toggle an ad banner and auto-hide the footer menu.
 */
package fensatec.android.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import fensatec.android.MyListActivity;
import fensatec.android.cache.Cache;
import fensatec.android.database.Database;
import fensatec.android.login.LoginActivity;
import fensatec.android.objects.AnPhamBrataRen;
import fensatec.android.show.PreViewActivity;
import fensatec.android.utils.MyUtils;
import fensatec.android.utils.SetImageOnline;
import fensatec.android.utils.SetImageOnline_One_Image;
import fensatec.android.utils.WebServices;
import fensatec.android.widgets.MyProgressDialog;
import fensatec.android.widgets.ScrollableGridView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.RejectedExecutionException;

import brataren.android.mobilereview.R;

public class OrderActivity extends Activity {

	/**
	 * Tag for the log line written after a purchase is saved locally.
	 */
	private static final String TAG = OrderActivity.class.getSimpleName();

	private Context context = this;
	private Activity activity = this;
	/**
	 * Issue currently on display; it stays null until InitTask or ClickTask supplies one, and
	 * initUI wires its click handlers only when it is non-null.
	 */
	private AnPhamBrataRen ap = null;
	private Database db;
	private SharedPreferences sp;
	/**
	 * Set true in onStart and false in onDestroy, so other screens can read whether an instance of
	 * this activity is alive.
	 */
	public static boolean isExist = false;
	/**
	 * Kept so a new InitTask starts only after the previous one has FINISHED, and so ClickTask can
	 * cancel one still running.
	 */
	private InitTask initTask = null;
	/**
	 * True when the current issue was found in the user's local saved table. That makes initUI
	 * show the add/open button instead of prices, and makes onItemGalleryClick open the reader
	 * directly.
	 */
	boolean isExit = false; // mặc định là chưa tải

	// UI
	private LayoutInflater inflater;
	private ScrollView scrollViewMain;
	private TextView txtCacKyKhac;
	private ImageView imgLogo;
	private LinearLayout layoutQuangCao;
	private ImageView imageQuangCao;
	private LinearLayout linearMenuTop;
	private ImageView imageThuVien;
	private ImageView imageTienIch;
	private TextView txtMuaTronBo;
	private ImageView imgCover;
	private ImageView imgAbove;
	private TextView txtTen;
	private TextView txtKy;
	private LinearLayout linearMua;
	private LinearLayout linearThemVaoTruyenCuaToi;
	private Button btnAddToLibrary;
	private Button btnGia_USD_1;
	private Button btnGia_VND_1;
	private Button btnGia_USD_2;
	private Button btnGia_VND_2;
	private Button btnPreview;
	private Button btnTienIch;
	private Button btnThuVien;

	// grid view
	private ScrollableGridView grid;
	/**
	 * The adapter reads arrayAnPham directly, so replacing that list and calling
	 * notifyDataSetChanged is enough to refresh the grid.
	 */
	private CacKyKhacAdapter adapter;

	/**
	 * Issue id from the MAANPHAM extra; 0 means no id was passed, which triggers the lookup of the
	 * latest issue in onCreate.
	 */
	private int maAnPham;

	// image
	private SetImageOnline_One_Image setImageLarge;
	/**
	 * Both image loaders are created in InitTask.onPostExecute with the computed widths, before
	 * initUI runs and before the grid receives any items.
	 */
	private SetImageOnline setImageSmall;
	/**
	 * Raw display size captured once in onCreate; every size below is derived from these two
	 * values and the screen type stored in preferences.
	 */
	private int widthScreen;
	private int heightScreen;
	private int orientation;
	/**
	 * Cover size is set by initSizeImage. widthSmall is set in onCreate, while heightSmall stays 0
	 * until initSizeImage has run.
	 */
	private int widthLarge;
	private int heightLarge;
	private int widthSmall;
	private int heightSmall;

	/**
	 * Other issues of the same series, in grid order; the item click listener indexes it with the
	 * clicked position.
	 */
	private ArrayList<AnPhamBrataRen> arrayAnPham = new ArrayList<AnPhamBrataRen>();
	private WebServices services;
	private LoadCacKyKhacTask loadCacKyKhac;
	/**
	 * At most one ClickTask runs at a time; taps while one is running are ignored.
	 */
	private ClickTask click = null;

	// Buy 1 An Pham
	private int orderID = -1;
	/**
	 * PayPalTask stores its order id in orderID; -1 means no order is waiting for a payment
	 * result.
	 */
	private PayPalTask task = null;
	/**
	 * Progress dialog shared with PayPalTask; the other tasks keep their own dialog field.
	 */
	private MyProgressDialog dialog = null;
	private LinearLayout linearMuaTronBo;
	/**
	 * Written by PayPalTask in the background and read in its onPostExecute; an empty string means
	 * there is no checkout to launch.
	 */
	private String url = "";

	private BroadcastReceiver receiver = null;

	// add to library
	private AddToLibraryTask addToLibraryTask;

	/**
	 * Broadcast actions handled by the receiver registered in registerReceiver.
	 */
	public static final String ACTION_PAYPAL_CASH_SUCCESS = "finish.thanhtoan";
	public static final String ACTION_FINISH_ACTIVITY = "FINISH_ORDER_ACTIVITY";
	public static final String ACTION_LOGIN = "ACTION_LOGIN";
	/**
	 * Codes passed to LoginActivity under the ACTION_LOGIN key to tell it which action started the
	 * login.
	 */
	public static final int ACTION_GO_TO_LIBRARY = 1;
	public static final int ACTION_BUY = 2;
	/**
	 * Per-user image folder prepared in onCreate.
	 */
	private File cacheDir; 
	private LinearLayout linearMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The same preferences file supplies userID (0 when not logged in) and typeScreen for
		// every branch below.
		sp = getSharedPreferences("MyFileRef", Context.MODE_PRIVATE);
		widthScreen = getWindowManager().getDefaultDisplay().getWidth();
		heightScreen = getWindowManager().getDefaultDisplay().getHeight();
		// "ROTATION_0" hoặc "ROTATION_180" là màn hình 480*800 hoặc
		// 720*1280
		// "ROTATION_90" hoặc "ROTATION_270" là màn hình 800*480 hoặc
		// 1280*720
		orientation = getWindowManager().getDefaultDisplay().getOrientation();
		// From here on, the value used is the one Cache.changeOrientation derives from width and
		// height; every layout branch compares it with the Surface rotation constants.
		orientation = Cache.changeOrientation(widthScreen, heightScreen);

		services = new WebServices(context);
		// Registered before any task starts and unregistered in onDestroy, so payment and finish
		// broadcasts are handled for the whole life of the activity, including while the payment
		// screen is in front.
		registerReceiver();

		db = Database.getInstance(OrderActivity.this);
		// Builds <external pictures>/<userID>/Images_AnPham, creating each level that is missing;
		// a user who is not logged in gets the folder named 0.
		cacheDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
				sp.getInt("userID", 0) + "");
		if (!cacheDir.exists())
			cacheDir.mkdirs();
		cacheDir = new File(cacheDir, "Images_AnPham");
		if (!cacheDir.exists())
			cacheDir.mkdirs();

		// Broadcasts the "finish.preview" action to any component registered for it as this screen
		// opens.
		Intent intent = new Intent("finish.preview");
		sendBroadcast(intent);

		// If the library list screen has a live instance, finishing simply returns to it;
		// otherwise the user is asked whether to leave the app.
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MyListActivity.isExist) {
					finish();
				} else {
					thoat();
				}
			}
		});

		scrollViewMain = (ScrollView) findViewById(R.id.scrollViewMain);
		txtCacKyKhac = (TextView) findViewById(R.id.txtCacKyKhac);
		imgLogo = (ImageView) findViewById(R.id.imgLogo);
		layoutQuangCao = (LinearLayout) findViewById(R.id.layoutQuangCao);
		imageQuangCao = (ImageView) findViewById(R.id.imageQuangCao);
		layoutQuangCao.setVisibility(View.INVISIBLE);
		linearMenu = (LinearLayout) findViewById(R.id.linear_footer);
		linearMenuTop = (LinearLayout) findViewById(R.id.linearMenuTop);
		imageThuVien = (ImageView) findViewById(R.id.imageThuVien);
		imageTienIch = (ImageView) findViewById(R.id.imageTienIch);
		btnTienIch = (Button) findViewById(R.id.btnTienIch);
		btnThuVien = (Button) findViewById(R.id.btnThuVien);
		linearMuaTronBo = (LinearLayout) findViewById(R.id.linearMuaTronBo);
		linearMuaTronBo.setVisibility(View.GONE);
		imgCover = (ImageView) findViewById(R.id.imgCover);
		imgAbove = (ImageView) findViewById(R.id.imgAbove);
		txtTen = (TextView) findViewById(R.id.txtTen);
		txtKy = (TextView) findViewById(R.id.txtKy);
		txtMuaTronBo = (TextView) findViewById(R.id.txtMuaTronBo);
		grid = (ScrollableGridView) findViewById(R.id.grid);

		linearMua = (LinearLayout) findViewById(R.id.linearMua);
		linearMua.setVisibility(View.GONE);
		linearThemVaoTruyenCuaToi = (LinearLayout) findViewById(R.id.linearThemVaoTruyenCuaToi);
		btnAddToLibrary = (Button) findViewById(R.id.btnXem);
		btnGia_USD_1 = (Button) findViewById(R.id.btnGia_USD_1);
		btnGia_VND_1 = (Button) findViewById(R.id.btnGia_VND_1);
		btnGia_USD_2 = (Button) findViewById(R.id.btnGia_USD_2);
		btnGia_VND_2 = (Button) findViewById(R.id.btnGia_VND_2);
		btnPreview = (Button) findViewById(R.id.btnPreview);

		adapter = new CacKyKhacAdapter();
		grid.setAdapter(adapter);
		// Loads the tapped issue in the background; the grid position maps straight to arrayAnPham
		// because the adapter shows that list in order.
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (click == null) {
					click = new ClickTask();
					click.execute(arrayAnPham.get(arg2).getMaAnPham());
				} else {
					if (click.getStatus() == AsyncTask.Status.FINISHED) {
						click = new ClickTask();
						click.execute(arrayAnPham.get(arg2).getMaAnPham());
					}
				}
			}
		});

		// Column count depends on device class and orientation: tablets use 3 columns in portrait
		// and 5 in landscape, phones use 2 and 3.
		if (sp.getInt("typeScreen", 0) == Cache.BIGGER_7_INCH
				|| sp.getInt("typeScreen", 0) == Cache.EQUAN_7_INCH) {
			// Tablet or Google TV
			if (orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180) {
				// PORTRAIT
				grid.setNumColumns(3);
			} else {
				// LANDSCAPE
				grid.setNumColumns(5);
			}
		} else {
			if (orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180) {
				// PORTRAIT
				grid.setNumColumns(2);
			} else {
				// LANDSCAPE
				grid.setNumColumns(3);
			}
		}

		// Thumbnail width is a fraction of one screen side; it uses heightScreen in landscape and
		// widthScreen otherwise. For example, a phone in portrait 720 px wide gets 720 / 2.5 =
		// 288, and a tablet 1200 px wide gets 1200 / 3.5 = 342.
		if (sp.getInt("typeScreen", 0) == Cache.BIGGER_7_INCH
				|| sp.getInt("typeScreen", 0) == Cache.EQUAN_7_INCH) {
			// Tablet or Google TV
			if (orientation == Surface.ROTATION_90 || orientation == Surface.ROTATION_270) {
				widthSmall = (int) (heightScreen / 3.5);
			} else {
				widthSmall = (int) (widthScreen / 3.5);
			}
		} else {
			if (orientation == Surface.ROTATION_90 || orientation == Surface.ROTATION_270) {
				widthSmall = (int) (heightScreen / 2.5);
			} else {
				widthSmall = (int) (widthScreen / 2.5);
			}
		}

		Bundle b = getIntent().getExtras();
		if (b != null) {
			maAnPham = b.getInt("MAANPHAM");
		}

		// With no id passed, the latest issue of series Cache.MALOAIANPHAM is fetched here on the
		// UI thread. Only its id is kept and ap is cleared, so InitTask reloads the full record;
		// an exception leaves maAnPham at 0.
		if (maAnPham == 0) {
			if (MyUtils.checkInternetConnection(context)) {
				try {
					ap = services.layKyMoiNhat(Cache.MALOAIANPHAM,
							sp.getInt("userID", 0));
					if (ap != null) {
						maAnPham = ap.getMaAnPham();
						ap = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				MyUtils.showThongBao(activity);
			}
		}

		// Only a positive id with a live connection starts InitTask. With no id the screen shows a
		// toast and closes, so when offline without an id both the notice and the toast appear.
		if (maAnPham > 0) {
			if (MyUtils.checkInternetConnection(context)) {
				// hiển thị chi tiết 1 ấn phẩm
				if (initTask == null) {
					initTask = new InitTask();
					initTask.execute(maAnPham);
				} else {
					if (initTask.getStatus() == AsyncTask.Status.FINISHED) {
						initTask = new InitTask();
						initTask.execute(maAnPham);
					}
				}
			} else {
				MyUtils.showThongBao(activity);
			}
		} else {
			Toast.makeText(context, "Vui lòng kiểm tra kết nối internet!",
					Toast.LENGTH_SHORT).show();
			finish();
		}

		// Logo and ad are sized from the shorter screen side: width in portrait, height in
		// landscape.
		setupImageLogo(imgLogo);
		if (orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180) {
			// PORTRAIT
			setupImageQuangCao(imageQuangCao, widthScreen / 3);
		} else {
			// LANDSCAPE
			setupImageQuangCao(imageQuangCao, heightScreen / 3);
		}
		// Tapping the ad opens a market details URI; if no app can handle it, the
		// ActivityNotFoundException is only printed.
		imageQuangCao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri
							.parse("market://details?id=brataren.android"));
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
		// Starts the ad toggle; the first run, after Cache.timeout, flips isShow to true and shows
		// the banner.
		setTimeOutQuangCao();
		// set time out for menu
		if (sp.getInt("typeScreen", 0) == Cache.SMALLER_7_INCH) {
			linearMenu.setVisibility(View.VISIBLE);
			linearMenuTop.setVisibility(View.GONE);
			setTimeOutMenu();
			btnThuVien.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A new MyListActivity starts only when none is alive, but this screen
					// finishes either way, so the user always lands on the library list.
					if (sp.getInt("userID", 0) > 0) {
						if (!MyListActivity.isExist) {
							Intent intent = new Intent(OrderActivity.this,
									MyListActivity.class);
							startActivity(intent);
						}
						finish();
					} else {
						// chưa đăng nhập--> bật activity đăng nhập
						requestLogin(ACTION_GO_TO_LIBRARY);
					}
				}
			});
			btnTienIch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (sp.getInt("userID", 0) > 0) {
						Intent intent = new Intent(OrderActivity.this,
								TienIchActivity.class);
						startActivity(intent);
						finish();
					} else {
						// chưa đăng nhập--> bật activity đăng nhập
						requestLogin(ACTION_GO_TO_LIBRARY);
					}
				}
			});
		} else {
			linearMenu.setVisibility(View.INVISIBLE);
			linearMenuTop.setVisibility(View.VISIBLE);
			imageThuVien.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (sp.getInt("userID", 0) > 0) {
						if (!MyListActivity.isExist) {
							Intent intent = new Intent(OrderActivity.this,
									MyListActivity.class);
							startActivity(intent);
						}
						finish();
					} else {
						// chưa đăng nhập--> bật activity đăng nhập
						requestLogin(ACTION_GO_TO_LIBRARY);
					}
				}
			});
			imageTienIch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (sp.getInt("userID", 0) > 0) {
						// đăng nhập rồi--> bật activity tiện ích
						Intent intent = new Intent(OrderActivity.this,
								TienIchActivity.class);
						startActivity(intent);
						finish();
					} else {
						// chưa đăng nhập--> bật activity đăng nhập
						requestLogin(ACTION_GO_TO_LIBRARY);
					}
				}
			});
		}
	}

	/**
	 * Scales the logo drawable to two thirds of the shorter screen side while keeping its aspect
	 * ratio. widthLogo and heightLogo must be set before getScale runs, because getScale reads
	 * them as the target size. For example, a 720-wide portrait screen gives widthLogo 480; a
	 * 1000×500 drawable (r = 2) then gives heightLogo 240.
	 */
	private void setupImageLogo(ImageView image) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(),
				R.drawable.x_startscreen_black, o);
		int ow = o.outWidth;
		int oh = o.outHeight;
		float r = (float) ow / oh;
		if (orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180) {
			// PORTRAIT
			widthLogo = widthScreen * 2 / 3;
			heightLogo = (int) (widthLogo / r);
		} else {
			// LANDSCAPE
			widthLogo = heightScreen * 2 / 3;
			heightLogo = (int) (widthLogo / r);
		}

		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inJustDecodeBounds = false;
		o2.inSampleSize = getScale(ow, oh);
		Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.x_startscreen_black, o2);
		// The bitmap and explicit size are applied only when the drawable is wider than the
		// target; otherwise the view keeps what the layout gave it.
		if (ow > widthLogo) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					widthLogo, heightLogo);
			image.setLayoutParams(params);
			image.setImageBitmap(logoBitmap);
		}
	}

	private int widthLogo;
	private int heightLogo;

	/**
	 * method lấy tỉ lệ ảnh để giảm kích cỡ ảnh
	 * 
	 * @param width_tmp
	 * @param height_tmp
	 * @return int
	 */
	private int getScale(int width_tmp, int height_tmp) {
		// Picks a power-free integer sample size: the shorter side is divided by its target and
		// rounded, then the scale grows until the pixel count is at most twice the target area.
		// Example: 1000×500 against 480×240 gives round(500 / 240) = 2, and 500000 / 4 = 125000 ≤
		// 230400, so 2 is returned. An image already within the target returns 1.
		int scale = 1;
		int reqWidth = widthLogo;
		int reqHeight = heightLogo;
		if (width_tmp > reqWidth || height_tmp > reqHeight) {
			if (width_tmp > height_tmp) {
				scale = Math.round((float) height_tmp / (float) reqHeight);
			} else {
				scale = Math.round((float) width_tmp / (float) reqWidth);
			}

			final float totalPixels = width_tmp * height_tmp;
			final float totalReqPixelsCap = reqWidth * reqHeight * 2;

			while (totalPixels / (scale * scale) > totalReqPixelsCap) {
				scale++;
			}
			return scale;
		}
		return scale;
	}

	/**
	 * method hiển thị ảnh quảng cáo từ thư mục drawable
	 * 
	 * @param image
	 * @param width
	 */

	private void setupImageQuangCao(ImageView image, int width) {
		// Clears the previous bitmap before decoding. Bounds are read first, then the drawable is
		// decoded with a sample size from MyUtils.getScale for the requested width.
		image.setImageBitmap(null);
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.brataren, o);
		int w = o.outWidth;
		int h = o.outHeight;
		float r = (float) w / h;
		int height = (int) (w / r);

		o.inJustDecodeBounds = false;
		o.inSampleSize = MyUtils.getScale(w, h, width, height);
		Bitmap b = BitmapFactory.decodeResource(getResources(),
				R.drawable.brataren, o);
		image.setImageBitmap(b);
	}

	/**
	 * Renders ap in one of two modes. Issues not sold online, priced 0, or already saved locally
	 * get a single add/open button. All others get price buttons and preview. Either way the cover
	 * is downloaded at the end.
	 */
	private void initUI() {
		if (ap != null) {
			linearMuaTronBo.setVisibility(View.GONE);
			txtTen.setText(ap.getTenLoaiAnPham().toUpperCase());
			txtKy.setText(ap.getTenAnPham());

			// isExit is checked together with the sale flags, so an issue already in the local
			// table never shows prices even when it is for sale.
			if (ap.getSaleOnline() == 0 || ap.getPriceOnline() == 0 || isExit) {
				// không bán Online
				// hoặc đã tải về máy rồi

				linearMua.setVisibility(View.GONE);
				linearThemVaoTruyenCuaToi.setVisibility(View.VISIBLE);

				btnAddToLibrary.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (sp.getInt("userID", 0) > 0) {
							// The local table is checked again at tap time, because an earlier add
							// or purchase may have saved the issue since initUI ran.
							isExit = db.isExistAnPhamBrataren_Save(
									ap.getMaAnPham(), sp.getInt(
											"userID", 0));
							if (isExit) {
								// nếu trong local có --> bật activity đọc
								Intent intent = new Intent(OrderActivity.this,
										TaiThongTinActivity.class);
								intent.putExtra("ANPHAM", ap);
								startActivity(intent);
							} else {
								// nếu trong local không có --> add vào thư viện
								if (addToLibraryTask == null) {
									addToLibraryTask = new AddToLibraryTask();
									addToLibraryTask.execute();
								} else {
									if (addToLibraryTask.getStatus() == AsyncTask.Status.FINISHED) {
										addToLibraryTask = new AddToLibraryTask();
										addToLibraryTask.execute();
									}
								}
							}

						} else {
							// chưa đăng nhập--> bật activity đăng nhập
							requestLogin(ACTION_BUY);
						}
					}
				});

				// In the free or saved mode, tapping the cover behaves exactly like the add/open
				// button.
				imgCover.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (sp.getInt("userID", 0) > 0) {
							isExit = db.isExistAnPhamBrataren_Save(
									ap.getMaAnPham(), sp.getInt(
											"userID", 0));
							if (isExit) {
								// nếu trong local có --> bật activity đọc
								Intent intent = new Intent(OrderActivity.this,
										TaiThongTinActivity.class);
								intent.putExtra("ANPHAM", ap);
								startActivity(intent);
							} else {
								// nếu trong local không có --> add vào thư viện
								if (addToLibraryTask == null) {
									addToLibraryTask = new AddToLibraryTask();
									addToLibraryTask.execute();
								} else {
									if (addToLibraryTask.getStatus() == AsyncTask.Status.FINISHED) {
										addToLibraryTask = new AddToLibraryTask();
										addToLibraryTask.execute();
									}
								}
							}
						} else {
							// chưa đăng nhập--> bật activity đăng nhập
							requestLogin(ACTION_BUY);
						}
					}
				});
			} else {
				// có bán online
				// chưa tải về máy
				linearThemVaoTruyenCuaToi.setVisibility(View.GONE);

				// 1. mua lẻ
				int gia = ap.getPriceOnline();
				StringBuilder str = new StringBuilder(
						String.format("%,d", gia));
				btnGia_VND_1.setText(str + " Đ");

				// Currency conversion calls the web service, so it runs off the UI thread; the buy
				// row is revealed in onPostExecute only once both USD prices are known.
				new AsyncTask<Void, Void, Void>() {
					double usd = 0;
					double usdNhieuKy = 0;
					int soky, tongTien;

					@Override
					protected Void doInBackground(Void... params) {
						usd = services.convertVND2USD(gia);
						soky = ap.getSoKy();
						int giamGia = ap.getGiamGia();
						// Whole-set price is the issue count times the single price, minus an
						// integer percent discount. Example: 4 issues at 20000 with 10% off gives
						// 80000 − 8000 = 72000. Only counts above 1 compute a set price.
						if (soky != 0) {
							if (soky > 1) {
								tongTien = soky * gia;
								if (giamGia != 0) {
									tongTien = tongTien - ((tongTien * (giamGia))
											/ 100);
								}
								usdNhieuKy = services
										.convertVND2USD(tongTien);
							}
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// Formats USD amounts with the US currency pattern, e.g. 1.5 becomes
						// "$1.50".
						NumberFormat fmt = NumberFormat
								.getCurrencyInstance(Locale.US);
						btnGia_USD_1.setText(fmt.format(usd));

						// The whole-set row is shown only when there is more than one issue; a
						// count of 0 hides it, and a count of 1 leaves it hidden from the start of
						// initUI.
						if (soky == 0) {
							linearMuaTronBo.setVisibility(View.GONE);
						} else {
							if (soky > 1) {
								linearMuaTronBo.setVisibility(View.VISIBLE);
								String muaTronBo = "MUA " + soky + " KỲ";
								txtMuaTronBo.setText(muaTronBo.toUpperCase());

								StringBuilder str = new StringBuilder(
										String.format("%,d",
												tongTien));
								btnGia_VND_2.setText(str + " Đ");

								btnGia_USD_2.setText(fmt.format(usdNhieuKy));
							}
						}
						linearMua.setVisibility(View.VISIBLE);
						linearThemVaoTruyenCuaToi.setVisibility(View.GONE);
					}
				}.execute();

				// The preview button is hidden when getAllowPreview is 0; preview() itself opens
				// only when it is 1.
				if (ap.getAllowPreview() == 0) {
					btnPreview.setVisibility(View.GONE);
				} else {
					btnPreview.setVisibility(View.VISIBLE);
				}

				// sự kiện click button

				this.btnGia_VND_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (sp.getInt("userID", 0) > 0) {
							// đăng nhập rồi--> bật activity thanh toán
							if (ap != null) {
								Intent intent = new Intent(OrderActivity.this,
										ThanhToanVNDActivity.class);
								intent.putExtra("ANPHAM", ap);
								intent.putExtra("isOne", true);
								startActivity(intent);
							}

						} else {
							// chưa đăng nhập--> bật activity đăng nhập
							requestLogin(ACTION_BUY);
						}
					}
				});

				btnGia_VND_2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (sp.getInt("userID", 0) > 0) {
							// đăng nhập rồi--> bật activity thanh toán
							if (ap != null) {
								Intent intent = new Intent(OrderActivity.this,
										ThanhToanVNDActivity.class);
								intent.putExtra("ANPHAM", ap);
								intent.putExtra("isOne", false);
								startActivity(intent);
							}

						} else {
							// chưa đăng nhập--> bật activity đăng nhập
							requestLogin(ACTION_BUY);
						}
					}
				});

				// USD buttons start the PayPal order flow, single issue or whole set.
				btnGia_USD_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						payPalCash(true);
					}
				});

				btnGia_USD_2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						payPalCash(false);
					}
				});

				btnPreview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						preview();
					}
				});

				// In sale mode the cover opens the preview instead of the library path.
				imgCover.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						preview();
					}
				});
			}
			// setImageLarge exists by now because InitTask.onPostExecute creates it before its
			// first initUI call, and later calls come only after that.
			setImageLarge.download(ap, imgCover);
		}
	}

	/**
	 * A null issue (found neither locally nor remotely) does nothing. If ClickTask found the issue
	 * locally, the reader opens. Otherwise the tapped issue replaces ap, the page re-renders, and
	 * the other-issues grid reloads for it.
	 */
	private void onItemGalleryClick(AnPhamBrataRen anpham) {
		if (anpham != null) {
			// trong lib
			if (isExit) {
				// đọc truyện
				Intent intent = new Intent(OrderActivity.this,
						TaiThongTinActivity.class);
				intent.putExtra("ANPHAM", anpham);
				startActivity(intent);
			} else {
				// chi tiết ấn phẩm
				ap = anpham;
				initUI();

				if (loadCacKyKhac == null) {
					loadCacKyKhac = new LoadCacKyKhacTask();
					loadCacKyKhac.execute();
				} else {
					if (loadCacKyKhac.getStatus() == AsyncTask.Status.FINISHED) {
						loadCacKyKhac = new LoadCacKyKhacTask();
						loadCacKyKhac.execute();
					}
				}
			}
			// Scrolls back to the top so the newly shown issue is visible.
			scrollViewMain.smoothScrollTo(0, 0);
		}
	}

	/**
	 * Passes this screen's name, the current issue id and the action code to LoginActivity.
	 */
	private void requestLogin(int actionLogin) {
		Intent intent = new Intent(OrderActivity.this, LoginActivity.class);
		intent.putExtra("fromActivity",
				OrderActivity.class.getSimpleName());
		intent.putExtra("MAANPHAM", ap.getMaAnPham());
		intent.putExtra(ACTION_LOGIN, actionLogin);
		startActivity(intent);
	}

	// khi click vào button xem thử

	private void preview() {
		if (ap != null) {
			if (ap.getAllowPreview() == 1) {
				if (MyUtils.checkInternetConnection(context)) {
					services.updateUserView(
							sp.getInt("userID", 0),
							ap.getMaAnPham(), Cache.OPERATING_SYSTEM, 2,
							Cache.getLocalIpAddress());
					Intent intent = new Intent(OrderActivity.this,
							PreViewActivity.class);
					intent.putExtra("MAANPHAM", ap.getMaAnPham());
					intent.putExtra("fromActivity",
							OrderActivity.class.getSimpleName());
					startActivity(intent);
				} else {
					MyUtils.showThongBao(activity);
				}
			}
		}
	}

	/**
	 * this method check xem ấn phẩm có trong LIB chưa
	 * 
	 * @param maAnPham
	 * @return boolean
	 */
	private boolean isInMyLIB(int maAnPham) {
		return db.isExistAnPhamBrataren_Save(maAnPham,
				sp.getInt("userID", 0));
	}

	/**
	 * this method mua 1 ấn phẩm online bằng paypalCASH
	 */
	private void payPalCash(boolean isOne) {
		if (MyUtils.checkInternetConnection(context)) {
			String maPhieuGiamGia = "noValue";
			if (sp.getInt("userID", 0) > 0) {
				if (task == null) {
					task = new PayPalTask(isOne);
					task.execute(maPhieuGiamGia);
				} else {
					if (task.getStatus() == AsyncTask.Status.FINISHED) {
						task = new PayPalTask(isOne);
						task.execute(maPhieuGiamGia);
					}
				}
			} else {
				requestLogin(ACTION_BUY);
			}
		}

	}

	/**
	 * Downloads and decodes an image on the calling thread. An IOException is logged and null is
	 * returned, and null is also returned when decodeStream cannot decode the data.
	 */
	private Bitmap getImageBitmap(String url) {
		Bitmap bm = null;
		try {
			URL aURL = new URL(url);
			URLConnection conn = aURL.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			bm = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
		} catch (IOException e) {
			Log.e("TAG", "Error getting bitmap", e);
		}
		return bm;
	}

	/**
	 * Runs on InitTask's background thread. Cover width is half the height on landscape phones, a
	 * third on landscape tablets, and 6/10 of the width in portrait. For example, 720 wide in
	 * portrait gives 432.
	 */
	private void initSizeImage() {
		if (orientation == Surface.ROTATION_90 || orientation == Surface.ROTATION_270) {
			// LANDSCAPE
			if (sp.getInt("typeScreen", 0) == Cache.BIGGER_7_INCH
					|| sp.getInt("typeScreen", 0) == Cache.EQUAN_7_INCH) {
				// Tablet or Google TV
				widthLarge = heightScreen / 3;
			} else {
				widthLarge = heightScreen / 2;
			}
		} else {
			if (sp.getInt("typeScreen", 0) == Cache.BIGGER_7_INCH
					|| sp.getInt("typeScreen", 0) == Cache.EQUAN_7_INCH) {
				// Tablet or Google TV
				widthLarge = widthScreen * 6 / 10;
			} else {
				widthLarge = widthScreen * 6 / 10;
			}
		}

		// Height is width times a height-to-width ratio. It comes from the online cover when an
		// issue is loaded, or from the placeholder drawable otherwise: a 300×450 placeholder gives
		// 1.5, so a 432 cover becomes 648 tall and a 288 thumbnail becomes 432.
		if (ap != null) {
			double r = MyUtils.getRatioImageOnline(ap.getHinhDaiDien(), context);
			heightLarge = (int) (widthLarge * r);
			heightSmall = (int) (widthSmall * r);
		} else {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(getResources(),
					R.drawable.thumbnail_placeholder_small, o);
			int w = o.outWidth;
			int h = o.outHeight;
			float r = (float) h / w;
			heightLarge = (int) (widthLarge * r);
			if (sp.getInt("typeScreen", 0) == Cache.SMALLER_7_INCH) {
				r = (float) h / w;
			}
			heightSmall = (int) (widthSmall * r);
		}
	}

	/**
	 * Called when the payment-success broadcast arrives. The order status is queried from the
	 * service. orderID is reset before saving, so a repeated broadcast cannot insert the issue
	 * twice; an unpaid status keeps the id, so a later broadcast can check again.
	 */
	private void proccessResultPayPalWebView() {
		if (orderID != -1) {
			boolean status = services.getOrderPayStatus(orderID);
			if (status) {
				orderID = -1; // handled once
				// để duyệt
				xuLySauKhiThanhToanThanhCong();
			}
		}
	}

	/**
	 * Saves the bought issue under the current user, broadcasts "update.list", then opens the
	 * reader with the issue.
	 */
	private void xuLySauKhiThanhToanThanhCong() {
		ap.setUserID(sp.getInt("userID", 0));
		db.insertAnPhamBrataRen_Save(ap);
		Log.i(TAG, "insert anpham");
		Intent intent2 = new Intent("update.list");
		sendBroadcast(intent2);
		Intent intent = new Intent(OrderActivity.this,
				TaiThongTinActivity.class);
		intent.putExtra("ANPHAM", ap);
		startActivity(intent);
	}

	private void registerReceiver() {
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// One receiver is registered for three filters; the action decides which path runs.
				// unregisterReceiver in onDestroy removes every registration.
				if (intent.getAction().equals(ACTION_PAYPAL_CASH_SUCCESS)) {
					// paypal cash
					proccessResultPayPalWebView();
				}
				// Either finish action closes this screen.
				if (intent.getAction().equals(ACTION_FINISH_ACTIVITY) || intent.getAction().equals("finish.order"))
					finish();
			}
		};
		// Registers the same receiver under three filters; the single unregisterReceiver call in
		// onDestroy removes all three.
		registerReceiver(receiver, new IntentFilter(ACTION_PAYPAL_CASH_SUCCESS));
		registerReceiver(receiver, new IntentFilter(ACTION_FINISH_ACTIVITY));
		registerReceiver(receiver, new IntentFilter("finish.order"));
	}

	/**
	 * Pending ad and menu runnables are removed so they never touch views after destruction; the
	 * receiver is unregistered once and the field cleared.
	 */
	@Override
	protected void onDestroy() {
		isExist = false;
		handlerQuangCao.removeCallbacks(runnableQuangCao);
		handler.removeCallbacks(runnable);
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}

	/**
	 * class này kế thừa AsyncTask<Void, Void, Boolean> để thêm ấn phẩm vào thư
	 * viện
	 */
	private class AddToLibraryTask extends AsyncTask<Void, Void, Boolean> {
		private MyProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = MyProgressDialog.show(OrderActivity.this, "", "");
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Returns false when the issue is already saved locally or the server call fails; the
			// local insert happens only after the server accepts.
			boolean kq = false;
			if (!isInMyLIB(ap.getMaAnPham())) {
				// ap chưa có trong lib
				if (services.addToLibrary(
						sp.getInt("userID", 0),
						ap.getMaAnPham())) {
					// them thanh cong
					kq = true;
					ap.setUserID(sp.getInt("userID", 0));
					db.insertAnPhamBrataRen_Save(ap);
				}
			}
			return kq;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// On success the reader opens with the issue, and "update.list" is broadcast.
			if (result) {
				Toast.makeText(OrderActivity.this, "Đã thêm thành công!",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(OrderActivity.this,
						TaiThongTinActivity.class);
				intent.putExtra("ANPHAM", ap);
				startActivity(intent);

				Intent intent2 = new Intent("update.list");
				sendBroadcast(intent2);
			} else {
				Toast.makeText(OrderActivity.this, "Ấn phẩm chưa được thêm!",
						Toast.LENGTH_SHORT).show();
			}
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * class này kế thừa AsyncTask<String, Void, Void> để mua 1 số ấn phẩm online
	 * bằng PayPal Cash
	 */
	private class PayPalTask extends AsyncTask<String, Void, Void> {
		String thongBaoString = "";
		private boolean isOne;

		public PayPalTask(boolean isOne) {
			this.isOne = isOne;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = MyProgressDialog.show(OrderActivity.this, "",
					"\u0110ang x\u01b0\u0309 ly\u0301...");
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				String maPhieuGiamGia = params[0];
				// url is cleared first so a value left from an earlier run cannot launch a
				// checkout.
				url = "";
				if (ap != null) {
					// A single purchase orders by issue id. A whole-set purchase orders by series
					// id with the issue count and discount.
					if (isOne) {
						// mua 1 ky
						orderID = services.getOrderSingleIssue(
								ap.getMaAnPham(), 7,
								sp.getInt("userID", 0),
								maPhieuGiamGia);
					} else {
						orderID = services.getOrderMultiIssue(
								ap.getMaLoaiAnPham(), ap.getSoKy(),
								ap.getGiamGia(), 7,
								sp.getInt("userID", 0),
								maPhieuGiamGia);
					}
					// An order id of 0 means the order was not created. An empty url means the
					// checkout value was not obtained, and each case sets its own message.
					if (orderID != 0) {
						url = services.getPayPalUrl(orderID);
						if (url.equals("")) {
							thongBaoString="Token can't create";
						}
					} else {
						thongBaoString="Không tạo được đơn hàng.";
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (!url.equals("")) {
				launchMyWeb(url);
			} else {
				Toast.makeText(OrderActivity.this,thongBaoString, Toast.LENGTH_SHORT).show();
			}

			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		}

		/**
		 * The value returned by getPayPalUrl is appended as the token query parameter of the
		 * express-checkout address, which is then passed to the web activity under "url".
		 */
		private void launchMyWeb(String token) {
			String url = "https://www.paypal.com/cgi-bin/webscr?cmd=_express-checkout&token="
					+ token;
			Intent intent = new Intent(OrderActivity.this,
					LauchWebPayPalActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		}
	}

	/**
	 * class này kế thừa AsyncTask<Integer, Void, Void> để hiển thị chi tiết 1
	 * ấn phẩm
	 */
	private class InitTask extends AsyncTask<Integer, Void, Void> {
		private MyProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = MyProgressDialog.show(context, "", "");
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Integer... params) {
			int maAnPham = params[0];
			if (maAnPham > 0) {
				// A hit in the local table means the issue is already saved for this user, so
				// isExit becomes true.
				ap = db.getAnPham_Brataren_Save(maAnPham,
						sp.getInt("userID", 0));
				if (ap == null) {
					// ko có trong local csdl
					ap = services.layThongTinAnPham(maAnPham,
							sp.getInt("userID", 0));
					isExit = false;
				} else {
					isExit = true;
				}
				initSizeImage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Sizes computed in the background are applied here, and the loaders are created
			// before initUI, because initUI downloads the cover with setImageLarge.
			imgCover.setLayoutParams(new FrameLayout.LayoutParams(widthLarge,
					heightLarge));
			setImageLarge = new SetImageOnline_One_Image(OrderActivity.this,
					widthLarge);
			setImageSmall = new SetImageOnline(OrderActivity.this, widthSmall);
			initUI();

			dialog.dismiss();

			// The grid loads only after ap is set, since LoadCacKyKhacTask queries by ap's ids.
			if (loadCacKyKhac == null) {
				loadCacKyKhac = new LoadCacKyKhacTask();
				loadCacKyKhac.execute();
			} else {
				if (loadCacKyKhac.getStatus() == Status.FINISHED) {
					loadCacKyKhac = new LoadCacKyKhacTask();
					loadCacKyKhac.execute();
				}
			}
		}
	}

	/**
	 * class này kế thừa AsyncTask<Integer, Void, Void> để lấy chi tiết của 1 ấn phẩm
	 */
	private class ClickTask extends AsyncTask<Integer, Void, Void> {
		private MyProgressDialog dialog;
		private AnPhamBrataRen anpham;

		@Override
		protected void onPreExecute() {
			dialog = MyProgressDialog.show(context, "", "");
			// A still-running InitTask is cancelled so it cannot render its issue after the tapped
			// one.
			if (initTask != null) {
				if (initTask.getStatus() != Status.FINISHED) {
					initTask.cancel(true);
				}
			}
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Integer... params) {
			anpham = db.getAnPham_Brataren_Save(params[0],
					sp.getInt("userID", 0));
			if (anpham == null) {
				// ko có trong local csdl
				anpham = services.layThongTinAnPham(params[0],
						sp.getInt("userID", 0));
				isExit = false;
			} else {
				isExit = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
			super.onPostExecute(result);
			// isExit was already set in doInBackground, so onItemGalleryClick sees the flag for
			// this issue.
			onItemGalleryClick(anpham);
		}
	}

	/**
	 * class này kế thừa từ BaseAdapter để show thumbnail
	 */
	private class CacKyKhacAdapter extends BaseAdapter {
		Holder holder = null;

		@Override
		public int getCount() {
			return arrayAnPham.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = inflater.inflate(R.layout.layout_shop_item, null);
				holder = new Holder();
				holder.imageView = (ImageView) v
						.findViewById(R.id.imageLibraryItem);
				holder.logoFree = (ImageView) v.findViewById(R.id.logoFree);
				holder.text = (TextView) v.findViewById(R.id.textTitle);
				// Thumbnail size is fixed only once initSizeImage has set heightSmall; before that
				// the layout's own size is used.
				if (heightSmall > 0) {
					holder.imageView
							.setLayoutParams(new RelativeLayout.LayoutParams(
									widthSmall, heightSmall));
				}
				v.setTag(holder);
			} else {
				holder = (Holder) v.getTag();
			}
			AnPhamBrataRen ap = arrayAnPham.get(position);
			if (ap != null) {
				try {
					holder.logoFree.setVisibility(View.GONE);
					// The free badge appears only for issues not in the library, not sold online
					// (or priced 0), and with getAllowFull() == 1. It is hidden first because rows
					// are recycled.
					if (ap.getInLibrary() == 0) {

						if (ap.getSaleOnline() == 0 || ap.getPriceOnline() == 0) {
							// free
							if (ap.getAllowFull() == 1) {
								holder.logoFree.setVisibility(View.VISIBLE);
							}
						}
					}
					holder.text.setText(ap.getTenAnPham());

					setImageSmall.download(ap, holder.imageView);

				} catch (RejectedExecutionException e1) {
					e1.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return v;
		}

		final class Holder {
			ImageView imageView;
			ImageView logoFree;
			TextView text;
		}
	}

	/**
	 * class này kế thừa AsyncTask<Void, Void, Void> để hiển thumbnail của các
	 * kỳ khác
	 */
	private class LoadCacKyKhacTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			if (ap != null) {
				// The list is replaced by reference in the background; the grid picks it up only
				// at notifyDataSetChanged.
				arrayAnPham = services.getCacKyKhac(ap.getMaAnPham(),
						ap.getMaLoaiAnPham(),
						sp.getInt("userID", 0));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			adapter.notifyDataSetChanged();
			scrollViewMain.smoothScrollTo(0, 0);
			// The "other issues" heading is made visible only when at least one item arrived.
			if (arrayAnPham.size() > 0) {
				txtCacKyKhac.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	/**
	 * Drives the ad banner toggle; isShow holds the state the last run set.
	 */
	private Handler handlerQuangCao = new Handler();
	private boolean isShow = false;

	private Runnable runnableQuangCao = new Runnable() {

		@Override
		public void run() {
			// Each run flips the ad's state. Both show and hide post the next run, so the toggle
			// repeats every Cache.timeout until onDestroy removes it.
			isShow = !isShow;
			if (isShow) {
				// hiện quảng cáo
				showQuangCao();
			} else {
				// ẩn quảng cáo
				hideQuangCao();
			}
		}
	};

	/**
	 * Posts the next toggle after Cache.timeout.
	 */
	private void setTimeOutQuangCao() {
		handlerQuangCao.postDelayed(runnableQuangCao, Cache.timeout);
	}

	/**
	 * method hiện quảng cáo
	 */
	private void showQuangCao() {
		if (layoutQuangCao != null) {
			layoutQuangCao.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.show_toolbar));
			layoutQuangCao.setVisibility(View.VISIBLE);
			setTimeOutQuangCao();
		}
	}

	/**
	 * method ẩn quảng cáo
	 */
	private void hideQuangCao() {
		// Pending toggles are removed before reposting, so at most one is queued.
		handlerQuangCao.removeCallbacks(runnableQuangCao);
		if (layoutQuangCao != null) {
			layoutQuangCao.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.hide_toolbar));
			layoutQuangCao.setVisibility(View.INVISIBLE);
			setTimeOutQuangCao();
		}
	}
	
	/**
	 * Asks for confirmation. On "Thoát" it broadcasts ten finish actions so the screens registered
	 * for them can close, then finishes this one; "Không" just closes the dialog.
	 */
	private void thoat() {
		TextView tv = new TextView(this);
		tv.setText(" Bạn muốn thoát ứng dụng? ");
		new AlertDialog.Builder(this)
				.setTitle("Thông báo")
				.setView(tv)
				.setPositiveButton("Thoát",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								Intent intent = new Intent("FINISH_MYLIST_ACTIVITY");
								sendBroadcast(intent);

								Intent intent1 = new Intent("finish.library");
								sendBroadcast(intent1);

								Intent intent2 = new Intent("finish.viewpager");
								sendBroadcast(intent2);

								Intent intent3 = new Intent(
										"finish.danhsachanpham");
								sendBroadcast(intent3);

								Intent intent4 = new Intent(
										"finish.recyclebin");
								sendBroadcast(intent4);

								Intent intent5 = new Intent(
										"finish.search");
								sendBroadcast(intent5);

								Intent intent6 = new Intent(
										"finish.notdownloaded");
								sendBroadcast(intent6);

								Intent intent7 = new Intent(
										"finish.explore");
								sendBroadcast(intent7);

								Intent intent8 = new Intent(
										"finish.chuyenmuc_noibat");
								sendBroadcast(intent8);
								
								Intent intent9 = new Intent(
										"finish.shop");
								sendBroadcast(intent9);

								finish();
							}
						}).setNegativeButton("Không", null).show();
	}
	/**
	 * On small screens the menu key toggles the footer menu and then falls through to the default
	 * handling. Back is consumed: it finishes when the library list is alive, and shows the exit
	 * dialog otherwise.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (sp.getInt("typeScreen", 0) == Cache.SMALLER_7_INCH) {
				dieuKhienMenu();
			}
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (MyListActivity.isExist) {
				finish();
			} else {
				thoat();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		isExist = true;
		super.onStart();
	}

	/**
	 * Menu timer: a single delayed run hides the footer; showMenu arms it again.
	 */
	private Handler handler = new Handler();

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			hideMenu();
		}
	};

	private void setTimeOutMenu() {
		handler.postDelayed(runnable, Cache.timeout);
	}

	/**
	 * method show menu
	 */
	private void showMenu() {
		if (linearMenu != null) {
			linearMenu.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.show_toolbar));
			linearMenu.setVisibility(View.VISIBLE);
			setTimeOutMenu();
		}
	}

	/**
	 * method dấu menu
	 */
	private void hideMenu() {
		// Removing the pending hide means a later timer cannot fire after a manual hide.
		handler.removeCallbacks(runnable);
		if (linearMenu != null) {
			linearMenu.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.hide_toolbar));
			linearMenu.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Toggles the footer: an INVISIBLE menu is shown with a fresh timeout, and any other state
	 * hides it.
	 */
	private void dieuKhienMenu() {
		if (linearMenu != null) {
			if (linearMenu.getVisibility() == View.INVISIBLE) {
				showMenu();
			} else {
				hideMenu();
			}
		}
	}
}
