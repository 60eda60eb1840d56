/*
 * Sends a password-reset request over SOAP once the user has entered an email and a new password.
 * The button handler checks that both fields are filled. An AsyncTask then shows a progress dialog
 * and calls existsUsername to check the email with the server. Only if that check passes does it
 * send the QuenMatKhau request with the shared WebServices credentials. onPostExecute reports one
 * of three outcomes, and the dialog field is shared with onDestroy so that whichever runs first
 * dismisses it and clears it.
 */
package fensatec.android.login;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import fensatec.android.cache.Cache;
import fensatec.android.utils.WebServices;
import fensatec.android.widgets.MyProgressDialog;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import brataren.android.mobilereview.R;

public class RequestPasswordActivity extends Activity {
	EditText txtEmail;
	private EditText txtPassword;
	Button btnRequest;
	MyProgressDialog dialog = null;

	// Web Methods
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL = Cache.URL;
	private static final String SOAP_ACTION = NAMESPACE + "QuenMatKhau";
	private static final String METHOD_NAME = "QuenMatKhau";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_forgotpassword);

		txtEmail = (EditText) findViewById(R.id.request_email);
		txtPassword = (EditText) findViewById(R.id.request_password);
		Typeface fontTV = Typeface.createFromAsset(getAssets(),
				"fonts/DroidSansFallback.ttf");
		txtEmail.setTypeface(fontTV);
		txtPassword.setTypeface(fontTV);

		btnRequest = (Button) findViewById(R.id.btnYeuCau);

		// An "email" extra prefills the email field and moves focus to the password field, so a
		// caller that already knows the address only needs the password typed.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			txtEmail.setText(extras.getString("email"));
			txtPassword.requestFocus();
		}

		btnRequest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String email = txtEmail.getText().toString();
				final String password = txtPassword.getText().toString();
				// Only exact emptiness is rejected, so input made only of spaces passes and is
				// sent to the server.
				if (email.equals("") || password.equals("")) {
					Toast.makeText(RequestPasswordActivity.this,
							"Vui lo\u0300ng nh\u00e2\u0323p \u0111\u00e2\u0300y \u0111u\u0309 th\u00f4ng tin",
							Toast.LENGTH_SHORT).show();
				} else {
					new AsyncTask<Void, Void, Void>() {
						// Both flags are written in doInBackground and read in onPostExecute;
						// AsyncTask runs these in that order, so the UI thread sees the final
						// values.
						boolean success = false;
						boolean isExist = false;

						@Override
						protected void onPreExecute() {
							dialog = MyProgressDialog
									.show(RequestPasswordActivity.this, "",
											"\u0110ang g\u01a1\u0309i th\u00f4ng tin v\u00ea\u0300 server...");
						}

						@Override
						protected Void doInBackground(Void... params) {
							// existsUsername blocks on a network call, which is why it runs here
							// rather than in onPreExecute or onClick.
							isExist = existsUsername(email);
							if (isExist == true) {
								SoapObject request = new SoapObject(NAMESPACE,
										METHOD_NAME);
								request.addProperty("Email", email);
								request.addProperty("NewPassword", password);
								request.addProperty("SystemID", WebServices.systemID);
								request.addProperty("SPassword", WebServices.sPassword);

								SoapSerializationEnvelope SoapEnv = new SoapSerializationEnvelope(
										SoapEnvelope.VER11);
								SoapEnv.dotNet = true;
								SoapEnv.setOutputSoapObject(request);
								HttpTransportSE transport = new HttpTransportSE(
										URL, WebServices.TIMEOUT);
								Object result;
								try {
									transport.call(SOAP_ACTION, SoapEnv);
									result = SoapEnv.getResponse();
									// success becomes true only when the reply text is exactly
									// "true". Any other reply, or an exception from the transport
									// or from a null response, leaves it false.
									if (result.toString().equals("true"))
										success = true;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							// The null check covers the case where onDestroy has already dismissed
							// and cleared the dialog.
							if (dialog != null) {
								dialog.dismiss();
								dialog = null;
							}
							// Example: if existsUsername returned false, the user gets the
							// not-found toast. If it returned true but success stayed false, the
							// retry toast is shown and the screen stays open.
							if (isExist == false) {
								Toast.makeText(
										RequestPasswordActivity.this,
										"Tên đăng nhập không tồn tại\nVui lòng thử lại",
										Toast.LENGTH_LONG).show();
							} else {
								if (success) {
									Toast.makeText(getBaseContext(),
											"M\u00e2\u0323t kh\u00e2\u0309u m\u01a1\u0301i \u0111a\u0303 \u0111\u01b0\u01a1\u0323c reset va\u0300 g\u01a1\u0309i v\u00ea\u0300 email cu\u0309a ba\u0323n!",
											Toast.LENGTH_LONG)
											.show();
									finish();
								} else {
									Toast.makeText(
											getBaseContext(),
											"\u0110a\u0303 co\u0301 l\u00f4\u0303i trong qua\u0301 tri\u0300nh reset password.\n Xin th\u01b0\u0309 la\u0323i !",
											Toast.LENGTH_LONG).show();
								}
							}
						}
					}.execute();
				}

			}
		});
	}

	/**
	 * Returns true unless the server answers exactly "false". A timeout, transport error or parse
	 * failure is caught and also leaves true, so the reset request still goes ahead in those
	 * cases. The local constants shadow the class fields, so this call uses its own endpoint
	 * rather than Cache.URL. It blocks until the call returns or WebServices.TIMEOUT runs out.
	 */
	public Boolean existsUsername(String Email) {
		String NAMESPACE = "http://tempuri.org/";
		String URL = "http://ws.epaper-service.example/MobileWS/MobileService.asmx";
		String SOAP_ACTION = NAMESPACE + "KiemTraTenDangNhap";
		String METHOD_NAME = "KiemTraTenDangNhap";
		Boolean result = true;

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("Email", Email);
		request.addProperty("SystemID", WebServices.systemID);
		request.addProperty("SPassword", WebServices.sPassword);

		SoapSerializationEnvelope SoapEnv = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		SoapEnv.dotNet = true;
		SoapEnv.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(URL, WebServices.TIMEOUT);
		Object response;
		try {
			httpTransport.call(SOAP_ACTION, SoapEnv);
			response = SoapEnv.getResponse();
			if (response.toString().equals("false"))
				result = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the progress dialog from outliving its window when the activity is
		// destroyed while the task is still running.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

}
