/*
 * Drives account registration and the automatic sign-in that follows it. A click validates the
 * form, asks a SOAP service whether the email is free, and then registers in a background task.
 * Once registration succeeds, the activation dialog's OK, a second click or the back key all lead
 * to xuLySauKhiDangKy. That method signs in from the local Database if it can, or else through a
 * SOAP login call. It then stores login state in SharedPreferences, sends device details, opens
 * MyListActivity unless OrderActivity.isExist, and finishes.
 */
package fensatec.android.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import fensatec.android.MyListActivity;
import fensatec.android.cache.Cache;
import fensatec.android.database.Database;
import fensatec.android.objects.AnPhamBrataRen;
import fensatec.android.objects.ThongTinThietBi;
import fensatec.android.objects.User;
import fensatec.android.shop.OrderActivity;
import fensatec.android.utils.MyUtils;
import fensatec.android.utils.WebServices;
import fensatec.android.widgets.MyProgressDialog;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import brataren.android.mobilereview.R;

public class CreateAccountActivity extends Activity {
	Button btnCreate;
	EditText txtEmail, txtPassword, txtPassword2, txtName, txtPhone;
	/**
	 * Captured on each validated click and reused after registration succeeds, when
	 * xuLySauKhiDangKy signs in with the same credentials.
	 */
	String email, password;
	EmailValidator validator;
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL = Cache.URL;
	private static final String SOAP_ACTION = "http://tempuri.org/DangKy_A";
	private static final String METHOD_NAME = "DangKy_A";

	private static final String SOAP_ACTION_KTDN = "http://tempuri.org/KiemTraDangNhap";
	private static final String METHOD_NAME_KTDN = "KiemTraDangNhap";
	/**
	 * Sent with the registration and email checks; the login call in xuLySauKhiDangKy sends
	 * WebServices.systemID instead.
	 */
	int SystemID = 1;
	/**
	 * Collects validation text for a single toast and is reset to empty right after it is shown,
	 * so errors do not carry over between clicks.
	 */
	String message = "";
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	/**
	 * Set and dismissed by the login task in xuLySauKhiDangKy, and dismissed again in onDestroy if
	 * still showing; the registration task keeps its own dialog.
	 */
	private MyProgressDialog dialog;
	WebServices webServices;

	/**
	 * Once true, the button and the back key stop registering and go straight to the sign-in step.
	 */
	private boolean isRegisterSuccess = false;

	private boolean isClicked = false;

	Database db;

