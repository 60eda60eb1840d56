/*
 * Shows a splash screen, records login and screen-size data in the "MyFileRef" preferences, starts
 * and binds the notification reporter service, then hands off to the next screen from a background
 * task. onCreate settles the login state first, and the userID it stores picks the per-user
 * picture folder that insertBitmap later writes into. LoadingTask may sync the library through
 * dongbo, which starts DownloadImageTask to fetch missing images. It then waits three seconds,
 * opens OrderActivity, MyListActivity or LoginActivity depending on login and connectivity, and
 * finishes this activity. The binding made in onCreate is released in onDestroy.
 */
package fensatec.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import fensatec.android.cache.Cache;
import fensatec.android.database.Database;
import fensatec.android.login.LoginActivity;
import fensatec.android.notifications.mobilereview.INotifyReporter;
import fensatec.android.notifications.services.NotifyReporterService;
import fensatec.android.objects.AnPhamBrataRen;
import fensatec.android.objects.User;
import fensatec.android.shop.OrderActivity;
import fensatec.android.utils.MyUtils;
import fensatec.android.utils.Utils;
import fensatec.android.utils.WebServices;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import brataren.android.mobilereview.R;

public class LoadingActivity extends Activity {

	/**
	 * Public and static, so the Database instance assigned in onCreate can be reached from other
	 * classes once this screen has started.
	 */
	public static Database db;

	private ImageView image;
	private ImageView imageQuangCao;

	public static final String LOGIN_BY_GOOGLE = "LOGIN_BY_GOOGLE";
	public static final String LOGIN_BY_FACEBOOK = "LOGIN_BY_FACEBOOK";

	private SharedPreferences sp;
	private SharedPreferences.Editor editor;


	/**
	 * Ends up as the external pictures directory, then the userID folder, then Images_AnPham. With
	 * no stored userID the default 0 is used, so sessions with no user share folder "0".
	 */
	private File cacheDir;

	private float density;
	private int densityDPI;
	private int widthScreen;
	private int heightScreen;
	private int orientation;
	private int widthImage;
	private int heightImage;

	private WebServices webServices;


	DownloadImageTask task;

	/**
	 * Decides both whether dongbo runs and which screen LoadingTask opens.
	 */
	private boolean isLogin = false;

