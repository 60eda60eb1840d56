/*
 * Shows a publication as swipeable page images, with one page per item in portrait and two-page
 * spreads in landscape. onCreate reads the screen size and orientation and sets up a storage
 * folder per user and per publication. It then starts KhoiTaoTask, which loads the page list and
 * contents from the database or the web service, installs MyPagerAdapter and restores the reading
 * position. Each pager item calls loadImage, whose SetImageTask decrypts a stored file, downloads
 * the page, or builds a spread with combineImages; all of these share one LruCache of page
 * bitmaps. DownloadImageTask stores page files in the background, and broadcasts tie this screen
 * to the thumbnail, contents and list screens.
 */
package fensatec.android.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import fensatec.android.adapter.MyGalleryAdapter;
import fensatec.android.adapter.MyGalleryHorizontalAdapter;
import fensatec.android.cache.Cache;
import fensatec.android.cryptography.AESCrypt;
import fensatec.android.database.Database;
import fensatec.android.mucluc.MucLucActivity;
import fensatec.android.mylibrary.PagerAdapter;
import fensatec.android.mylibrary.ViewPager;
import fensatec.android.objects.AnPhamBrataRen;
import fensatec.android.objects.Articles;
import fensatec.android.objects.Page;
import fensatec.android.objects.TOC;
import fensatec.android.thumbnail.ThumbActivity;
import fensatec.android.utils.MyUtils;
import fensatec.android.utils.Utils;
import fensatec.android.utils.WebServices;
import fensatec.android.widgets.MyProgressDialog;
import fensatec.android.widgets.ScaleImageView;
import fensatec.android.xmlpaser.UtilsPaser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import brataren.android.mobilereview.R;

public class SimpleViewPagerActivity extends Activity {

	public static ViewPager myPager = null;
	public static boolean isShowHeaderFooter = false;
	private LayoutInflater inflater;
	/**
	 * Page count after preview trimming, set in KhoiTaoTask.onPostExecute; the spread arithmetic
	 * in showButtonText_Horizoltal and combineImages depends on it.
	 */
	private int size = 0;
	/**
	 * Pages in reading order; replaced wholesale by khoiTaoArrayPage, trimmed for preview, and
	 * handed to the retained ObjectSave, the thumbnail galleries and DownloadImageTask.
	 */
	private ArrayList<Page> arrayPage = new ArrayList<Page>();
	/**
	 * Scratch list used only while trimming arrayPage to the preview count; it is emptied right
	 * afterwards.
	 */
	private List<Page> arrayPage_Tam = new ArrayList<Page>();
	private WebServices services;
	/**
	 * Pager item to restore; depending on where it was read it holds a page index or a spread
	 * index, and the conversions in KhoiTaoTask and the receiver switch between the two.
	 */
	private int vitri = 0;
	/**
	 * Size of the last landscape spread built by combineImages; 0 means not yet known, in which
	 * case combineImages learns it from the first page it loads.
	 */
	private int height;
	private int width;
	public static int widthScreen;
	public static int heightScreen;
	private Page p, p1, p2;

	private Button btnShowText, btnTOC, btnThumbnail, btnTopText;

	private ImageView btnClose;
	private TextView txtTieuDe;
	private Database db;
	public static Context context;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	/**
	 * Delay in milliseconds before runnable hides the bottom thumbnail bar.
	 */
	private static final int TIMEOUT = 6000;
	/**
	 * Row 0 holds replacement characters; each later row i lists the characters that
	 * LocDauVaKTDacBiet turns into row 0's character at index i - 1.
	 */
	private static String[] VietNamChar = new String[] {
			"aAeEoOuUiIdDyY-",
			"áàạảãâấầậẩẫăắằặẳẵ",
			"ÁÀẠẢÃÂẤẦẬẨẪĂẮẰẶẲẴ",
			"éèẹẻẽêếềệểễ",
			"ÉÈẸẺẼÊẾỀỆỂỄ",
			"óòọỏõôốồộổỗơớờợởỡ",
			"ÓÒỌỎÕÔỐỒỘỔỖƠỚỜỢỞỠ",
			"úùụủũưứừựửữ",
			"ÚÙỤỦŨƯỨỪỰỬỮ",
			"íìịỉĩ",
			"ÍÌỊỈĨ",
			"đ",
			"Đ",
			"ýỳỵỷỹ",
			"ÝỲỴỶỸ",
			"*<>?!%$#^&(){}[]`+_=;,.':|/\\\" " };
	/**
	 * Set false while the pager scrolls and true when an adapter update finishes or a page bitmap
	 * is shown.
	 */
	public static boolean isLoadComplete = false;
	private ArrayList<TOC> listToc = new ArrayList<TOC>();
	private MyProgressDialog dialog;
	/**
	 * When positive and not larger than the page count, only this many leading pages are shown; 0
	 * shows all.
	 */
	private int numberPagePreview = 0;
	private String urlXml = "";

	/**
	 * Placeholder shown while a SetImageTask runs and when it returns nothing; onCreate chooses
	 * the landscape or portrait version.
	 */
	private Bitmap mLoadingBitmap;
	private int maLoaiAnPham;
	private int maAnPham;
	private DownloadImageTask downloadTask;
	/**
	 * Page files go under pictures/userID/maAnPham; folder_thumb is the "thumb" subfolder, created
	 * by DownloadImageTask before any thumbnail is written.
	 */
	private File folder, folder_thumb;

	private String tenLoaiAnPham = "";
	private AnPhamBrataRen anpham;
	private AESCrypt aes;
	private MyGalleryHorizontalAdapter gallery_horizoltal;
	private MyGalleryAdapter gallery_vertical;
	public static LinearLayout header, bottom_Thumb;
	public static Gallery myThumbGallery;
	/**
	 * Holds a Surface.ROTATION_* value from Cache.changeOrientation; 90 and 270 are treated as
	 * landscape throughout this class.
	 */
	public static int orientation;
	private boolean checkInternetConnection() {
		return MyUtils.checkInternetConnection(context);
	}

	private KhoiTaoTask taskKhoiTao;
	private int memClass;
	private ObjectSave objSave;
	/**
	 * Page bitmaps keyed by full URL and sized in bytes; it can come from the previous instance
	 * through ObjectSave, so rotating does not reload pages.
	 */
	private LruCache<String, Bitmap> mMemoryCache;

	/**
	 * Reads the page list from the database and falls back to the web service only when nothing is
	 * stored and the device is online; any non-empty list is also published through
	 * Cache.setArrayPage. It then rebuilds Cache.listLinks from "<maAnPham>.xml" in folder if that
	 * file exists, and otherwise from the XML link the service returns. It runs on KhoiTaoTask's
	 * background thread, so folder must already be set.
	 */
	private void khoiTaoArrayPage(int maAnPham) throws TimeoutException {
		if (arrayPage.size() > 0) {
			arrayPage.clear();
		}
		arrayPage = db.getAllPage(maAnPham,sp.getInt("userID", 0));
		if (arrayPage.size() > 0) {
			Cache.setArrayPage(arrayPage);
		} else {
			if (checkInternetConnection()) {
				arrayPage = services.khoiTaoArrayPage(maAnPham,sp.getInt("userID", 0));
				if (arrayPage.size() > 0) {
					Cache.setArrayPage(arrayPage);
				}
			}
		}
		// Clearing first means a failed lookup leaves no links instead of the previous
		// publication's.
		Cache.listLinks.clear();
		File f = new File(folder, maAnPham+".xml");
		if(f != null && f.exists()){
			Cache.listLinks = UtilsPaser.getAllLinksOffline(f.getAbsolutePath());
		}else{
			if(checkInternetConnection()){
				try {
					urlXml = services.getXmlLink(maAnPham);
					// An empty link means the service has no XML for this publication, so parsing
					// is skipped.
					if(!urlXml.equals("")){
						Cache.listLinks = UtilsPaser.getAllLinksOnline(urlXml);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}	}

	/**
	 * memClass is in megabytes and the cache gets one sixth of it: memClass 48 gives
	 * 1024*1024*48/6 = 8,388,608 bytes. Because sizeOf returns each bitmap's byte count, the limit
	 * is in bytes, and the least recently used pages are evicted first once it is exceeded.
	 */
	private void khoiTaoMemoryCache(Context context) {
		memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		final int cacheSize = 1024 * 1024 * memClass / 6;
		Log.e("tag", "total="+memClass+"<br>use="+cacheSize);
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {

			@Override
			protected int sizeOf(String key, Bitmap value) {
				return getBitmapSize(value);
			}
		};
	}

	/**
	 * getByteCount exists from API 12; earlier systems multiply row bytes by height, so an
	 * 800-pixel ARGB_8888 row of 3200 bytes times 1200 rows gives 3,840,000.
	 */
	@SuppressLint("NewApi")
	public static int getBitmapSize(Bitmap bitmap) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			return bitmap.getByteCount();
		}
		// Pre HC-MR1
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	/**
	 * Keeps the first bitmap stored under a key and ignores later puts for it. Null keys and
	 * bitmaps are skipped because LruCache rejects nulls, and nothing happens when the cache was
	 * never created.
	 */
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (mMemoryCache != null) {
			synchronized (mMemoryCache) {
				if (getBitmapFromMemCache(key) == null && key != null && bitmap != null) {
					mMemoryCache.put(key, bitmap);
				}
			}
		}
	}

	/**
	 * This method has no null check of its own; every caller in this class tests mMemoryCache
	 * first.
	 */
	public Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}

