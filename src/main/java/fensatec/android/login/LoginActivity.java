/*
 * Handles sign-in in four ways: a local check against the Database, a SOAP call when that check
 * fails, a Facebook session through the EasyFacebookFragmentActivity base, and login data that
 * arrives as a broadcast with ID and EMAIL extras. Every successful path writes isLogin, userID
 * and userKey into the "MyFileRef" preferences. It then makes that user the only database row
 * flagged as last login. After that it runs DongBoTask, which syncs the library, queues cover
 * downloads into cacheDir and finally calls xuLyKhiLoginThanhCong to choose the next screen from
 * the FROM_ACTIVITY extra. The dialog, editor and cacheDir fields are shared by all these paths,
 * and the social paths rebuild cacheDir with taoLaiCache once the new userID is stored.
 */
package fensatec.android.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.google.android.gms.common.SignInButton;
import com.britevio.easyfacebookconnect.EasyLoginListener;
import com.britevio.easyfacebookconnect.ui.EasyFacebookFragmentActivity;

import fensatec.android.LoadingActivity;
import fensatec.android.MyListActivity;
import fensatec.android.cache.Cache;
import fensatec.android.database.Database;
import fensatec.android.explore.ExploreActivity;
import fensatec.android.objects.AnPhamBrataRen;
import fensatec.android.objects.ThongTinThietBi;
import fensatec.android.objects.User;
import fensatec.android.search.SearchInShopActivity;
import fensatec.android.shop.DanhSachAnPhamActivity;
import fensatec.android.shop.OrderActivity;
import fensatec.android.shop.TienIchActivity;
import fensatec.android.show.PreViewActivity;
import fensatec.android.utils.MyUtils;
import fensatec.android.utils.Utils;
import fensatec.android.utils.WebServices;
import fensatec.android.widgets.MyProgressDialog;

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
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import brataren.android.mobilereview.R;

public class LoginActivity extends EasyFacebookFragmentActivity {
	/** Constants **/
	public static final String ACTION_FINISH_LOGIN = "finish.login";
	/**
	 * SOAP_ACTION is the namespace followed by the method name, and ksoap2 sends it as the
	 * SOAPAction header of the call to Cache.URL.
	 */
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL = Cache.URL;
	private static final String METHOD_NAME = "KiemTraDangNhap";
	private static final String SOAP_ACTION = NAMESPACE + METHOD_NAME;

	/** UI Views **/
	private EditText txtEmail, txtPassword;
	/**
	 * btnThoat, btnBrataRen and btnKhamPha are missing from some layouts, which is why every
	 * listener setup for them checks for null.
	 */
	private Button btnLogin, btnCreateAccount, btnforgotPassword, btnBrataRen,
			btnKhamPha, btnThoat, btnFacebook;
	/**
	 * brataRen and khamPha are looked up only when typeScreen reports a 7-inch or larger screen,
	 * so they stay null on phones.
	 */
	private ImageView brataRen, khamPha, icon;
	private LinearLayout linearMenu;
	private SignInButton btnGooglePlus;

	/** Variables **/
	private int userId = 0, maAnPham;
	private ArrayList<AnPhamBrataRen> arrayLibrary = new ArrayList<AnPhamBrataRen>();
	private int size = 0, soluong = 0;
	/**
	 * Filled by DongBoTask in the background and read in its onPostExecute to start downloads; it
	 * starts empty, so the size check there is harmless when nothing was synced.
	 */
	private ArrayList<AnPhamBrataRen> arrayAnPham = new ArrayList<AnPhamBrataRen>();
	/**
	 * Per-user image folder, external Pictures/<userID>/Images_AnPham, where insertBitmap writes
	 * cover files; the userID in the path is whatever was stored when the folder was last built.
	 */
	private File cacheDir;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	/**
	 * Set only by onRetainCustomNonConfigurationInstance, so onDestroy can tell a configuration
	 * change apart from a real exit.
	 */
	private boolean isOnRetainNonConfigurationInstance = false;
	/**
	 * Taken from the ACTION_LOGIN extra and compared against OrderActivity.ACTION_GO_TO_LIBRARY
	 * and ACTION_BUY after a successful login.
	 */
	private int actionLogin;
	DownloadImageTask task;
	private WebServices webServices;
	private PropertyInfo para;
	/**
	 * Simple class name of the calling screen from the FROM_ACTIVITY extra; it stays null without
	 * extras, and then xuLyKhiLoginThanhCong leaves this screen open.
	 */
	private String activityName;
	public static final String FROM_ACTIVITY = "fromActivity";
	private Database db;
	/**
	 * One progress dialog slot shared by the SOAP login task and DongBoTask; each nulls it after
	 * dismissing so the next can reuse it, and onDestroy dismisses whatever is left.
	 */
	private MyProgressDialog dialog;
	/**
	 * Posts runnable to auto-hide the footer menu on small screens.
	 */
	private Handler handler = new Handler();
	/**
	 * context and activity let anonymous listeners reach this activity without writing
	 * LoginActivity.this.
	 */
	private Context context = this;
	private Activity activity = this;
	/**
	 * Kept so onDestroy can unregister it; it stays null until registerReceiver runs.
	 */
	private BroadcastReceiver receiver = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Setup order matters: sp must be read before cacheDir is built, because the folder name
		// comes from the stored userID.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_login);