	private ArrayList<AnPhamBrataRen> arrayAnPham = new ArrayList<AnPhamBrataRen>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_startup_screen);

		image = (ImageView) findViewById(R.id.imageViewStartupScreen);
		imageQuangCao = (ImageView) findViewById(R.id.imageQuangCao);

		webServices = new WebServices(this);
		db = Database.getInstance(this);
		sp = getSharedPreferences("MyFileRef", Context.MODE_PRIVATE);

		// A stored user overwrites the userID, login flag and key in preferences. Without one, the
		// flag saved by an earlier session decides isLogin.
		User user = db.getUserLogined(1); 

		if(user!=null){

			editor = sp.edit();
			editor.putInt("userID", user.getUserID());
			editor.putBoolean("isLogin",true); 
			editor.putString("userKey", Cache.setUserKey(user.getEmail()));
			editor.commit();
			isLogin = true;
		}
		else{
			isLogin = sp.getBoolean("isLogin", false);
		}

		// Must come after the preference writes above, so a freshly stored userID selects the
		// folder.
		cacheDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),sp.getInt("userID",0)+"");

		if(!cacheDir.exists())
			cacheDir.mkdirs();
		cacheDir = new File(cacheDir,"Images_AnPham");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}

		widthScreen = getWindowManager().getDefaultDisplay().getWidth();
		heightScreen = getWindowManager().getDefaultDisplay().getHeight();
		orientation = getWindowManager().getDefaultDisplay().getOrientation();
		// The display's own rotation read on the line above is replaced at once by the value
		// Cache.changeOrientation derives from width and height.
		orientation = Cache.changeOrientation(widthScreen, heightScreen);

		density = getResources().getDisplayMetrics().density;
		densityDPI = getResources().getDisplayMetrics().densityDpi;

        //Tinh kich thuoc man hinh
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Divides pixels by dots per inch on each axis, takes the diagonal and truncates it. For
        // example, 1080x1920 at 400 dpi gives 2.7² + 4.8² = 30.33, whose root is about 5.5, so the
        // result is 5 and the screen is stored as SMALLER_7_INCH.
        double x = Math.pow(dm.widthPixels/dm.xdpi,2);
        double y = Math.pow(dm.heightPixels/dm.ydpi,2);
        int screenInches =(int) Math.sqrt(x+y);
		Log.d("debug", "Screen inches : " + screenInches);

        // The three branches cover every integer. Because of truncation, a 7.9-inch diagonal
        // counts as 7 and lands in EQUAN_7_INCH.
        if(screenInches<=5)
		{
			editor = sp.edit();
			editor.putInt("typeScreen",Cache.SMALLER_7_INCH);
			editor.commit();
		}
		else if(screenInches>5 && screenInches<=7)
		{
			editor = sp.edit();
			editor.putInt("typeScreen",Cache.EQUAN_7_INCH);
			editor.commit();
		}
		else if(screenInches>7)
		{
			editor = sp.edit();
			editor.putInt("typeScreen",Cache.BIGGER_7_INCH);
			editor.commit();
		}

		// Reset on every start. It becomes true only for the two exact width, height and density
		// combinations below, and then both orientation branches overwrite typeScreen with
		// EQUAN_7_INCH, whatever the diagonal gave.
		Cache.isChina = false;
		if(orientation==Surface.ROTATION_90 || orientation == Surface.ROTATION_270)
		{
			if(widthScreen ==480 && heightScreen==764 && density ==0.75 )
				Cache.isChina = true;
		}
		else
		{
			if(widthScreen==800 && heightScreen==444 && density ==0.75 )
				Cache.isChina = true;
		}

		if(orientation==Surface.ROTATION_0 || orientation == Surface.ROTATION_180)
		{
			if(Cache.isChina)
			{
				editor = sp.edit();
				editor.putInt("typeScreen",Cache.EQUAN_7_INCH);
				editor.commit();
			}
		}
		else
		{
			if(Cache.isChina)
			{
				editor = sp.edit();
				editor.putInt("typeScreen",Cache.EQUAN_7_INCH);
				editor.commit();
			}
		}

		// Depends on widthScreen, heightScreen and orientation, all set above.
		setupImageLoading();
		if(orientation==Surface.ROTATION_0 || orientation == Surface.ROTATION_180)
			setupImageQuangCao(imageQuangCao, widthScreen/3);
		else
			setupImageQuangCao(imageQuangCao, heightScreen/3);
		
		// the notification service keeps polling after this screen closes
		Intent service = new Intent(this, NotifyReporterService.class);
		// The binding is undone in onDestroy, but nothing here stops the started service.
		startService(service);
		bindService(service, connection, Context.BIND_AUTO_CREATE);

		LoadingTask loading = new LoadingTask();
		loading.execute();
	}

	/**
	 * Uses one Options object twice: first it reads only the bounds, then it decodes the pixels
	 * with an inSampleSize that MyUtils.getScale computes from the requested width.
	 */
	private void setupImageQuangCao(ImageView image,int width)
	{
		image.setImageBitmap(null);
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.brataren_light, o);
		int w = o.outWidth;
		int h = o.outHeight;
		float r = (float)w/h; //tỉ lệ rộng / cao;
	
		int height = (int) (w/r);

		o.inJustDecodeBounds = false;
		o.inSampleSize = MyUtils.getScale(w, h, width, height);
		
		Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.brataren_light, o);
		image.setImageBitmap(b);
	}

	/**
	 * The target width is two thirds of the screen width in rotation 0 or 180, otherwise two
	 * thirds of the height. The target height keeps the aspect ratio. For example, a 1200x600
	 * image (r=2) on a 720-wide screen gives 480x240, and because 1200 > 480 the view is resized
	 * to 480x240 and centered. An image no wider than the target leaves the layout untouched.
	 */
	private void setupImageLoading() {

		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.x_startscreen_white, o);
		int ow = o.outWidth;
		int oh = o.outHeight;
		float r = (float)ow/oh; //tỉ lệ rộng / cao;

		if(orientation==Surface.ROTATION_0 || orientation == Surface.ROTATION_180) {
			widthImage = widthScreen*2/3;
			heightImage = (int) (widthImage/r);
		} else {
			widthImage = heightScreen*2/3;
			heightImage = (int) (widthImage/r);
		}

		// set options
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inJustDecodeBounds = false;
		o2.inSampleSize = MyUtils.getScale(ow,oh,widthImage, heightImage);

		Bitmap b = BitmapFactory.decodeResource(getResources(),  R.drawable.x_startscreen_white, o2);

		if(ow>widthImage){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthImage, heightImage);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			image.setLayoutParams(params);
			image.setImageBitmap(b);
		}
	}

	


	private boolean checkInternetConnection()
	{
		return MyUtils.checkInternetConnection(getApplicationContext());
	}

	/**
	 * The OK listener is empty, so pressing it only dismisses the dialog.
	 */
	private void showThongBao()
	{
		LayoutInflater i = getLayoutInflater();
		View view = i.inflate(R.layout.layout_thongbao,null);

		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle("Thông báo").setView(view).setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).show();
	}

	/**
	 * All work, including startActivity, happens in doInBackground. Any exception is only printed
	 * and the task still returns, so onPostExecute finishes the splash either way.
	 */
	private class LoadingTask extends AsyncTask<Void,Void,Void>{

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// a logged-in user's library is synced while the splash shows
				if(isLogin)
					dongbo();

				Thread.sleep(3000);
				// Whenever a connection is available, OrderActivity opens, logged in or not.
				// Offline, a logged-in user gets MyListActivity and anyone else gets LoginActivity
				// with "fromActivity" set to "LoadingActivity".
				if(isLogin){
					if(checkInternetConnection()){
						Intent intent = new Intent(LoadingActivity.this,OrderActivity.class);
						startActivity(intent);
					}
					else{
						Intent intent = new Intent(LoadingActivity.this,MyListActivity.class);
						startActivity(intent);
					}
				}
				else{
					if(checkInternetConnection()){
						Intent intent = new Intent(LoadingActivity.this,OrderActivity.class);
						startActivity(intent);
					}
					else{
						Intent intent = new Intent(LoadingActivity.this,LoginActivity.class);
						intent.putExtra("fromActivity",LoadingActivity.class.getSimpleName());
						startActivity(intent);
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
			// Runs after the next screen has been started, so pressing Back there does not return
			// to the splash.
			finish();
		}

	}

	public void dongbo()
	{
		if(checkInternetConnection())
		{		
			webServices.dongBo_myLibrary(-1, sp.getInt("userID", 0));
			// Only the int userID is concatenated into the SQL. Rows are limited to isremove=0 and
			// this user, and are sorted newest first by ngayphathanh.
			String sql = "select distinct *  from anpham  where isremove=0  and userid="+sp.getInt("userID",0)+" and maloaianpham=11 order by ngayphathanh desc";
			arrayAnPham = db.getAllAnPham_Follow(sql);
			if(arrayAnPham.size()>0){
				task = new DownloadImageTask();
				// LoadingTask does not wait for this task, so downloads can keep running after the
				// splash has finished.
				task.execute(arrayAnPham);
			}
		}
	}

	/**
	 * Processes items one at a time in list order. A failure on one item does not stop the rest.
	 */
	private class DownloadImageTask extends AsyncTask<ArrayList<AnPhamBrataRen>,Void,Void>{

		@Override
		protected Void doInBackground(ArrayList<AnPhamBrataRen>... params) {
			for(AnPhamBrataRen ap:params[0])
				insertBitmap(ap);
			return null;
		}

	}

	private void insertBitmap(AnPhamBrataRen ap) {
		String urlStr = ap.getHinhDaiDien();

		// The file name comes from getTenHinh, so two items with the same name share one cached
		// file and only the first is downloaded.
		File f = new File(cacheDir,ap.getTenHinh());

		try {
			// Images already on disk are never downloaded again. A failure or an error status is
			// logged or skipped without a file, and the loop in DownloadImageTask moves on to the
			// next item.
			if(!f.exists()&& checkInternetConnection()){
				// Backslashes in the stored path are turned into forward slashes before the URL is
				// parsed.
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
				if (response.getStatusLine().getStatusCode() != 200) {
					return;
				}

				HttpEntity entity = response.getEntity();
				// Reads the whole response body into memory before it is copied to the file.
				BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
				InputStream is = bufHttpEntity.getContent();

				OutputStream os = new FileOutputStream(f); 
				Utils.copyStream(is, os);
				os.close();
				is.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the bindService call in onCreate.
		unbindService(connection);
		System.gc(); // make gc.
	}

	/**
	 * Keeps reporter and bound in step: both are set when the service connects and cleared when
	 * its process disconnects.
	 */
	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			reporter = null;
			bound = false;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			reporter = INotifyReporter.Stub.asInterface(service);
			bound = true;
		}
	};

	private INotifyReporter reporter;
	private boolean bound;


}