	/**
	 * The steps run in this order: preferences and the orientation lock, view binding, screen
	 * metrics, intent extras and folder. Screen metrics choose the placeholder, the offscreen
	 * limit and the zoom ceiling, and the extras give the publication id and its folder.
	 * KhoiTaoTask starts only after all of these because it reads folder, maAnPham and
	 * orientation.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("MyFileRef", MODE_PRIVATE);
		// Only a stored screen type larger than 7 inches may rotate; every other type is locked to
		// portrait.
		if (sp.getInt("typeScreen", 0) != Cache.BIGGER_7_INCH) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.layout_show);
		isOncreate = true;
		context = this;
		editor = sp.edit();
		// Records in preferences that a viewer is open; onDestroy writes false again.
		editor.putBoolean("isShowPagerExist", true);
		editor.commit();
		myPager = (ViewPager) findViewById(R.id.myfivepanelpager);

		services = new WebServices(this);
		db = Database.getInstance(this);

		try {
			aes = new AESCrypt(this);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		 inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		header = (LinearLayout) findViewById(R.id.top_header);
		btnClose = (ImageView) findViewById(R.id.btnShowClose);

		txtTieuDe = (TextView) findViewById(R.id.txtBookName);
		btnTopText = (Button) findViewById(R.id.btnFooterText);
		btnThumbnail = (Button) findViewById(R.id.btnFooterThumb);

		btnTOC = (Button) findViewById(R.id.btnHeaderText);

		btnShowText = (Button) findViewById(R.id.btnShowText);
		
		 bottom_Thumb = (LinearLayout) findViewById(R.id.bottom_Thumb);
		 myThumbGallery = (Gallery) findViewById(R.id.myThumbGallery);

		widthScreen = getWindowManager().getDefaultDisplay().getWidth();
		heightScreen = getWindowManager().getDefaultDisplay().getHeight();
		density = getResources().getDisplayMetrics().density;
		orientation = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
		// The value derived from the width and height replaces the display's reported rotation.
		orientation = Cache.changeOrientation(widthScreen, heightScreen);
		if(orientation == Surface.ROTATION_270 || orientation == Surface.ROTATION_90) {// land
			// In landscape two pages share the screen, so each page image is decoded for half the
			// screen width.
			widthImageView = widthScreen/2;
			mLoadingBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.thumbnail_placeholder_landscape);
			if (sp.getInt("typeScreen", 0) == Cache.BIGGER_7_INCH) {
				// Landscape keeps one spread on each side offscreen because every spread is a
				// double-width bitmap; portrait keeps two or three single pages.
				myPager.setOffscreenPageLimit(1);
				ScaleImageView.setmMaxScale(1.4F);;
			} else if (sp.getInt("typeScreen", 0) == Cache.EQUAN_7_INCH) {
				myPager.setOffscreenPageLimit(1);
				ScaleImageView.setmMaxScale(1.4F);;
			} else {
				// MAX_SCALE also feeds the decode sizing in getSampleSize, separately from the
				// zoom ceiling passed to setmMaxScale.
				ScaleImageView.MAX_SCALE=1.7F;
				myPager.setOffscreenPageLimit(1);
				ScaleImageView.setmMaxScale(1.6F);;
			}
		}else{
			widthImageView = widthScreen;
			mLoadingBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.thumbnail_placeholder);
			if (sp.getInt("typeScreen", 0) == Cache.BIGGER_7_INCH) {
				myPager.setOffscreenPageLimit(3);
				ScaleImageView.setmMaxScale(1.4F);;
			} else if (sp.getInt("typeScreen", 0) == Cache.EQUAN_7_INCH) {
				myPager.setOffscreenPageLimit(2);
				ScaleImageView.setmMaxScale(1.4F);;
			}else{
				ScaleImageView.MAX_SCALE=1.8F;
				myPager.setOffscreenPageLimit(2);
				ScaleImageView.setmMaxScale(1.6F);;
			}
		}
		// Only the bounds are decoded, to get the placeholder's aspect ratio; a 200x300 image
		// gives r = 1.5, so a widthImageView of 640 yields a heightImageView of 960.
		Options options = new Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), R.drawable.thumbnail_placeholder_small, options);
		int w = options.outWidth;
		int h = options.outHeight;
		float r = h/(float)w;
		heightImageView = (int) ((widthImageView) * r);
		Bundle b = getIntent().getExtras();
		// Without extras, folder stays null and maAnPham stays 0, so KhoiTaoTask loads no pages
		// and the screen then closes itself.
		if (b != null) {
			maAnPham = b.getInt("MAANPHAM");
			maLoaiAnPham = b.getInt("maLoaiAnPham");
			tenLoaiAnPham = b.getString("tenLoaiAnPham");
			numberPagePreview = b.getInt("PagePreview");
			folder = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), sp.getInt("userID", 0)+"");
			if (!folder.exists()) {
				folder.mkdirs();
			}
			folder = new File(folder, Integer.toString(maAnPham));
			if (!folder.exists()) {
				folder.mkdirs();
			}
		}

		// A non-null retained object means this instance replaces one destroyed by a configuration
		// change. The flag then makes KhoiTaoTask skip the progress dialog and the network
		// contents fetch, and reuse the saved pages and cache.
		objSave = (ObjectSave) getLastNonConfigurationInstance();
		if (objSave != null) {
			isOnRetainNonConfigurationInstance = true;
		}
		myPager.setOnPageChangeListener(listener);
		taskKhoiTao = new KhoiTaoTask();
		taskKhoiTao.execute();
	}

	/**
	 * Does the loading off the main thread, then on the main thread installs the adapter, starts
	 * background downloading if needed, restores the position and builds the header and footer.
	 */
	private class KhoiTaoTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread before the work starts; the toast appears only for a partly
			// downloaded publication, so 30 of 120 pages shows 25%.
			anpham = db.getAnPham_Brataren_Save(maAnPham,sp.getInt("userID", 0));
			if(!isOnRetainNonConfigurationInstance){
			dialog = MyProgressDialog.show(SimpleViewPagerActivity.this, "", "");

			int numberDownloaded = db.getNumberPageDownloaded(maAnPham,sp.getInt("userID", 0));
			int pageSum = db.getNumberPage(maAnPham,sp.getInt("userID", 0));
			if (numberDownloaded > 0 && numberDownloaded < pageSum) {
				Toast.makeText(context, "Đã tải được " + numberDownloaded * 100 / pageSum + "%", Toast.LENGTH_SHORT).show();
			}
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (maAnPham > 0) {
				// After a rotation the retained list and cache are reused, and the list is
				// reloaded only if it came back empty; the cache is taken as it was, possibly
				// null.
				if(objSave != null){
					try {
						arrayPage = objSave.getArrayPage();
						if(arrayPage.size() == 0){
							khoiTaoArrayPage(maAnPham);
						}
						mMemoryCache = objSave.getmMemoryCache();
					} catch (TimeoutException e) {
						e.printStackTrace();
					}
				}else{
					try {
							khoiTaoArrayPage(maAnPham);
							khoiTaoMemoryCache(SimpleViewPagerActivity.this);
					} catch (TimeoutException e) {
						e.printStackTrace();
					}
				}

				// The adapter is created once and kept while it still reports items.
				if (pagerAdapter == null || pagerAdapter.getCount() == 0) {
					pagerAdapter = new MyPagerAdapter();
				}

				try {
					listToc = db.getListTOC_MaAnPham(maAnPham,sp.getInt("userID", 0));
				} catch (SQLiteException e) {
					e.printStackTrace();
				}
				// Contents come from the database, or from the web service only on a fresh start
				// with a connection; after a rotation an empty list stays empty.
				if(listToc.size() == 0){
					if(!isOnRetainNonConfigurationInstance){
					if(checkInternetConnection()){
						try {
							listToc = services.getListTOC(maAnPham,sp.getInt("userID", 0));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}			
				}
			}
			
				
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Preview keeps only the first numberPagePreview pages, for example 3 of 40; a preview
			// count larger than the list is ignored and all pages show.
			if(numberPagePreview > 0 &&numberPagePreview<=arrayPage.size() ){
				for(int i=0; i < numberPagePreview; i++){
					arrayPage_Tam.add(arrayPage.get(i));
				}
				arrayPage.clear();
				arrayPage.addAll(arrayPage_Tam);
				arrayPage_Tam.clear();
			}
			size = arrayPage.size();

			// With no pages the close action is broadcast, and receiverFinish, registered in
			// onResume, finishes this activity.
			if (size == 0) {
				Toast.makeText(SimpleViewPagerActivity.this, "Không đọc được dữ liệu...", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent("finish.viewpager");
				sendBroadcast(intent);
			}
			if (size > 0) {
				if (myPager != null)
					myPager.setAdapter(pagerAdapter);

				boolean isdownloaded = db.isAnPhamBrataRenSaveDownloaded(maAnPham,sp.getInt("userID", 0));
				if (!isdownloaded) {
					if(checkInternetConnection()){
						// A download starts only if the publication is not marked downloaded, the
						// device is online, the "BackgroundDownloading" preference does not hold
						// this id, and no earlier DownloadImageTask is still unfinished.
						if(sp.getInt("BackgroundDownloading", 0) != maAnPham){
							if(downloadTask == null){
								downloadTask = new DownloadImageTask();
								downloadTask.execute(arrayPage);
							}else if(downloadTask.getStatus() == Status.FINISHED){
								downloadTask = new DownloadImageTask();
								downloadTask.execute(arrayPage);
							}
						}
					}
				}
			}
			// Stored positions are page indexes; in landscape they become spreads, rounding up:
			// page 3 gives 3/2 = 1 remainder 1, so spread 2, which holds pages 3 and 4, and page 4
			// also gives spread 2. A stored -1 means no position and leaves the pager on its first
			// item.
			if(objSave == null){
				vitri = db.getPosition(maAnPham,sp.getInt("userID", 0));
				if (vitri != -1) {
					if (orientation == Surface.ROTATION_270 || orientation == Surface.ROTATION_90) {// land
						int phanNguyen = vitri / 2;
						int phanDu  = vitri % 2;
						if(phanDu == 0){
							vitri = phanNguyen;
						}else{
							vitri = phanNguyen+1;
						}
					}	
					if (myPager != null)
						myPager.setCurrentItem(vitri);
				}
			}else{
				// The retained value is the previous instance's pager item and is converted as
				// though orientation flipped: to a spread in landscape as above, or back to a page
				// as spread*2-1 in portrait, so spread 3 becomes page 5.
				vitri = objSave.getViTri();
				if(orientation == Surface.ROTATION_270 || orientation == Surface.ROTATION_90) {// land
					int phanNguyen = vitri / 2;
					int phanDu  = vitri % 2;
					if(phanDu == 0){
						vitri = phanNguyen;
					}else{
						vitri = phanNguyen+1;
					}	
			}else{
				vitri = vitri * 2 - 1;
			}
			if (myPager != null)
				myPager.setCurrentItem(vitri);
			}
			createHeaderFooter();
			
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		}
	}

	/**
	 * Wires the thumbnail button, the text buttons for the current item and the bottom thumbnail
	 * gallery, whose adapter is chosen by orientation; a gallery click passes its position
	 * straight to the pager.
	 */
	private void createHeaderFooter() {
		createHeader();
		btnThumbnail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (myPager != null) {
					// The thumbnail screen receives the page list through Cache, and the current
					// item and orientation as extras.
					Cache.setArrayPage(arrayPage);

					Intent intent = new Intent(SimpleViewPagerActivity.this, ThumbActivity.class);
					intent.putExtra("vitri", myPager.getCurrentItem());
					intent.putExtra("orientation", orientation);

					startActivity(intent);
				}
			}
		});
		if (orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180) {
			showButtonText_Verticle();
		} else {
			showButtonText_Horizoltal();
		}
		String folderStr = maAnPham+"";
		if(arrayPage.size() > 0){
			if (orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180) {
				try {
					gallery_vertical = new MyGalleryAdapter(this, arrayPage, folderStr);
					myThumbGallery.setAdapter(gallery_vertical);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					gallery_horizoltal = new MyGalleryHorizontalAdapter(this, arrayPage, folderStr);
					myThumbGallery.setAdapter(gallery_horizoltal);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}	
		}
		

		// Portrait thumbnails sit edge to edge; landscape ones are 10 dp apart, converted to
		// pixels with the screen density.
		if (orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180) {
			// spacing between items
			int spacing = (int) (0 * density);
			myThumbGallery.setSpacing(spacing);
		} else {
			// spacing between items
			int spacing = (int) (10 * density);
			myThumbGallery.setSpacing(spacing);
		}
		

		if (myThumbGallery != null) {
			myThumbGallery.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try {
						if (myPager != null) {
							// A fake drag still in progress is ended first so the jump does not
							// leave the pager mid-drag.
							if (myPager.ismFakeDragging()) {
								myPager.endFakeDrag();
							}
							myPager.setCurrentItem(position, true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	/**
	 * Puts the type name and issue name in the title, and publishes the contents to Cache, showing
	 * the contents button only when the list is not empty. The close button clears the retain flag
	 * before broadcasting the finish action, so onDestroy empties the cache and cancels
	 * downloading.
	 */
	private void createHeader() {
		if (anpham != null) {
			String tenAnPham = anpham.getTenLoaiAnPham();
			String ky = anpham.getTenAnPham();

			txtTieuDe.setText(tenAnPham + " | " + ky);
		}

		if (listToc.size() > 0) {

			if(Cache.getListToc().size() > 0){
				// The contents held in Cache are cleared before this list is set.
				Cache.getListToc().clear();
			}

			btnTOC.setVisibility(View.VISIBLE);
			Cache.setListToc(listToc);
		} else {
			btnTOC.setVisibility(View.GONE);
		}

		btnTOC.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listToc.size() > 0) {
					Intent intent = new Intent(SimpleViewPagerActivity.this, MucLucActivity.class);
					intent.putExtra("MAANPHAM", maAnPham);
					startActivity(intent);
				}
			}
		});

		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isOnRetainNonConfigurationInstance = false;
				Intent intent = new Intent("finish.viewpager");
				sendBroadcast(intent);

			}
		});
	}

	public static String LocDauVaKTDacBiet(String text) {// removes all Vietnamese diacritics and replaces special characters with '-'
		// "Tiếng Việt" becomes "Tieng-Viet": ế and ệ are in row 3 and map to 'e', and the space is
		// in the last row and maps to '-'. Likewise Đ in row 12 maps to row 0's index 11, 'D'.
		for (int i = 1; i <VietNamChar.length; i++) {
			for (int j = 0; j < VietNamChar[i].length(); j++)
				text = text.replace(VietNamChar[i].charAt(j), VietNamChar[0].charAt(i - 1)); // Loc dau
		}


		return text;
	}

	/**
	 * The first resume after onCreate moves the pager to vitri. Old receivers are unregistered
	 * before new ones are made, so each resume leaves exactly one registration of each; they stay
	 * registered while paused and are removed in onDestroy.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mExitTasksEarly = false;
		if (isOncreate) {
			if (myPager != null)
				myPager.setCurrentItem(vitri, true);
			isOncreate = false;
		}

		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		if (receiverFinish != null) {
			unregisterReceiver(receiverFinish);
		}
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(MY_ACTION)) {
				
					isShowHeaderFooter = false;
					if (sp.getInt("typeScreen", 0) == Cache.BIGGER_7_INCH) {
						if (isShowHeaderFooter) {
							header.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.show_toolbar));
							header.setVisibility(View.VISIBLE);																						
							bottom_Thumb.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.show_toolbar));
							bottom_Thumb.setVisibility(View.VISIBLE);
							hideToolBar();
						} else {
							header.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hide_toolbar));
							header.setVisibility(View.INVISIBLE);																		
							bottom_Thumb.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hide_toolbar));
							bottom_Thumb.setVisibility(View.INVISIBLE);
						}
					} else {
						if (isShowHeaderFooter) {
							header.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.show_toolbar));
							header.setVisibility(View.VISIBLE);																						
							hideToolBar();
							 bottom_Thumb.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hide_toolbar));
							 bottom_Thumb.setVisibility(View.INVISIBLE);
						} else {
							header.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hide_toolbar));
							header.setVisibility(View.INVISIBLE);																			
						}
					}

					Bundle b = intent.getExtras();
					// When fromSearch is set the incoming value is a page index and becomes a
					// spread in landscape, rounding up as in KhoiTaoTask. A value sent from a
					// landscape screen to this portrait one is a spread and becomes page
					// spread*2-1, so 2 becomes 3.
					vitri = b.getInt("vitri");
					int orientationReceive = b.getInt("orientation");
					boolean fromSrearch = b.getBoolean("fromSearch");
					if(fromSrearch){
						if(orientation == Surface.ROTATION_270 || orientation == Surface.ROTATION_90) {// land
							int phanNguyen = vitri / 2;
							int phanDu  = vitri % 2;
							if(phanDu == 0){
								vitri = phanNguyen;
							}else{
								vitri = phanNguyen+1;
							}	
					}

					}
						if (orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180) {// port
							if (orientationReceive == Surface.ROTATION_270 || orientationReceive == Surface.ROTATION_90) {// land
								vitri = vitri*2-1;
							}
						}
					if (myPager != null)
						myPager.setCurrentItem(vitri, true);
				}

			}
		};
		registerReceiver(receiver, filter);

		// Any "finish.viewpager" broadcast, from the close button, the Back key or an empty load,
		// ends this activity.
		receiverFinish = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("finish.viewpager")) {
					finish();
				}
			}
		};
		registerReceiver(receiverFinish, new IntentFilter("finish.viewpager"));

	}

	/**
	 * In landscape the count is size/2 + 1 spreads: spread 0 holds page 0 alone, spread k holds
	 * pages 2k-1 and 2k, and with an even page count the last spread holds the last page alone. So
	 * 6 pages give [0], [1,2], [3,4], [5], and 5 pages give [0], [1,2], [3,4]. Portrait shows one
	 * page per item.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		public MyPagerAdapter() {
			super();

		}

		@Override
		public int getCount() {
			return (orientation == Surface.ROTATION_270 || orientation == Surface.ROTATION_90) ? arrayPage.size() / 2 + 1 : arrayPage.size();
		}

		@Override
		public Object instantiateItem(View collection, final int position) {

			 View view = collection;
			 try {
			 view = inflater.inflate(R.layout.layout_show_item, null);
			 image = (ScaleImageView) view.findViewById(R.id.imageShow);
			 if(!listPosition.contains(position)){
				listPosition.add(position);
				listPosition.add(position+1);
			 }
			 Log.e("set", "set="+position);
			 	loadImage(position,image);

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
			View view = (View) object;
			((ViewPager) container).removeView(view);
			if(listPosition.contains(position)){
				listPosition.remove((Integer) position);
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((View) object);
		}

		@Override
		public void finishUpdate(View container) {
			 isLoadComplete = true;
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
			Log.i("aaaaaaa", "update.....................");
		}
	}

	/**
	 * On each page change the page audio is stopped and the text buttons are recomputed for the
	 * new item. If the thumbnail bar is visible its selection follows the pager; the empty
	 * AsyncTask only defers setSelection to a later main-thread onPostExecute.
	 */
	public ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(final int position) {
			ScaleImageView.stopAudio();
			if (orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180) {
				showButtonText_Verticle();
			} else {
				showButtonText_Horizoltal();
			}
			if(bottom_Thumb.getVisibility() == View.VISIBLE){
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {

						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						try {
							if (myThumbGallery != null)
								myThumbGallery.setSelection(position);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.execute();
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			isLoadComplete = false;
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	private MyPagerAdapter pagerAdapter;

	
	private BroadcastReceiver receiver = null;
	private BroadcastReceiver receiverFinish = null;
	static final String MY_ACTION = "thumb_to_swipe";
	private IntentFilter filter = new IntentFilter(MY_ACTION);
	/**
	 * isOncreate is true from onCreate until the first onResume. The retain flag is true while
	 * this instance hands state across, or received state from, a configuration change; onDestroy
	 * then keeps the cache and the download, and Back or close clears it.
	 */
	private boolean isOncreate = false, isOnRetainNonConfigurationInstance = false;
	private ScaleImageView image = null;
	 /**
	  * Synchronized because background tasks read it; instantiateItem adds a position and the next
	  * one, and destroyItem removes one occurrence of the position.
	  */
	 private List<Integer> listPosition = Collections.synchronizedList(new ArrayList<Integer>());

	/**
	 * In portrait the current item is the page index. If that page has related articles, both text
	 * buttons appear and open either the article list (for several, passed through Cache) or the
	 * single article's content directly; otherwise both are hidden. The click handlers read the
	 * field p when clicked.
	 */
	private void showButtonText_Verticle() {
		
		if (arrayPage.size() > 0 && myPager != null) {
			p = null;
			p = arrayPage.get(myPager.getCurrentItem());

			final Articles[] articles = p.getBaiVietLienQuan();
			if (articles != null && articles.length > 0) {
				if (btnShowText != null) {
					btnShowText.setVisibility(View.VISIBLE);
					btnShowText.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							AnPhamBrataRen ap = db.getAnPham_Brataren_Save(p.getMaAnPham(),sp.getInt("userID", 0));
							String tenAnPham = ap.getTenAnPham();

							if (articles.length != 1) {
								// The shared list from Cache is cleared and refilled rather than
								// replaced.
								ArrayList<Articles> listArticles = Cache.getListArticles();

								if (listArticles.size() > 0) {
									listArticles.clear();
								}
								for (int i = 0; i < articles.length; i++) {
									listArticles.add(articles[i]);
								}
								Cache.setListArticles(listArticles);
								Intent intent = new Intent(SimpleViewPagerActivity.this, ListTextActivity.class);
								intent.putExtra("tenAnPham", tenAnPham);
								startActivity(intent);
							} else {
								Intent intent = new Intent(SimpleViewPagerActivity.this,NewViewTextForSwipeActivity.class);
								intent.putExtra("noidung", p.getBaiVietLienQuan()[0].getNoiDung());
								intent.putExtra("tenAnPham", tenAnPham);
								startActivity(intent);
							}
						}
					});															
				}
				if (btnTopText != null) {
					btnTopText.setVisibility(View.VISIBLE);
					btnTopText.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
					
							AnPhamBrataRen ap = db.getAnPham_Brataren_Save(p.getMaAnPham(), sp.getInt("userID", 0));
							String tenAnPham = ap.getTenAnPham();

							if (articles.length != 1) {
								ArrayList<Articles> listArticles = Cache.getListArticles();

								if (listArticles.size() > 0) {
									listArticles.clear();
								}
								for (int i = 0; i < articles.length; i++) {
									listArticles.add(articles[i]);
								}
								Cache.setListArticles(listArticles);
								Intent intent = new Intent(SimpleViewPagerActivity.this, ListTextActivity.class);
								intent.putExtra("tenAnPham", tenAnPham);
								startActivity(intent);
							} else {
								Intent intent = new Intent(SimpleViewPagerActivity.this, NewViewTextForSwipeActivity.class);
								intent.putExtra("noidung", p.getBaiVietLienQuan()[0].getNoiDung());
								intent.putExtra("tenAnPham", tenAnPham);
								startActivity(intent);
							}
						
						
						}
					});
					
				}
			} else {
				if (btnTopText != null) {
					btnTopText.setVisibility(View.INVISIBLE);
				}
				if (btnShowText != null) {
					btnShowText.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			btnTopText.setVisibility(View.INVISIBLE);
			if (btnShowText != null) {
				btnShowText.setVisibility(View.INVISIBLE);
			}
		}
		

	}

	/**
	 * Gathers the related articles of each page visible in the current spread, using
	 * MyPagerAdapter's layout, and shows both text buttons only if at least one exists. The
	 * listeners capture this call's listArticles, so every page change installs new ones that
	 * match the new spread.
	 */
	private void showButtonText_Horizoltal() {
		p = null;
		p1 = null;
		p2 = null;

		final ArrayList<Articles> listArticles = new ArrayList<Articles>();

		int position = 0;
		if (myPager != null) {
			position = myPager.getCurrentItem();
		}
		if (arrayPage.size() > 0) {
			// With an even page count the last spread holds only the last page, so it is handled
			// like spread 0; with an odd count every spread after 0 holds two pages.
			if (size % 2 == 0) {
				if (position == 0) {
					p = arrayPage.get(0);

					if (p != null && p.getBaiVietLienQuan() != null && p.getBaiVietLienQuan().length > 0) {
						if (btnShowText != null) {
							btnShowText.setVisibility(View.VISIBLE);
						}
						btnTopText.setVisibility(View.VISIBLE);

						for (int i = 0; i < p.getBaiVietLienQuan().length; i++) {
							listArticles.add(p.getBaiVietLienQuan()[i]);
						}
					} else {
						if (btnShowText != null) {
							btnShowText.setVisibility(View.INVISIBLE);
						}
						btnTopText.setVisibility(View.INVISIBLE);
					}

				} else if (position == myPager.getAdapter().getCount() - 1) {
					p = arrayPage.get(arrayPage.size() - 1);
					if (p != null && p.getBaiVietLienQuan() != null && p.getBaiVietLienQuan().length > 0) {
						if (btnShowText != null) {
							btnShowText.setVisibility(View.VISIBLE);
						}
						btnTopText.setVisibility(View.VISIBLE);

						for (int i = 0; i < p.getBaiVietLienQuan().length; i++) {
							listArticles.add(p.getBaiVietLienQuan()[i]);
						}
					} else {
						if (btnShowText != null) {
							btnShowText.setVisibility(View.INVISIBLE);
						}
						btnTopText.setVisibility(View.INVISIBLE);
					}

				} else {
					// Spread k covers pages 2k-1 and 2k, so spread 2 reads pages 3 and 4.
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
						btnTopText.setVisibility(View.VISIBLE);
					} else {
						if (btnShowText != null) {
							btnShowText.setVisibility(View.INVISIBLE);
						}
						btnTopText.setVisibility(View.INVISIBLE);
					}
				}
			} else {
				if (position == 0) {
					p = arrayPage.get(0);
					if (p != null && p.getBaiVietLienQuan() != null && p.getBaiVietLienQuan().length > 0) {
						if (btnShowText != null) {
							btnShowText.setVisibility(View.VISIBLE);
						}
						btnTopText.setVisibility(View.VISIBLE);

						for (int i = 0; i < p.getBaiVietLienQuan().length; i++) {
							listArticles.add(p.getBaiVietLienQuan()[i]);
						}
					} else {
						if (btnShowText != null) {
							btnShowText.setVisibility(View.INVISIBLE);
						}
						btnTopText.setVisibility(View.INVISIBLE);
					}

				} else {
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
						btnTopText.setVisibility(View.VISIBLE);
					} else {
						if (btnShowText != null) {
							btnShowText.setVisibility(View.INVISIBLE);
						}
						btnTopText.setVisibility(View.INVISIBLE);
					}
				}
			}


		if (btnShowText != null) {
			btnShowText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AnPhamBrataRen ap = db.getAnPham_Brataren_Save(maAnPham,sp.getInt("userID", 0));

					String tenAnPham = ap.getTenAnPham();

					// A single article opens directly, and several go through Cache to the list
					// screen.
					if (listArticles.size() == 1) {
						Intent intent = new Intent(SimpleViewPagerActivity.this,NewViewTextForSwipeActivity.class);

						intent.putExtra("noidung", listArticles.get(0).getNoiDung());
						intent.putExtra("tenAnPham", tenAnPham);

						startActivity(intent);
					} else if (listArticles.size() > 1) {
						Cache.setListArticles(listArticles);

						Intent intent = new Intent(SimpleViewPagerActivity.this, ListTextActivity.class);
						intent.putExtra("tenAnPham", tenAnPham);

						startActivity(intent);
					}

				}
			});
		}
		btnTopText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
		
				AnPhamBrataRen ap = db.getAnPham_Brataren_Save(maAnPham,sp.getInt("userID", 0));

				String tenAnPham = ap.getTenAnPham();

				if (listArticles.size() == 1) {
					Intent intent = new Intent(SimpleViewPagerActivity.this, NewViewTextForSwipeActivity.class);

					intent.putExtra("noidung", listArticles.get(0).getNoiDung());
					intent.putExtra("tenAnPham", tenAnPham);

					startActivity(intent);
				} else if (listArticles.size() > 1) {
					Cache.setListArticles(listArticles);

					Intent intent = new Intent(SimpleViewPagerActivity.this, ListTextActivity.class);
					intent.putExtra("tenAnPham", tenAnPham);

					startActivity(intent);
				}
			
			
			}
		});
		}else{
			btnTopText.setVisibility(View.INVISIBLE);
			if (btnShowText != null) {
				btnShowText.setVisibility(View.INVISIBLE);
			}
		}
	}

	

	@Override
	protected void onPause() {
		super.onPause();
		mExitTasksEarly = false;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.e("MEMORY", String.valueOf(Debug.getNativeHeapAllocatedSize()));
		Log.e("FreeMEMORY", String.valueOf(Debug.getNativeHeapFreeSize()));
		if(gallery_horizoltal != null){
			gallery_horizoltal.setOffline.clearCache();
			gallery_horizoltal = null;
		}
		if(gallery_vertical != null){
			gallery_vertical.setOffline.clearCache();
			gallery_vertical = null;
		}
		if(mMemoryCache != null){
			mMemoryCache.evictAll();
		}
		System.runFinalization();
		Runtime.getRuntime().gc();
	    System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		ScaleImageView.stopAudio();
		editor = sp.edit();
		editor.putBoolean("isShowPagerExist", false);
		editor.commit();

		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		
		if(!isOnRetainNonConfigurationInstance){
			if(mMemoryCache!=null){
				mMemoryCache.evictAll();
			}
			if (downloadTask != null) {
				if (downloadTask.getStatus() != Status.FINISHED) {
					downloadTask.cancel(true);
				}
				downloadTask = null;
			}
		}

	
		
		
		try {
			if (receiver != null) {
				unregisterReceiver(receiver);
			}
			if (receiverFinish != null) {
				unregisterReceiver(receiverFinish);
			}
			handler = null;
			if(gallery_horizoltal!=null){
				gallery_horizoltal.setOffline.clearCache();
				gallery_horizoltal = null;
			}
			if(gallery_vertical !=null ){
				gallery_vertical.setOffline.clearCache();
				gallery_vertical = null;
			}
			if (task_vert != null) {
				if (task_vert.getStatus() != Status.FINISHED) {
					task_vert.cancel(true);
				}
				task_vert = null;
			}
			if (myPager != null) {
				int vitri = myPager.getCurrentItem();
				if (orientation == Surface.ROTATION_270 || orientation == Surface.ROTATION_90) {// land
					vitri = vitri * 2 - 1;
				}
				db.updatePosition(vitri, maAnPham,sp.getInt("userID", 0));
				myPager.removeAllViewsInLayout();
				myPager.removeAllViews();
				myPager = null;
			}
			pagerAdapter = null;
			image = null;
			if(myThumbGallery != null){
				myThumbGallery.setAdapter(null);
				myThumbGallery = null;
			}
			if (listToc != null) {
				listToc.clear();
			}
			
			Intent intent = new Intent("resume.list");
			sendBroadcast(intent);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * When true, SetImageTask discards its result instead of showing it.
	 */
	private boolean mExitTasksEarly = false;
	private float density;
	private SetImageTask task_vert;
	/**
	 * Target decode width: the full screen width in portrait and half of it in landscape.
	 */
	private int widthImageView;

	@Override
	public ObjectSave onRetainNonConfigurationInstance() {
		if(myPager!= null) vitri = myPager.getCurrentItem();
		isOnRetainNonConfigurationInstance = true;
		objSave = new ObjectSave();
		objSave.setViTri(vitri);
		objSave.setArrayPage(arrayPage);
		objSave.setmMemoryCache(mMemoryCache);
		return objSave;
	}

	/**
	 * Carries the position, pages and cache across a configuration change.
	 */
	private class ObjectSave {

		private int viTri;
		private ArrayList<Page> arrayPage = new ArrayList<Page>();
		private LruCache<String, Bitmap> mMemoryCache;
		private MyPagerAdapter adapter;
		public ObjectSave() {
			
		}
		public int getViTri() {
			return viTri;
		}
		public void setViTri(int viTri) {
			this.viTri = viTri;
		}
		public ArrayList<Page> getArrayPage() {
			return arrayPage;
		}
		public void setArrayPage(ArrayList<Page> arrayPage) {
			this.arrayPage = arrayPage;
		}

		public LruCache<String, Bitmap> getmMemoryCache() {
			return mMemoryCache;
		}
		public void setmMemoryCache(LruCache<String, Bitmap> mMemoryCache) {
			this.mMemoryCache = mMemoryCache;
		}
	}
	private Handler handler = new Handler();
	/**
	 * Hides the bottom thumbnail bar if it is still visible when the delay ends.
	 */
	private Runnable runnable = new Runnable() {


		@Override
		public void run() {
			if (bottom_Thumb.getVisibility() == View.VISIBLE) {
				bottom_Thumb.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hide_toolbar));
				bottom_Thumb.setVisibility(View.INVISIBLE);
			}
			
		}
	};

	private void hideToolBar() {
		try {
			// Every call queues another delayed run; earlier ones are not removed.
			handler.postDelayed(runnable, TIMEOUT);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	
	}

	/**
	 * Estimates 3 bytes per pixel and compares that with the maximum heap minus the allocated
	 * native heap; a 1000x800 image needs 2,400,000 bytes. A width or height of 0 gives an
	 * estimate of 0.
	 */
	public static boolean checkBitmapFitsInMemory(long bmpwidth, long bmpheight, int bmpdensity) {
		boolean b = false;
		long freeMemory = Runtime.getRuntime().maxMemory() - Debug.getNativeHeapAllocatedSize();
		long imageMemory = bmpwidth*bmpheight*3;
		Log.i("MEMORY", "free memory= " + freeMemory + ", image memory= " +imageMemory);
		if (freeMemory >= imageMemory){
			b = true;
		}
		return b;
	}

	/**
	 * Placeholder that weakly remembers the SetImageTask loading into its view, so a view can be
	 * matched to its newest task without keeping that task alive.
	 */
	private static class AsyncDrawable extends BitmapDrawable {
		private WeakReference<SetImageTask> reference;

		public AsyncDrawable(Resources res, Bitmap bitmap, SetImageTask task) {
			super(res, bitmap);
			reference = new WeakReference<SetImageTask>(task);
		}

		public SetImageTask getSetImageTask() {
			return reference.get();
		}

	}

	/**
	 * A task starts only if cancelSetImageTask allows it. The placeholder carrying the task is set
	 * before execute, so getAttachedImageView can recognise the task when its result arrives.
	 */
	private void loadImage(int position, ScaleImageView imageView) {
		Log.e("set", "load="+position);
		if (cancelSetImageTask(position, imageView)) {
			SetImageTask task = new SetImageTask(imageView);
			AsyncDrawable asyncDrawable = new AsyncDrawable(getResources(), mLoadingBitmap, task);
			imageView.setImageDrawable(asyncDrawable);
			task.execute(position);
		}
	}

	/**
	 * Returns false only when the view's task already targets this position. A task whose position
	 * is still -1 has not reached doInBackground, where position is set, so it is cancelled along
	 * with tasks for other positions.
	 */
	private static boolean cancelSetImageTask(int position, ScaleImageView image) {
		boolean taiMoi = true;
		SetImageTask task = getSetImageTask(image);
		if (task != null) {
			int viTri = task.position;
			if ((viTri == -1) || (viTri != position)) {
				task.cancel(true);
			} else {
				return false;
			}
		}
		Log.e("set", "cancel "+position+"="+taiMoi);
		return taiMoi;
	}

	private static SetImageTask getSetImageTask(ScaleImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getSetImageTask();
			}
		}
		return null;
	}

	private class SetImageTask extends AsyncTask<Integer, Void, Bitmap> {
		private final WeakReference<ScaleImageView> reference;
		
		int position = -1;
		Bitmap b = null;

		public SetImageTask(ScaleImageView image) {
			reference = new WeakReference<ScaleImageView>(image);
		}

		@Override
		protected Bitmap doInBackground(Integer... params) {
			Log.e("set", "background="+position);
			position = params[0];

			// Landscape spreads come from combineImages, with up to 20 attempts and garbage
			// collection between failures; the loop ends early on cancellation or when destroyItem
			// has dropped the position.
			if (orientation == Surface.ROTATION_270 || orientation == Surface.ROTATION_90) {
				if (isCancelled()) {
					return null;
				}
				for(int i=0; i<20; i++){
					if (isCancelled()) {
						return null;
					}
					if(!listPosition.contains(position)){
						return null;
					}
					b = combineImages(position);
					if (b != null)
						break;
					System.runFinalization();
					Runtime.getRuntime().gc();
				    System.gc();
				}
			} else {
				if (b != null)
					return null;
				if (isCancelled()) {
					return null;
				}
				// In portrait the page comes from the cache by full URL, otherwise from disk or
				// the network, and the loaded page is then cached.
				if (mMemoryCache != null) {
					b = getBitmapFromMemCache(arrayPage.get(position).getFullUrl());
				}
				if (b == null) {
					b = getBitmap(arrayPage.get(position));
					addBitmapToMemoryCache(arrayPage.get(position).getFullUrl(), b);
				}
			}
			return b;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			Log.e("set", "cancel="+position);
			// Recycles the bitmap this task produced.
			if (b != null) {
				b.recycle();
				b = null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// A null result leaves the placeholder. A bitmap is shown only if the view still
			// points to this task, so a view reused for another position is not overwritten.
			if (isCancelled() || mExitTasksEarly) {
				if (result != null)
					result.recycle();
				return;
			}

			if (!isCancelled()) {
				ScaleImageView image = getAttachedImageView();
				if (image != null) {
					if (result != null){
						image.setImageBitmap(result);
						isLoadComplete = true;
					}else{
						image.setImageBitmap(mLoadingBitmap);
					}
					Log.e("set", "setbitmap="+position);
				}

			} else {
				if (result != null)
					result.recycle();
			}

		}

		/**
		 * Returns the ImageView associated with this task as long as the
		 * ImageView's task still points to this task as well. Returns null
		 * otherwise.
		 */

		private ScaleImageView getAttachedImageView() {
			ScaleImageView imageView = reference.get();
			SetImageTask task = getSetImageTask(imageView);
			if (this == task) {
				return imageView;
			}
			return null;
		}

	}

	/**
	 * Tries the decrypted local file first and downloads only when that fails and the device is
	 * online.
	 */
	private Bitmap getBitmap(Page p) {
		Bitmap b = null;
		File f = new File(folder, p.getTenHinhFull());
		if (f != null && f.exists()) {
			b = decodeFile(f);
			Log.e("tag", "decoding....");
		}
		if (b == null) {
			Log.e("tag", "from internet....");
			if (checkInternetConnection()) {
				b = getBitmapFromUrl(p);
			}
		}
		if(b!= null){
			// Records the ratio of the original width to the decoded width. For example, 2000
			// against 1000 gives 2.0.
			Cache.tyle = (float) aes.wRoot/(float)b.getWidth();
		}
		return b;
	}
	
	/**
	 * Decodes at widthImageView; returns null when AESCrypt could not be built in onCreate.
	 */
	private Bitmap decodeFile(File f) {
		// Decrypt the stored page image
		Bitmap b = null;
		if (aes != null) {
			b = aes.decryptBitmap(f,widthImageView);
		}

		return b;
	}
	
	/**
	 * Returns whatever URL.getContent yields for the address; exceptions reach the caller.
	 */
	public Object fetch(String address) throws MalformedURLException, IOException {
		URL url = new URL(address);
		return url.getContent();
	}
	/**
	 * Backslashes become slashes and the last segment names the local file, so "a\b\p7.jpg" is
	 * saved as "p7.jpg" in folder. The body is written, the page is marked fully downloaded, and
	 * the bitmap is decoded from the saved file through the same decryption as stored pages. A
	 * non-200 status or any exception returns null.
	 */
	private Bitmap getBitmapFromUrl(Page p) {
		Bitmap b = null;
		if (checkInternetConnection()) {
			String urlStr = p.getFullUrl().replace("\\", "/");

			String filename = urlStr.substring(urlStr.lastIndexOf("/") + 1);
			File f = new File(folder, filename);
			try {
				URL url = new URL(urlStr);
				HttpGet httpRequest = null;

				try {
					httpRequest = new HttpGet(url.toURI());

				} catch (URISyntaxException e) {
					e.printStackTrace();
				}

				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httpRequest);
				if (response.getStatusLine().getStatusCode() != 200) {
					return null;
				}

				HttpEntity entity = response.getEntity();
				BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);

				InputStream is;
				is = bufHttpEntity.getContent();

				OutputStream os = new FileOutputStream(f);

				Utils.copyStream(is, os);
				is.close();
				os.close();
				db.setFullDownloaded(sp.getInt("userID", 0),1, p.getMaTrang());

				b = decodeFile(f);

			} catch (FileNotFoundException ex) {
				ex.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return b;
	}

	private int wRoot = 0;
	private int scale = 1;
	private int heightImageView;
	/**
	 * Computes the sample size once. After scale leaves 1 it is returned unchanged for every later
	 * image.
	 */
	private int getSampleSize(Options options, int widthImage) {
		// Raw height and width of image
		
			if(scale == 1){
				final int height = options.outHeight;
				final int width = options.outWidth;
				wRoot = width;
				float r = height/(float)width;
				// With a 2000x3000 source, widthImage 480 and MAX_SCALE 1.8, reqWidth is 864 and
				// reqHeight 1296; the source is taller than wide, so scale = round(2000/864) = 2.
				int reqWidth = (int) (widthImage*ScaleImageView.MAX_SCALE);
				int reqHeight = (int) (reqWidth*r);
	
				if (height > reqHeight || width > reqWidth) {
	
		
					// Calculate ratios of height and width to requested height and width
					if(width>height){
						scale = Math.round((float)height / (float) reqHeight);
					}else{
						scale = Math.round((float)width / (float) reqWidth);

					}
					float totalPixels = options.outWidth * options.outHeight;
					// Anything more than MAX_SCALE times the requested pixels we'll sample down further
					final float totalReqPixelsCap = reqWidth * reqHeight * ScaleImageView.MAX_SCALE;
					// Raises scale by one per pass while pixels divided by scale squared still
					// exceed the cap, stopping once scale passes 2; in the example 6,000,000/4 =
					// 1,500,000 is under 864*1296*1.8 ≈ 2,015,539, so scale stays 2.
					do {
						if (!(totalPixels / (scale * scale) > totalReqPixelsCap)) break;
						scale++;
					} while (scale <= 2);
				}
			}
		
		return scale;
	}

	/**
	 * Shared paint for the black half of single-page spreads.
	 */
	private Paint paint = new Paint();

	/**
	 * Builds a landscape spread as one bitmap two pages wide. Spread 0 draws page 0 on the right
	 * half with a black left half; with an even page count the last spread draws the last page on
	 * the left with a black right half; other spreads put pages 2k-1 and 2k side by side. It
	 * returns null whenever listPosition no longer holds the position, and OutOfMemoryError
	 * recycles the partial bitmap and returns null so SetImageTask can retry.
	 */
	public Bitmap combineImages(int position) {
		Bitmap combinedImages = null;
		if(listPosition.contains(position)){
			Log.e("position", "contain="+position);
			if (checkBitmapFitsInMemory(width, height, 2)) {
				try {
					Bitmap image = null;
					Page p = arrayPage.get(position);
					if (position == 0) {
						if (checkBitmapFitsInMemory(width, height, 2)) {
							image = null;
							if(mMemoryCache != null){
								 image = getBitmapFromMemCache(p.getFullUrl());
							}
							if(image == null){
								image = getBitmap(p);
								addBitmapToMemoryCache(p.getFullUrl(), image);
							}				
							if(image != null){
								// These fields are updated from page 0 so later spreads can
								// allocate before loading either page.
								width = image.getWidth()*2;
								height = image.getHeight();

								try {
									combinedImages = Bitmap.createBitmap(width, height, image.getConfig());
								} catch (Exception e) {
									e.printStackTrace();
									return null;
								}

								Canvas comboImage = new Canvas(combinedImages);

								Rect rect = new Rect(0, 0, image.getWidth(), image.getHeight());
								paint.setColor(Color.BLACK);
								comboImage.drawRect(rect, paint);

								// Drawing at x equal to the page width puts page 0 in the right
								// half.
								comboImage.drawBitmap(image, image.getWidth(), 0f, null);
							}
						}
						
					} else if (position == size / 2 && size % 2 == 0) {
						if (checkBitmapFitsInMemory(width, height, 2)) {
							image = null;
							final Page p1 = arrayPage.get(size - 1);
							if(mMemoryCache != null){
								 image = getBitmapFromMemCache(p1.getFullUrl());
							}
							if(image == null){
								image = getBitmap(p1);
								addBitmapToMemoryCache(p1.getFullUrl(), image);
							}				
							if (image != null) {
								// These locals hide the fields, so this spread leaves the
								// remembered size unchanged.
								int width = image.getWidth();
								int height = image.getHeight();
								combinedImages = Bitmap.createBitmap(width * 2, height, image.getConfig());
								Canvas comboImage = new Canvas(combinedImages);
								comboImage.drawBitmap(image, 0f, 0f, null);

								Rect rect = new Rect(width, 0, width * 2, height);
								paint.setColor(Color.BLACK);
								comboImage.drawRect(rect, paint);
							}
						}
						
					} else {
						image = null;
						if (position * 2 - 1 < size) {
							p = arrayPage.get(position * 2 - 1);
						}

						// Once the size is known from an earlier spread, the canvas is allocated
						// before either page loads. Otherwise the left page is loaded first to
						// learn it, so a 700x1000 page gives a 1400x1000 RGB_565 spread.
						if ((width > 0 && height > 0)) {
							if (checkBitmapFitsInMemory(width, height, 2)) {
								Log.e("Imge", width+"x"+height);
								try {
									if(!listPosition.contains(position)){
										return null;
									}
									combinedImages = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
									
								} catch (Exception e) {
									e.printStackTrace();
									return null;
								}

								Canvas comboImage = new Canvas(combinedImages);

								image = null;

								if(mMemoryCache != null){
									 image = getBitmapFromMemCache(p.getFullUrl());
								}
								if(image == null){
									if(!listPosition.contains(position)){
										return null;
									}
									image = getBitmap(p);
									addBitmapToMemoryCache(p.getFullUrl(), image);
								}			
								if (image != null) {
									comboImage.drawBitmap(image, 0f, 0f, null);
									// Mutable page bitmaps are recycled after drawing; immutable
									// ones are left as they are.
									if(image.isMutable())
										image.recycle();
									image = null;
								}

								final Page p2 = arrayPage.get(position * 2);
								if(mMemoryCache != null){
									 image = getBitmapFromMemCache(p2.getFullUrl());
								}
								if(image == null){
									if(!listPosition.contains(position)){
										return null;
									}
									image = getBitmap(p2);
									addBitmapToMemoryCache(p2.getFullUrl(), image);
								}				
								if (image != null) {
									comboImage.drawBitmap(image,  width/2, 0f, null);
									if(image.isMutable())
										image.recycle();
								}else{
									// Without the right page the half-drawn spread is discarded,
									// so SetImageTask's loop tries again.
									combinedImages.recycle();
									combinedImages = null;
								}
							}

						} else {
							 if(mMemoryCache != null){
								 image = getBitmapFromMemCache(p.getFullUrl());
							}
							if(image == null){
								if(!listPosition.contains(position)){
									return null;
								}
								image = getBitmap(p);
								addBitmapToMemoryCache(p.getFullUrl(), image);
							}			
							if (image != null) {
								width = image.getWidth() * 2;
								height = image.getHeight();

								if (checkBitmapFitsInMemory(width, height, 2)) {

									try {
										if(!listPosition.contains(position)){
											return null;
										}
										combinedImages = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
									} catch (Exception e) {
										e.printStackTrace();
										return null;
									}

									Canvas comboImage = new Canvas(combinedImages);

									comboImage.drawBitmap(image, 0f, 0f, null);
									image = null;

									final Page p1 = arrayPage.get(position * 2);
									if(mMemoryCache != null){
										 image = getBitmapFromMemCache(p1.getFullUrl());
									}
									if(image == null){
										if(!listPosition.contains(position)){
											return null;
										}
										image = getBitmap(p1);
										addBitmapToMemoryCache(p1.getFullUrl(), image);
									}				
									if (image != null) {
										if(!listPosition.contains(position)){
											combinedImages = null;
										} else {
											comboImage.drawBitmap(image, width / 2, 0f, null);
										}
									}	else{
										combinedImages.recycle();
										combinedImages = null;
									}
								}
							}
						}
					}
				} catch (OutOfMemoryError e) {
					if(combinedImages != null){
						combinedImages.recycle();
						combinedImages = null;
					}
					e.printStackTrace();
					System.runFinalization();
					Runtime.getRuntime().gc();
				    System.gc();
				}
			}
		}
		else{
			Log.e("position", "non contain="+position);
			combinedImages = null;
		}
		return combinedImages;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
        	isOnRetainNonConfigurationInstance = false;
		Intent intent = new Intent("finish.viewpager");
		sendBroadcast(intent);      
		
        return true;}


		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stores the publication id under "LibraryDownloading"; DownloadImageTask writes 0 when it
	 * ends.
	 */
	private void setLibraryDownloadingState(int maSach) {
		editor = sp.edit();
		editor.putInt("LibraryDownloading", maSach);
		editor.commit();
	}
	
	/**
	 * Saves full images and thumbnails page by page, skipping full images the database already
	 * marks as downloaded. It returns false at the first lost connection, cancellation or
	 * exception, leaving later pages for another run; a ConcurrentModificationException while
	 * walking the list still ends with true.
	 */
	public class DownloadImageTask extends AsyncTask<ArrayList<Page>, Integer, Boolean> {
		private ArrayList<Page> myArrayPage = new ArrayList<Page>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (maAnPham > 0) {
				setLibraryDownloadingState(maAnPham);
			}
		}

		@SuppressWarnings("unused")
		@Override
		protected Boolean doInBackground( ArrayList<Page>... params) {
			Log.i("tag", "downloading... " + maAnPham);
			myArrayPage = params[0];
			// folder_thumb has to exist before downloadThumbBitmap writes into it.
			folder_thumb = new File(folder, "thumb");
			if(!folder_thumb.exists()){
				folder_thumb.mkdirs();
			}
			if (myArrayPage.size() > 0) {
				try {
					for (int i = 0; i < myArrayPage.size(); i++) {
						if(!checkInternetConnection()){
							 return false;
						}
						Page p = myArrayPage.get(i);

						if (isCancelled()) {
							return false;
						}
						try {
							 boolean b = db.isFullDownloaded(p.getMaTrang(),sp.getInt("userID", 0));
							if (!b) {
								if(!checkInternetConnection()){
									 return false;
								}
								downloadFullBitmap(p);
							}
							downloadThumbBitmap(p);

						} catch (Exception e) {
							e.printStackTrace();
							return false;
						}
					}
				} catch (ConcurrentModificationException e) {
					e.printStackTrace();
				}
			}
			return true;
		}


		@Override
		protected void onCancelled() {
			super.onCancelled();
			setLibraryDownloadingState(0);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// The publication is marked downloaded only when the database count equals the page
			// total, and "update.list" is broadcast only after a successful run.
			setLibraryDownloadingState(0);

			if (result && !isCancelled()) {

				int numberDownloaded = db.getNumberPageDownloaded(maAnPham,sp.getInt("userID", 0));
				int pageSum = db.getNumberPage(maAnPham,sp.getInt("userID", 0));
				if (numberDownloaded == pageSum) {
					if (anpham != null) {
						anpham.setIsDownloaded(1);
						db.updateAnPham_Brataren_Downloaded(anpham);
					}
				}
			Intent intent = new Intent("update.list");
			sendBroadcast(intent);
			}
		}
	}

	/**
	 * An existing thumbnail file is left alone and nothing is recorded; otherwise the file is
	 * downloaded and the thumbnail is marked downloaded. A non-200 status or an error leaves the
	 * database unchanged.
	 */
	private void downloadThumbBitmap(Page p) {
		String urlStr = p.getThumbUrl().replace("\\", "/");
		String filename = urlStr.substring(urlStr.lastIndexOf("/") + 1);
		File f = new File(folder_thumb, filename);
		if(f != null && f.exists()){
			
		}else{
			if(checkInternetConnection()){
				
			
			try {
				URL url = new URL(urlStr);
				HttpGet httpRequest = null;

				try {
					httpRequest = new HttpGet(url.toURI());

				} catch (URISyntaxException e) {
					e.printStackTrace();
				}

				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httpRequest);
				if (response.getStatusLine().getStatusCode() != 200) {
					return;
				}

				HttpEntity entity = response.getEntity();
				BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);

				InputStream is;
				is = bufHttpEntity.getContent();

				OutputStream os = new FileOutputStream(f);

				Utils.copyStream(is, os);
				os.close();
				is.close();
				db.setThumbDownloaded(sp.getInt("userID", 0),1, p.getMaTrang());

			} catch (FileNotFoundException ex) {
				ex.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
		}
	}

	/**
	 * The file is named from the URL's last segment, as in getBitmapFromUrl; an existing file is
	 * only marked downloaded. Unlike getBitmapFromUrl, nothing is decoded here.
	 */
	private void downloadFullBitmap(Page p) {
		String urlStr = p.getFullUrl().replace("\\", "/");
		String filename = urlStr.substring(urlStr.lastIndexOf("/") + 1);
		File f = new File(folder, filename);
		if(f != null && f.exists()){
			db.setFullDownloaded(sp.getInt("userID", 0),1, p.getMaTrang());
		}else{
			if(checkInternetConnection()){
				try {
					URL url = new URL(urlStr);
					HttpGet httpRequest = null;

					try {
						httpRequest = new HttpGet(url.toURI());

					} catch (URISyntaxException e) {
						e.printStackTrace();
					}

					HttpClient httpclient = new DefaultHttpClient();
					HttpResponse response = httpclient.execute(httpRequest);
					if (response.getStatusLine().getStatusCode() != 200) {
						return;
					}

					HttpEntity entity = response.getEntity();
					BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);

					InputStream is;
					is = bufHttpEntity.getContent();

					OutputStream os = new FileOutputStream(f);

					Utils.copyStream(is, os);
					os.close();
					db.setFullDownloaded(sp.getInt("userID", 0),1, p.getMaTrang());

				} catch (FileNotFoundException ex) {
					ex.printStackTrace();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	
	}


}