		webServices = new WebServices(this);
		db = Database.getInstance(this);

		linearMenu = (LinearLayout) findViewById(R.id.linear_footer);

		btnThoat = (Button) findViewById(R.id.btnThoat);
		btnBrataRen = (Button) findViewById(R.id.btnBrataRen);
		btnKhamPha = (Button) findViewById(R.id.btnKhamPha);
		icon = (ImageView) findViewById(R.id.imgLogin);
		// When extras exist, FROM_ACTIVITY must be among them, because its value is dereferenced
		// directly; the missing int extras default to 0.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			activityName = bundle.getCharSequence(FROM_ACTIVITY).toString();
			actionLogin = bundle.getInt("ACTION_LOGIN");
			maAnPham = bundle.getInt("MAANPHAM");
		}

		sp = getSharedPreferences("MyFileRef", MODE_PRIVATE);
		// With stored userID 42, this becomes <external Pictures>/42, and then Images_AnPham
		// inside it; with no stored id, the folder is "0".
		cacheDir = new File(
				getExternalFilesDir(Environment.DIRECTORY_PICTURES), sp.getInt(
						"userID", 0) + "");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		cacheDir = new File(cacheDir, "Images_AnPham");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}

		// Registered before any login can start, so a broadcast with login data is already caught
		// while this screen is showing.
		registerReceiver();

		// thong tin mat khau'

		txtEmail = (EditText) findViewById(R.id.login_username);
		txtPassword = (EditText) findViewById(R.id.login_password);
		// The font from assets is applied to both input fields.
		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/DroidSansFallback.ttf");
		txtEmail.setTypeface(face);
		txtPassword.setTypeface(face);
		btnLogin = (Button) findViewById(R.id.login_submit);
		btnforgotPassword = (Button) findViewById(R.id.login_forgot_password);
		btnCreateAccount = (Button) findViewById(R.id.create_account);
		btnFacebook = (Button) findViewById(R.id.btnFacebook);
		btnGooglePlus = (SignInButton) findViewById(R.id.btnGooglePlus);

		// neu ban nguoi dung chua dang xuat
		User user = db.getUserEndLogin(1);
		// Reads the row flagged as last login: with a non-empty stored password, the email is
		// prefilled and focus moves to a blank password field; rows with an empty password, which
		// the social logins store, prefill nothing.
		if (user != null) {
			if (!user.getPassword().equals("")) {
				txtEmail.setText(user.getEmail());
				txtPassword.setText("");
				txtPassword.requestFocus();
			}
		} else {
			// With no last-login row, the soft keyboard is kept hidden until the user taps a
			// field.
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
							| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// an ban phim
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(txtEmail.getWindowToken(),
					InputMethodManager.HIDE_IMPLICIT_ONLY);
		}

		// When OrderActivity.isExist is set, tapping the icon just finishes back to it; otherwise
		// it asks whether to quit the whole app.
		if (icon != null) {
			icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (OrderActivity.isExist) {
						finish();
					} else {
						thoat();
					}

				}
			});
		}

		// On tablets, the image buttons act like btnBrataRen and btnKhamPha; khamPha is hidden but
		// still gets its listener.
		if (sp.getInt("typeScreen", 0) == Cache.BIGGER_7_INCH
				|| sp.getInt("typeScreen", 0) == Cache.EQUAN_7_INCH) {
			brataRen = (ImageView) findViewById(R.id.brataRenButton);
			khamPha = (ImageView) findViewById(R.id.khamPhaButton);
			if (brataRen != null) {
				brataRen.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Opens OrderActivity only when one isn't already running; otherwise
						// finishing reveals the existing one.
						if (checkInternetConnection()) {
							if (!OrderActivity.isExist) {
								Intent intent = new Intent(LoginActivity.this,
										OrderActivity.class);
								startActivity(intent);
								finish();
							} else
								finish();

						} else
							showThongBao();
					}
				});
			}

			if (khamPha != null) {

				khamPha.setVisibility(View.GONE);
				khamPha.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (checkInternetConnection()) {
							// dong Activity Other
							Intent intent = new Intent(
									"finish.explore");
							// These broadcasts close any open explore screens before a fresh
							// ExploreActivity starts, so two are never stacked.
							sendBroadcast(intent);
							intent = new Intent("finish.chuyenmuc_noibat");
							sendBroadcast(intent);
							intent = new Intent(LoginActivity.this,
									ExploreActivity.class);
							startActivity(intent);
							finish();
						} else
							showThongBao();
					}
				});
			}
		}

		// A click first checks stored credentials locally, then asks the server only if that check
		// gives no positive id, and shows the offline dialog when neither is possible.
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final String user = txtEmail.getText().toString();
				final String pass = txtPassword.getText().toString();
				// Computed once and reused later in the background task to decide between
				// inserting and updating the local user row.
				final boolean userExists = db.userIsExists(user, pass);

				// Reset on every click so an id from an earlier attempt can't carry over; it stays
				// 0 if either field is empty or no row matches, which sends control to the server
				// branch.
				userId = 0;
				if (userExists && !user.equals("") && !pass.equals("")) {
					userId = db.getUserId(user, pass);
				}

				// The local match needs no network: preferences are committed first because the
				// database calls that follow read userID back from sp.
				if (userId > 0) {
					editor = sp.edit();
					editor.putBoolean("isLogin", true);
					editor.putInt("userID", userId);
					editor.putString("userKey", Cache.setUserKey(user));
					editor.commit();

					db.setUserIsLogin(sp.getInt("userID", 0), 1);
					// Clearing every row's last-login flag before setting this one keeps exactly
					// one row flagged.
					db.setAllUserIsEndLogin(0);
					db.setUserIsEndLogin(sp.getInt("userID", 0), 1);

					// Device details go through webServices on this thread, and only when online;
					// being offline doesn't block the local login.
					if (checkInternetConnection()) {
						final ThongTinThietBi thongtin = new ThongTinThietBi();
						thongtin.setUserId(userId);
						thongtin.setModel(android.os.Build.MODEL);
						thongtin.setFirmwareVersion(android.os.Build.VERSION.RELEASE);
						thongtin.setManufacture(android.os.Build.MANUFACTURER);

						webServices.sendInformationDevice(thongtin);
					}
					xuLyKhiLoginThanhCong();
				}

				else if (checkInternetConnection()) {
					// The request carries the typed credentials plus WebServices.systemID and
					// sPassword; the reply is expected to be the user id as text.
					SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
					Request.addProperty("Email", user);
					Request.addProperty("Password", pass);
					Request.addProperty("SystemID", WebServices.systemID);
					Request.addProperty("SPassword", WebServices.sPassword);

					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					// Sets the ksoap2 flag for .NET-style services, which changes how the request
					// is serialized.
					envelope.dotNet = true;
					envelope.setOutputSoapObject(Request);
					HttpTransportSE androidHttpTransport = new HttpTransportSE(
							URL, WebServices.TIMEOUT);

					// A failed call is only printed, and then reading the response fails inside
					// the second try, so a network error ends without a toast.
					try {
						androidHttpTransport.call(SOAP_ACTION, envelope);
					} catch (Exception exception) {
						exception.printStackTrace();
					}

					try {
						final Object response = envelope.getResponse();

						// The reply must parse as an int: a positive value is the user's server
						// id, while 0 or a negative value gives the wrong-credentials toast;
						// non-numeric text throws and is silently caught.
						final int userID = Integer.parseInt(response.toString());

						if (userID > 0) {
							Toast.makeText(getBaseContext(),
									"Đăng nhập thành công!", Toast.LENGTH_LONG)
									.show();

							// Preference and database writes run in doInBackground behind a
							// progress dialog; onPostExecute then chains DongBoTask on the main
							// thread.
							new AsyncTask<Void, Void, Void>() {

								@Override
								protected void onPreExecute() {
									super.onPreExecute();
									dialog = MyProgressDialog.show(
											LoginActivity.this, "",
											"Đang xử lý...");
								}

								@Override
								protected Void doInBackground(Void... params) {
									new SendToServer().execute(userID);

									editor = sp.edit();
									editor.putBoolean("isLogin", true);
									editor.putInt("userID", userID);
									editor.putString("userKey",
											Cache.setUserKey(user));
									editor.commit();

									User objU = new User();
									objU.setUserID(userID);
									objU.setEmail(user);
									objU.setPassword(pass);
									objU.setIsLogin(1);
									objU.setIsEndLogin(1);

									// No row with this email and password means insert; otherwise
									// the field userId from the click decides, and 0 there means
									// the row exists but still has id 0, so updateUserIdEqualZero
									// writes the server id into it.
									if (!userExists) {
										db.insertUser(objU);
									} else {
										if (userId == 0)
											db.updateUserIdEqualZero(objU);
										else
											db.setUserIsLogin(
													sp.getInt("userID", 0), 1);
									}
									// Same rule as the local path: clear every last-login flag,
									// then set it on the id just committed.
									db.setAllUserIsEndLogin(0);
									db.setUserIsEndLogin(
											sp.getInt("userID", 0), 1);

									return null;
								}

								@Override
								protected void onPostExecute(Void result) {
									super.onPostExecute(result);
									if (dialog != null) {
										dialog.dismiss();
										dialog = null;
									}
									// DongBoTask starts only after this dialog is dismissed and
									// nulled, because it stores its own dialog in the same field.
									new DongBoTask().execute();

								}

							}.execute();
						} else {
							Toast.makeText(
									getBaseContext(),
									"Tên đăng nhập hoặc mật khẩu không đúng!",
									Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					showThongBao();
				}
			}
		});

		btnforgotPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes whatever is in the email field so the request screen can show it
				// prefilled.
				if (checkInternetConnection()) {
					Intent intent = new Intent(LoginActivity.this,
							RequestPasswordActivity.class);
					intent.putExtra("email", txtEmail.getText().toString());
					startActivity(intent);
				} else {
					showThongBao();
				}

			}
		});

		btnCreateAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (checkInternetConnection()) {
					Intent intent = new Intent(LoginActivity.this,
							CreateAccountActivity.class);
					startActivity(intent);
				} else {
					showThongBao();
				}
			}
		});
		// Same finish-or-quit rule as the icon.
		if (btnThoat != null) {
			btnThoat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (OrderActivity.isExist) {
						finish();
					} else {
						thoat();
					}

				}
			});
		}
		if (btnBrataRen != null) {
			btnBrataRen.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					if (checkInternetConnection()) {
						if (!OrderActivity.isExist) {
							Intent intent = new Intent(LoginActivity.this,
									OrderActivity.class);
							startActivity(intent);
							finish();
						} else
							finish();

					} else
						showThongBao();
				}
			});
		}
		// Hidden, but wired the same way as the tablet khamPha image.
		if (btnKhamPha != null) {

			btnKhamPha.setVisibility(View.GONE);
			btnKhamPha.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (checkInternetConnection()) {

						// dong Activity Other
						Intent intent = new Intent(
								"finish.explore");
						sendBroadcast(intent);
						intent = new Intent(
								"finish.chuyenmuc_noibat");
						sendBroadcast(intent);
						intent = new Intent(LoginActivity.this,
								ExploreActivity.class);
						startActivity(intent);
						finish();

					} else
						showThongBao();

				}
			});
		}

		// On phones, the footer menu hides itself Cache.timeout after start; the menu key brings
		// it back through dieuKhienMenu.
		if (sp.getInt("typeScreen", 0) == Cache.SMALLER_7_INCH) {
			setTimeOutMenu();
		}

		btnFacebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// connect either reuses an open session or starts the interactive login.
				if (MyUtils.checkInternetConnection(context)) {
					connect();
				} else {
					MyUtils.showThongBao(activity);
				}
			}
		});

		btnGooglePlus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The login itself is finished when an ACTION_RECEIVE_DATA broadcast with ID and
				// EMAIL reaches the receiver built in registerReceiver.
				if (MyUtils.checkInternetConnection(context)) {
					Intent intent = new Intent(LoginActivity.this,
							LoginToGooglePlus.class);
					startActivity(intent);
				} else {
					MyUtils.showThongBao(activity);
				}
			}
		});

	}

	/**
	 * Chooses the next screen from activityName: Loading and TienIch callers go to MyListActivity,
	 * an Order caller is closed by broadcast and replaced by the library or a new OrderActivity
	 * for maAnPham, and the other listed callers simply finish; an unknown name or null does
	 * nothing.
	 */
	private void xuLyKhiLoginThanhCong() {
		if (activityName != null) {
			if (activityName.equals(LoadingActivity.class.getSimpleName())) {// neu
																				// tu
																				// man
																				// hinh
																				// loading
				Intent intent = new Intent(LoginActivity.this,
						MyListActivity.class);
				startActivity(intent);
				finish();
			} else if (activityName.equals(TienIchActivity.class
					.getSimpleName())) {
				Intent intent = new Intent(LoginActivity.this,
						MyListActivity.class);
				startActivity(intent);
				finish();
			} else if (activityName.equals(OrderActivity.class.getSimpleName())) {
				// Example: with ACTION_BUY and maAnPham 15, the old order screen is closed and a
				// new OrderActivity opens with MAANPHAM 15; any other action just finishes.
				if (actionLogin == OrderActivity.ACTION_GO_TO_LIBRARY) {
					Intent intent = new Intent("FINISH_ORDER_ACTIVITY");
					sendBroadcast(intent);

					intent = new Intent(LoginActivity.this,
							MyListActivity.class);
					startActivity(intent);
				} else if (actionLogin == OrderActivity.ACTION_BUY) {
					Intent intent = new Intent("FINISH_ORDER_ACTIVITY");
					sendBroadcast(intent);

					intent = new Intent(LoginActivity.this,
							OrderActivity.class);
					intent.putExtra("MAANPHAM", maAnPham);
					startActivity(intent);
				}
				finish();
			} else if (activityName.equals(ExploreActivity.class
					.getSimpleName())) {
				finish();

			} else if (activityName.equals(PreViewActivity.class
					.getSimpleName())) {
				finish();
			} else if (activityName.equals(SearchInShopActivity.class
					.getSimpleName())) {
				finish();
			} else if (activityName.equals(DanhSachAnPhamActivity.class
					.getSimpleName())) {
				finish();
			}
		}
	}

	/**
	 * Checks the download flag of an item for the user id currently stored in preferences.
	 */
	private boolean isDownloaded(int maAnPham) {
		return db.isAnPhamBrataRenSaveDownloaded(maAnPham,
				sp.getInt("userID", 0));
	}

	/**
	 * True when the item is saved in the stored user's library.
	 */
	private boolean isMyLIB(int maAnPham) {
		return db.isExistAnPhamBrataren_Save(maAnPham,
				sp.getInt("userID", 0));
	}

	/**
	 * Reports model, OS release and manufacturer for the given user id off the UI thread; it does
	 * nothing offline. The id must be passed as the first argument.
	 */
	private class SendToServer extends AsyncTask<Integer, Void, Void> {

		@Override
		protected Void doInBackground(Integer... arg0) {
			final int userID = arg0[0];
			if (MyUtils.checkInternetConnection(context)) {
				final ThongTinThietBi thongtin = new ThongTinThietBi();
				thongtin.setUserId(userID);
				thongtin.setModel(android.os.Build.MODEL);
				thongtin.setFirmwareVersion(android.os.Build.VERSION.RELEASE);
				thongtin.setManufacture(android.os.Build.MANUFACTURER);
				webServices.sendInformationDevice(thongtin);
			}
			return null;
		}

	}

	/**
	 * Saves one cover image as cacheDir/getTenHinh(); an existing file is never downloaded again,
	 * so the file name works as the cache key.
	 */
	private void insertBitmap(AnPhamBrataRen ap) {
		String imageUrl = ap.getHinhDaiDien();

		File fileOutput = new File(cacheDir, ap.getTenHinh());
		URL myFileURL;
		try {
			if (!fileOutput.exists() && checkInternetConnection()) {

				// Backslashes in the stored path are turned into slashes, so "img\\a.jpg" becomes
				// "img/a.jpg" before it is parsed as a URL.
				myFileURL = new URL(imageUrl.replace("\\", "/"));

				HttpGet httpRequest = null;

				try {
					httpRequest = new HttpGet(myFileURL.toURI());
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}

				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient
						.execute(httpRequest);
				// A status other than 200 returns before the output file is opened, so no file is
				// created and the next run tries again.
				if (response.getStatusLine().getStatusCode() != 200) {
					return;
				}

				HttpEntity entity = response.getEntity();
				// Buffers the whole response body in memory before copying it to disk.
				BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(
						entity);
				InputStream instream = bufHttpEntity.getContent();

				OutputStream output = new FileOutputStream(fileOutput);
				Utils.copyStream(instream, output);
				output.close();
				instream.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Downloads covers one by one; isCancelled is checked before each item, so cancelling skips
	 * the rest but lets the current download finish.
	 */
	private class DownloadImageTask extends
			AsyncTask<ArrayList<AnPhamBrataRen>, Void, Void> {

		@Override
		protected Void doInBackground(
				ArrayList<AnPhamBrataRen>... params) {
			AnPhamBrataRen ap;
			for (int i = 0; i < params[0].size(); i++) {
				ap = params[0].get(i);

				if (!isCancelled()) {
					insertBitmap(ap);
				}
			}
			return null;
		}
	}

	/**
	 * Reads the account balance for the stored user id and saves it under MONEY_USER; a negative
	 * result is ignored, which keeps the previous value.
	 */
	private class GetMoneyTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// get money
			if (MyUtils.checkInternetConnection(LoginActivity.this)) {
				WebServices web = new WebServices(LoginActivity.this);
				int money = web.getAccountBalance(sp.getInt("userID", 0));
				if (money >= 0) {
					editor = sp.edit();
					editor.putInt("MONEY_USER", money);
					editor.commit();
				}
			}
			return null;
		}
	}

	/**
	 * Syncs the library after login, then loads the stored user's items of maloaianpham 11 that
	 * are not removed, newest ngayphathanh first, and hands them to DownloadImageTask.
	 */
	private class DongBoTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// Stored in the shared dialog field so onPostExecute or onDestroy can dismiss it.
			dialog = MyProgressDialog.show(LoginActivity.this, "", "");
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (checkInternetConnection()) {
				webServices.dongBo_myLibrary(-1, sp.getInt("userID", 0));
				// For userID 42, the query ends "userid=42 and maloaianpham=11 order by
				// ngayphathanh desc"; the id comes from preferences, so it is always an int.
				String sql = "select distinct *  from anpham "
						+ " where isremove=0 "
						+ " and userid="
						+ sp.getInt("userID", 0)
						+ " and maloaianpham=11 order by ngayphathanh desc";
				arrayAnPham = db.getAllAnPham_Follow(sql);
			}

			return null;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Offline, arrayAnPham keeps its earlier contents, empty at first, so no downloads
			// start; downloads that do start keep running after routing finishes this screen.
			if (arrayAnPham.size() > 0) {
				task = new DownloadImageTask();
				task.execute(arrayAnPham);
			}
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			xuLyKhiLoginThanhCong();
		}
	}

	/**
	 * Uses the application context so the check doesn't depend on this activity's window.
	 */
	private boolean checkInternetConnection() {
		return MyUtils
				.checkInternetConnection(getApplicationContext());
	}

	/**
	 * show thong bao
	 */
	private void showThongBao() {
		// Shows the layout_thongbao view with an OK button that only dismisses the dialog.
		View v = getLayoutInflater().inflate(R.layout.layout_thongbao, null);
		new AlertDialog.Builder(this).setTitle("Thông báo").setView(v)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A dialog still showing is dismissed here so it isn't left attached to a destroyed
		// window.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		if (receiver != null)
			unregisterReceiver(receiver);
		// Only on a real exit, not a configuration change: records OrderActivity as
		// CurrentActivityName and clears all of the app's notifications.
		if (!isOnRetainNonConfigurationInstance) {
			editor = sp.edit();
			editor.putString("CurrentActivityName",
					OrderActivity.class.getName());
			editor.commit();
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Cancel all notifications.
			notificationManager.cancelAll();
		}
		System.gc();
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// Called when the activity is recreated for a configuration change, so onDestroy can skip
		// the exit-only cleanup.
		isOnRetainNonConfigurationInstance = true;
		return super.onRetainCustomNonConfigurationInstance();
	}

	/**
	 * Asks before quitting; on confirm it broadcasts finish actions to every other screen and then
	 * finishes itself, while the negative button only closes the dialog.
	 */
	private void thoat() {

		TextView tv = new TextView(LoginActivity.this);
		tv.setText(" Bạn muốn thoát ứng dụng? ");
		new AlertDialog.Builder(LoginActivity.this)
				.setTitle("Thông báo")
				.setView(tv)
				.setPositiveButton("Thoát", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						Intent intent = new Intent("FINISH_MYLIST_ACTIVITY");
						sendBroadcast(intent);

						intent = new Intent("finish.library");
						sendBroadcast(intent);
						intent = new Intent("finish.viewpager");
						sendBroadcast(intent);

						intent = new Intent(
								"finish.danhsachanpham");
						sendBroadcast(intent);
						intent = new Intent("finish.order");
						sendBroadcast(intent);
						intent = new Intent("finish.recyclebin");
						sendBroadcast(intent);
						intent = new Intent("finish.search");
						sendBroadcast(intent);
						intent = new Intent(
								"finish.notdownloaded");
						sendBroadcast(intent);
						intent = new Intent("finish.shop");
						sendBroadcast(intent);

						// dong Activity Other
						intent = new Intent("finish.explore");
						sendBroadcast(intent);
						intent = new Intent("finish.chuyenmuc_noibat");
						sendBroadcast(intent);
						finish();
					}
				}).setNegativeButton("Không", null).show();

	}

	private void setTimeOutMenu() {
		// Each call queues another runnable; hideMenu removes all queued ones.
		handler.postDelayed(runnable, Cache.timeout);
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// hideMenu runs on the main thread, because handler was created on it.
			hideMenu();
		}
	};

	/**
	 * Shows the footer with an animation and restarts the auto-hide timer.
	 */
	private void showMenu() {
		if (linearMenu != null) {
			linearMenu.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.show_toolbar));
			linearMenu.setVisibility(View.VISIBLE);
			setTimeOutMenu();
		}
	}

	private void hideMenu() {
		// Cancels pending auto-hide runs first, so a manual hide doesn't fire again later.
		handler.removeCallbacks(runnable);
		if (linearMenu != null) {
			linearMenu.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.hide_toolbar));
			linearMenu.setVisibility(View.GONE);
		}
	}

	/**
	 * Toggles the footer: a hidden footer is shown with a fresh timeout, and a visible one is
	 * hidden.
	 */
	private void dieuKhienMenu() {
		if (linearMenu != null) {
			if (linearMenu.getVisibility() == View.GONE) {
				showMenu();
			} else {
				hideMenu();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key toggles the footer only on phones, then still falls through to super
		// because it isn't BACK.
		if (keyCode == KeyEvent.KEYCODE_MENU) {

			if (sp.getInt("typeScreen", 0) == Cache.SMALLER_7_INCH)
				dieuKhienMenu();
		}

		// Back is always consumed: it finishes to a running OrderActivity, or else asks whether to
		// quit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (OrderActivity.isExist) {
				finish();
			} else {
				thoat();
			}
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	public static final String ACTION_RECEIVE_DATA = "ACTION_RECEIVE_DATA";

	/**
	 * One receiver handles both actions; the data action is registered with
	 * Cache.BROADCAST_PERMISSION, so only senders holding that permission can deliver login data.
	 */
	private void registerReceiver() {
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Runs on the main thread, so webServices.getUserID below blocks it until the
				// server answers.
				if (intent.getAction().equals(ACTION_FINISH_LOGIN)) {
					finish();
				}
				if (intent.getAction().equals(ACTION_RECEIVE_DATA)) {
					Bundle data = intent.getExtras();
					if (data != null) {
						String id = data.getString("ID");
						String email = data.getString("EMAIL");

						// Both ID and EMAIL are needed; a broadcast missing either is ignored
						// without any message.
						if (id != null && email != null) {
							final int userID = webServices.getUserID(id,
									email, "", "Google Plus");
							editor = sp.edit();
							editor.putBoolean("isLogin", true);
							editor.putInt("userID", userID);
							editor.putString("userKey", Cache.setUserKey(email));
							editor.putBoolean(LoadingActivity.LOGIN_BY_GOOGLE, true);
							editor.commit();

							// Rebuilds cacheDir only after the new userID is committed, so covers
							// go into that user's folder.
							taoLaiCache();

							User objU = new User();
							objU.setUserID(userID);
							objU.setEmail(email);
							objU.setPassword("");
							objU.setIsLogin(1);
							objU.setIsEndLogin(1);
							new SendToServer().execute(userID);

							// Social rows are looked up by email with an empty password, which
							// matches how objU is stored here.
							final boolean userExists = db.userIsExists(email,
									"");
							if (!userExists) {
								db.insertUser(objU);
							} else {
								if (userID == 0)
									db.updateUserIdEqualZero(objU);
								else
									db.setUserIsLogin(sp.getInt("userID", 0), 1);
							}
							db.setAllUserIsEndLogin(0);
							db.setUserIsEndLogin(sp.getInt("userID", 0), 1);

							Toast.makeText(LoginActivity.this,
									"Đăng nhập thành công!", Toast.LENGTH_LONG)
									.show();
							txtEmail.setText(email);
							new DongBoTask().execute();
						}
					}
				}
			}
		};
		registerReceiver(receiver, new IntentFilter(ACTION_FINISH_LOGIN));
		registerReceiver(receiver, new IntentFilter(ACTION_RECEIVE_DATA), Cache.BROADCAST_PERMISSION, null);
	}

	/**
	 * Same lookup as isMyLIB, also using the user id stored in preferences.
	 */
	private boolean isInMyLIB(int maAnPham) {
		return db.isExistAnPhamBrataren_Save(maAnPham,
				sp.getInt("userID", 0));
	}

	/**
	 * Rebuilds cacheDir from the current stored userID in two steps, as onCreate does.
	 */
	private void taoLaiCache() {
		cacheDir = new File(
				getExternalFilesDir(Environment.DIRECTORY_PICTURES), sp.getInt(
						"userID", 0) + "");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		cacheDir = new File(cacheDir, "Images_AnPham");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}

	}

	/**
	 * When the base activity already reports an open session, the user is registered with the
	 * server at once; otherwise an interactive login starts and the same steps run in onSuccess.
	 */
	private void connect() {
		if (isConnected()) {
			// neu da dang nhap tren he thong facebook
			// ma chua dang nhap len server cua fensatec

			int userID = webServices.getUserID(getUserId_2(),
					getUserEmail(), getUserName(), "Facebook");
			editor = sp.edit();
			editor.putBoolean("isLogin", true);
			editor.putInt("userID", userID);
			editor.putString("userKey", Cache.setUserKey(getUserEmail()));
			editor.putBoolean("LOGIN_BY_FACEBOOK", true);// luu lai dang nhap boi
															// FACEBOOK
			editor.commit();

			User objU = new User();
			objU.setUserID(userID);
			objU.setEmail(getUserEmail());
			objU.setPassword("");
			objU.setIsLogin(1);
			objU.setIsEndLogin(1);
			new SendToServer().execute(userID);

			taoLaiCache();
			final boolean userExists = db.userIsExists(getUserEmail(), "");
			if (!userExists) {
				db.insertUser(objU);
			} else {
				if (userID == 0)
					db.updateUserIdEqualZero(objU);
				else
					db.setUserIsLogin(sp.getInt("userID", 0), 1);
			}
			db.setAllUserIsEndLogin(0);
			db.setUserIsEndLogin(sp.getInt("userID", 0), 1);

			Toast.makeText(LoginActivity.this, "Đăng nhập thành công!",
					Toast.LENGTH_LONG).show();
			txtEmail.setText(getUserEmail());
			new DongBoTask().execute();
		} else {// neu chua dang nhap facebook am
			connect(new EasyLoginListener() {

				ProgressDialog progressDialog;

				@Override
				public void onStart() {

					super.onStart();

					// Created in onStart and dismissed in onFinish, so it covers the whole login
					// exchange.
					progressDialog = new ProgressDialog(LoginActivity.this);
					progressDialog.setIndeterminate(true);
					progressDialog.setMessage("Đang đăng nhập...");
					progressDialog.show();

				}

				@Override
				public void onCreated(Session session, SessionState state,
						Exception exception) {

					super.onCreated(session, state, exception);

				}

				@Override
				public void onClosedLoginFailed(Session session,
						SessionState state, Exception exception) {

					super.onClosedLoginFailed(session, state, exception);
				}

				@Override
				public void onClosed(Session session, SessionState state,
						Exception exception) {
					super.onClosed(session, state, exception);
				}

				@Override
				public void onSuccess(Response response) {
					super.onSuccess(response);

					Toast.makeText(LoginActivity.this, "Đăng nhập thành công!",
							Toast.LENGTH_LONG).show();
					// Runs after the base activity has the session, so getUserId_2, getUserEmail
					// and getUserName return the new account's values.
					final int userID = webServices.getUserID(getUserId_2(),
							getUserEmail(), getUserName(), "Facebook");

					editor = sp.edit();
					editor.putBoolean("isLogin", true);
					editor.putInt("userID", userID);
					editor.putString("userKey", Cache.setUserKey(getUserEmail()));
					editor.putBoolean("LOGIN_BY_FACEBOOK", true);// luu lai dang
																	// nhap boi
																	// FACEBOOK
					editor.commit();

					User objU = new User();
					objU.setUserID(userID);
					objU.setEmail(getUserEmail());
					objU.setPassword("");
					objU.setIsLogin(1);
					objU.setIsEndLogin(1);
					new SendToServer().execute(userID);

					taoLaiCache();
					// Same insert-or-update rule as the already-connected branch, keyed on the
					// email with an empty password.
					boolean userExists = db.userIsExists(getUserEmail(), "");
					if (!userExists) {
						db.insertUser(objU);
					} else {
						if (userID == 0)
							db.updateUserIdEqualZero(objU);
						else
							db.setUserIsLogin(sp.getInt("userID", 0), 1);
					}
					db.setAllUserIsEndLogin(0);
					db.setUserIsEndLogin(sp.getInt("userID", 0), 1);

					Toast.makeText(LoginActivity.this, "Đăng nhập thành công!",
							Toast.LENGTH_LONG).show();
					txtEmail.setText(getUserEmail());
					new DongBoTask().execute();

				}

				@Override
				public void onError(FacebookRequestError error) {
					super.onError(error);
				}

				@Override
				public void onFinish() {

					super.onFinish();
					// Closes the dialog opened in onStart once the login attempt ends, whether it
					// succeeded or failed.
					progressDialog.dismiss();

				}

			});

		}

	}

}