	/**
	 * Local id of the user found in Database; 0 means no stored id, which sends xuLySauKhiDangKy
	 * to the server login.
	 */
	int userId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.layout_register);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_launcher);

		// Holds the keys isLogin, userID, userKey and isLibraryExist that the sign-in step reads
		// and writes.
		sp = getSharedPreferences("MyFileRef", MODE_PRIVATE);
		editor = sp.edit();

		txtEmail = (EditText) findViewById(R.id.register_email);
		txtPassword = (EditText) findViewById(R.id.register_password);
		txtPassword2 = (EditText) findViewById(R.id.register_rePassword);
		txtName = (EditText) findViewById(R.id.register_name);
		txtPhone = (EditText) findViewById(R.id.register_phone);
		btnCreate = (Button) findViewById(R.id.register_submit);

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/DroidSansFallback.ttf");
		txtEmail.setTypeface(tf);
		txtPassword.setTypeface(tf);
		txtPassword2.setTypeface(tf);
		txtName.setTypeface(tf);
		txtPhone.setTypeface(tf);

		validator = new EmailValidator();

		db = Database.getInstance(CreateAccountActivity.this);

		webServices = new WebServices(CreateAccountActivity.this);

		btnCreate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Before success this branch validates and registers; after success it only
				// finishes the sign-in.
				if (!isRegisterSuccess) {
					if (checkInternetConnection()) {
						boolean check = true;
						email = txtEmail.getText().toString();
						password = txtPassword.getText().toString();
						String password2 = txtPassword2.getText().toString();
						String name = txtName.getText().toString();
						String phone = txtPhone.getText().toString();
						// An empty email and a malformed one give the same toast, clear the field
						// and stop without a server call.
						if (email.equals("")) {
							Toast.makeText(CreateAccountActivity.this,
									"Vui lo\u0300ng nh\u00e2\u0323p \u0111i\u0323a chi\u0309 email!",
									Toast.LENGTH_LONG).show();
							txtEmail.setText("");
							txtEmail.requestFocus();
						} else if (!validator.isEmailAddress(email)) {
							Toast.makeText(CreateAccountActivity.this,
									"Vui lo\u0300ng nh\u00e2\u0323p \u0111i\u0323a chi\u0309 email!",
									Toast.LENGTH_LONG).show();
							txtEmail.setText("");
							txtEmail.requestFocus();
						} else {
							// checkUsername also returns false when offline or when the call
							// throws, so those cases take this branch as well.
							if (!checkUsername(email)) {
								message += "Email \u0111a\u0303 \u0111\u01b0\u01a1\u0323c s\u01b0\u0309 du\u0323ng.\nXin th\u01b0\u0309 email kha\u0301c!";
								check = false;
								txtEmail.setText("");
								txtEmail.requestFocus();
							} else if (email.equals(password)) {
								message += "T\u00ean \u0111\u0103ng nh\u00e2\u0323p kh\u00f4ng \u0111\u01b0\u01a1\u0323c tru\u0300ng m\u00e2\u0323t kh\u00e2\u0309u.\n";
								check = false;
							} else if (password.length() < 5 || password.length() > 20) {
								message += "M\u00e2\u0323t kh\u00e2\u0309u t\u01b0\u0300 5 - 20 ky\u0301 t\u01b0\u0323.\n";
								check = false;
							} else {
								if (!password.equals(password2)) {
									message += "Nh\u00e2\u0323p l\u1ea1i m\u00e2\u0323t kh\u00e2\u0309u kh\u00f4ng tru\u0300ng.\n";
									txtPassword2.setText("");
									txtPassword2.requestFocus();
									check = false;
								}
							}
							// Only one of the checks above can fire per click, because they form
							// an else-if chain, so the message holds a single error.
							if (!check) {
								Toast.makeText(CreateAccountActivity.this, message, Toast.LENGTH_LONG).show();
								message = "";
							} else {
								// The name is trimmed before the empty test, so spaces alone fail;
								// the phone field is never checked.
								if (txtName.getText().toString().trim().equals("")) {
									Toast.makeText(CreateAccountActivity.this, "Vui lòng nhập họ tên!",
											Toast.LENGTH_LONG).show();
									txtName.requestFocus();
								} else {
									// Registration runs off the UI thread; the form values go into
									// the request exactly as typed.
									new AsyncTask<Void, Void, Boolean>() {
										private MyProgressDialog dialog;
										boolean kq = false;

										protected void onPreExecute() {
											dialog = MyProgressDialog.show(CreateAccountActivity.this, null, null);
										};

										@Override
										protected Boolean doInBackground(Void... params) {
											SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
											request.addProperty("Email", email);
											request.addProperty("Password", password);
											request.addProperty("FullName", name);
											request.addProperty("Phone", phone);
											request.addProperty("SystemID", SystemID);
											request.addProperty("SPassword", WebServices.sPassword);
											request.addProperty("RegisterOS", Cache.OPERATING_SYSTEM);
											request.addProperty("RegisterIP", Cache.getLocalIpAddress());
											SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
													SoapEnvelope.VER11);
											envelope.dotNet = true;
											envelope.setOutputSoapObject(request);
											HttpTransportSE httpTransport = new HttpTransportSE(URL, WebServices.TIMEOUT);
											try {
												httpTransport.call(SOAP_ACTION, envelope);
												Object response = envelope.getResponse();
												// Only a reply whose text is exactly "true" counts
												// as success; any other reply or an exception leaves
												// kq false.
												if (response.toString().equals("true")) {
													kq = true;
												}
											} catch (Exception e) {
												e.printStackTrace();
											}

											return kq;
										}

										protected void onPostExecute(Boolean result) {
											// A failed registration leaves isRegisterSuccess
											// false, so the next click validates and tries again.
											if (result == true) {
												isRegisterSuccess = true;
												showTBKichHoat();
											} else {
												Toast.makeText(CreateAccountActivity.this.getBaseContext(),
														"\u0110a\u0303 co\u0301 l\u00f4\u0303i trong qua\u0301 tri\u0300nh \u0111\u0103ng ky\u0301.\n Xin th\u01b0\u0309 la\u0323i !",
														Toast.LENGTH_LONG).show();
											}
											if (dialog != null) {
												dialog.dismiss();
												dialog = null;
											}
										};
									}.execute();
								}
							}
						}
					} else {
						showThongBao();
					}
				} else {
					// After success the click only confirms, broadcasts finish.login and signs in
					// with the stored email and password.
					Toast.makeText(CreateAccountActivity.this.getBaseContext(),
							"\u0110a\u0303 \u0111\u0103ng k\u00fd th\u00e0nh c\u00f4ng!",
							Toast.LENGTH_LONG).show();
					Intent intent = new Intent("finish.login");
					sendBroadcast(intent);
					xuLySauKhiDangKy(email, password);
				}
			}
		});
	}

	/**
	 * Xử lý sau khi user đăng ký.
	 * 
	 * @param email
	 * @param password
	 */
	private void xuLySauKhiDangKy(final String email, final String password) {
		// The local lookup comes first, so a stored account signs in without any network call.
		final boolean exists = db.userIsExists(email, password);

		if (exists) {
			userId = db.getUserId(email, password);
		}

		// Taken only when a local row gave a positive id.
		if (userId > 0) {

			editor = sp.edit();
			editor.putBoolean("isLogin", true);
			editor.putInt("userID", userId);

			editor.putString("userKey", Cache.setUserKey(email));
			editor.commit();

			// Clearing every user's end-login flag before setting this user's leaves exactly one
			// user marked as the last login. Reading userID back from prefs gives the id just
			// committed.
			db.setUserIsLogin(sp.getInt("userID", 0), 1);
			db.setAllUserIsEndLogin(0);

			// Set End login
			db.setUserIsEndLogin(sp.getInt("userID", 0), 1);

			if (checkInternetConnection()) {
				ThongTinThietBi thietBi = new ThongTinThietBi();
				thietBi.setUserId(userId);
				thietBi.setModel(Build.MODEL);
				thietBi.setFirmwareVersion(android.os.Build.VERSION.RELEASE);
				thietBi.setManufacture(Build.MANUFACTURER);
				webServices.sendInformationDevice(thietBi);
			}

			// The list screen opens only when OrderActivity.isExist is false; otherwise finishing
			// this activity just closes the form.
			if (!OrderActivity.isExist) {
				Intent intent = new Intent(CreateAccountActivity.this, MyListActivity.class);
				startActivity(intent);
			}

			Intent i = new Intent("finish.login");
			sendBroadcast(i);
			finish();
		}

		else {
			// The server login is tried only when online; offline shows the notice dialog instead.
			if (checkInternetConnection()) {

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_KTDN);
				request.addProperty("Email", email);
				request.addProperty("Password", password);
				request.addProperty("SystemID", WebServices.systemID);
				request.addProperty("SPassword", WebServices.sPassword);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE httpTransport = new HttpTransportSE(URL, WebServices.TIMEOUT);
				// A transport failure is only printed here. The response read below then fails and
				// lands in the later catch, so no toast appears.
				try {
					httpTransport.call(SOAP_ACTION_KTDN, envelope);
				} catch (Exception e) {
					// Can't connect

					e.printStackTrace();
				}

				try {

					Object response = envelope.getResponse();
					// The reply is parsed as a user id. For example, "42" signs in as 42, "0"
					// shows the wrong-credentials toast, and a non-numeric reply throws and is
					// printed.
					int userID = Integer.parseInt(response.toString());
					if (userID > 0) {

						// Dang nhap thanh cong
						Toast.makeText(CreateAccountActivity.this.getBaseContext(), "Đăng nhập thành công!",
								Toast.LENGTH_LONG).show();

						new AsyncTask<Void, Void, Void>() {

							private ArrayList<AnPhamBrataRen> arrayAnPham;

							@Override
							protected Void doInBackground(Void... params) {
								// Gui thong tin thiet bi
								ThongTinThietBi thietBi = new ThongTinThietBi();
								thietBi.setUserId(userID);
								thietBi.setModel(Build.MODEL);
								thietBi.setFirmwareVersion(android.os.Build.VERSION.RELEASE);
								thietBi.setManufacture(Build.MANUFACTURER);
								webServices.sendInformationDevice(thietBi);

								editor = sp.edit();
								editor.putBoolean("isLogin", true);
								editor.putInt("userID", userID);
								editor.putString("userKey", Cache.setUserKey(email));
								editor.commit();

								// Thực hiện insert DB hay Update DB

								User user = new User();
								user.setUserID(userID);
								user.setEmail(email);
								user.setPassword(password);
								user.setIsLogin(1);
								user.setIsEndLogin(1);

								// A user missing locally is inserted. A local row whose id read as
								// 0 is updated in place, and any other row is only marked as
								// logged in.
								if (!exists) {
									// Thêm user vào DB
									db.insertUser(user);
								} else {
									if (userId == 0) {
										db.updateUserIdEqualZero(user);
									} else {
										db.setUserIsLogin(sp.getInt("userID", 0), 1);
									}
								}

								// Same order as the local path: clear all end-login flags, then
								// set the one for the id just saved.
								db.setAllUserIsEndLogin(0);

								// Set End login
								db.setUserIsEndLogin(sp.getInt("userID", 0), 1);

								// Neu chua co My Library thi dong bo My Library
								if (!sp.getBoolean("isLibraryExist", false)) {
									webServices.dongBo_myLibrary(-1, sp.getInt("userID", 0));
								}
								return null;
							}

							protected void onPostExecute(Void result) {
								super.onPostExecute(result);

								// Runs after the background writes, so the next screen sees the
								// committed login state.
								if (!OrderActivity.isExist) {
									Intent intent = new Intent(CreateAccountActivity.this, MyListActivity.class);
									startActivity(intent);
								}

								if (dialog != null) {
									dialog.dismiss();
									dialog = null;
								}

								finish();
							};

							protected void onPreExecute() {
								super.onPreExecute();
								dialog = MyProgressDialog.show(CreateAccountActivity.this, "", "Đang xử lý...");
							};

						}.execute();
					} else {
						// Dang nhap that bai
						Toast.makeText(getBaseContext(), "Tên đăng nhập hoặc mật khẩu không đúng!", Toast.LENGTH_LONG)
								.show();
					}

				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}

			else {
				showThongBao();
			}
		}
	}

	/**
	 * Returns true only when online, the call succeeds and the reply is anything other than
	 * "true". It returns false offline or on any exception, so callers cannot tell a taken email
	 * from a failed check.
	 */
	public Boolean checkUsername(String Email) {
		Boolean result = false;
		if (checkInternetConnection()) {
			String NAMESPACE = "http://tempuri.org/";
			String URL = "http://ws.mobileservice.example/MobileWS/MobileService.asmx";
			String SOAP_ACTION = "http://tempuri.org/KiemTraTenDangNhap";
			String METHOD_NAME = "KiemTraTenDangNhap";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("Email", Email);
			request.addProperty("SystemID", SystemID);
			request.addProperty("SPassword", WebServices.sPassword);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE httpTransport = new HttpTransportSE(URL, WebServices.TIMEOUT);
			try {
				httpTransport.call(SOAP_ACTION, envelope);
				Object response = envelope.getResponse();
				// A reply of "true" is read as the email already existing, so it maps to false.
				if (response.toString().equals("true")) {
					result = false;
				} else {
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Delegates to MyUtils with the application context rather than this activity.
	 */
	private boolean checkInternetConnection() {
		return MyUtils.checkInternetConnection(getApplicationContext());
	}

	// Thong bao
	private void showThongBao() {
		// Shows the notice layout; its OK button only closes the dialog.
		View rootView = getLayoutInflater().inflate(R.layout.layout_thongbao, null);
		new AlertDialog.Builder(this).setTitle("Thông báo").setView(rootView)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	// TB kich hoat
	private void showTBKichHoat() {
		// The activation notice stays open until OK, which then broadcasts finish.login and runs
		// the sign-in.
		View rootView = getLayoutInflater().inflate(R.layout.layout_thongbao_kichhoat, null);
		new AlertDialog.Builder(this).setTitle("Thông báo").setView(rootView)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();

						Intent i = new Intent("finish.login");
						sendBroadcast(i);
						xuLySauKhiDangKy(email, password);
					}
				}).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a login dialog from outliving the finished activity.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After a successful registration, pressing back also completes the sign-in before the
		// default key handling continues.
		if (keyCode == KeyEvent.KEYCODE_BACK && isRegisterSuccess) {
			Intent i = new Intent("finish.login");
			sendBroadcast(i);
			xuLySauKhiDangKy(email, password);
		}
		return super.onKeyDown(keyCode, event);
	}

}
