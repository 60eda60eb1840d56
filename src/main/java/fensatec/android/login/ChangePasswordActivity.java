/*
 * Lets the logged-in user change the password through two SOAP calls made off the UI thread. The
 * submit handler checks the form locally. DoiMatKhauTask then verifies the old password with
 * KiemTraDangNhap and, only if that passes, sets the new one with QuenMatKhau and updates the
 * stored password in Database. The email read from the local user row is used by the form check
 * and by both requests. The task and onDestroy share the progress dialog field.
 */
package fensatec.android.login;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import fensatec.android.cache.Cache;
import fensatec.android.database.Database;
import fensatec.android.objects.User;
import fensatec.android.utils.WebServices;
import fensatec.android.widgets.MyProgressDialog;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import brataren.android.mobilereview.R;

/**
 * Đổi mật khẩu: kiểm tra mật khẩu cũ (KiemTraDangNhap), đặt mật khẩu mới (QuenMatKhau) rồi
 * cập nhật người dùng lưu trên máy.
 */
public class ChangePasswordActivity extends Activity {
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL = Cache.URL;

	private TextView txtEmail;
	private EditText txtOldPassword, txtNewPassword, txtConfirmPassword;
	private Button btnSubmit;
	private MyProgressDialog dialog = null;
	private Database db;
	private SharedPreferences sp;
	/**
	 * This stays empty when no logged-in user row exists, so every submit then fails the first
	 * form check.
	 */
	private String email = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_change_password);

		db = Database.getInstance(this);
		sp = getSharedPreferences("MyFileRef", MODE_PRIVATE);

		txtEmail = (TextView) findViewById(R.id.change_password_email);
		txtOldPassword = (EditText) findViewById(R.id.change_password_old_password);
		txtNewPassword = (EditText) findViewById(R.id.change_password_new_password);
		txtConfirmPassword = (EditText) findViewById(R.id.change_password_confirm_new_password);
		btnSubmit = (Button) findViewById(R.id.change_password_submit);

		User user = db.getUserLogined(1);
		if (user != null) {
			email = user.getEmail();
		}
		txtEmail.setText(email);

		findViewById(R.id.btnChangePassWordBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String oldPassword = txtOldPassword.getText().toString();
				final String newPassword = txtNewPassword.getText().toString();
				String confirmPassword = txtConfirmPassword.getText().toString();
				// Checks run in order: empty fields, then length, then confirmation, and each tap
				// shows at most one toast. An empty confirmation needs no check of its own,
				// because it can never equal a non-empty new password.
				if (email.equals("") || oldPassword.equals("") || newPassword.equals("")) {
					Toast.makeText(ChangePasswordActivity.this,
							"Vui lòng nhập đầy đủ thông tin", Toast.LENGTH_SHORT).show();
				} else if (newPassword.length() < 5 || newPassword.length() > 20) {
					// Reached when the new password has fewer than 5 or more than 20 characters;
					// lengths of exactly 5 and 20 pass.
					Toast.makeText(ChangePasswordActivity.this,
							"Mật khẩu từ 5 - 20 ký tự.", Toast.LENGTH_SHORT).show();
				} else if (!newPassword.equals(confirmPassword)) {
					Toast.makeText(ChangePasswordActivity.this,
							"Nhập lại mật khẩu không trùng.", Toast.LENGTH_SHORT).show();
					txtConfirmPassword.setText("");
					txtConfirmPassword.requestFocus();
				} else {
					// The old password goes as params[0] and the new one as params[1], and
					// doInBackground reads them in that order.
					new DoiMatKhauTask().execute(oldPassword, newPassword);
				}
			}
		});
	}

	/**
	 * doInBackground writes the flags and onPostExecute reads them; AsyncTask runs these in that
	 * order. dungMatKhau stays false both for a wrong old password and for any failure of the
	 * first call.
	 */
	private class DoiMatKhauTask extends AsyncTask<String, Void, Void> {
		boolean dungMatKhau = false;
		boolean success = false;
		String newPassword;

		@Override
		protected void onPreExecute() {
			dialog = MyProgressDialog.show(ChangePasswordActivity.this, "",
					"Đang gửi thông tin về server...");
		}

		@Override
		protected Void doInBackground(String... params) {
			newPassword = params[1];
			// kiem tra mat khau cu
			SoapObject request = new SoapObject(NAMESPACE, "KiemTraDangNhap");
			request.addProperty("Email", email);
			request.addProperty("Password", params[0]);
			request.addProperty("SystemID", WebServices.systemID);
			request.addProperty("SPassword", WebServices.sPassword);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport = new HttpTransportSE(URL, WebServices.TIMEOUT);
			try {
				transport.call(NAMESPACE + "KiemTraDangNhap", envelope);
				Object response = envelope.getResponse();
				// Any integer above 0 counts as a correct password. A null or non-numeric response
				// throws, is caught, and leaves dungMatKhau false.
				dungMatKhau = Integer.parseInt(response.toString()) > 0;
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (dungMatKhau) {
				// dat mat khau moi
				request = new SoapObject(NAMESPACE, "QuenMatKhau");
				request.addProperty("Email", email);
				request.addProperty("NewPassword", newPassword);
				request.addProperty("SystemID", WebServices.systemID);
				request.addProperty("SPassword", WebServices.sPassword);
				envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				transport = new HttpTransportSE(URL, WebServices.TIMEOUT);
				try {
					transport.call(NAMESPACE + "QuenMatKhau", envelope);
					Object response = envelope.getResponse();
					// Success needs the exact response text "true". Anything else, including an
					// exception, leaves success false and the local row unchanged.
					if (response.toString().equals("true")) {
						success = true;
						// The local row is keyed by the userID preference, which is 0 when
						// missing, not by the email sent to the server.
						db.updatePassword(sp.getInt("userID", 0), newPassword);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			// There are three outcomes. The old password was rejected or the first call failed;
			// the password was changed and the screen closes; or the second call failed and the
			// user can retry.
			if (!dungMatKhau) {
				Toast.makeText(ChangePasswordActivity.this, "Mật khẩu cũ không đúng!",
						Toast.LENGTH_LONG).show();
				txtOldPassword.setText("");
				txtOldPassword.requestFocus();
			} else if (success) {
				Toast.makeText(ChangePasswordActivity.this, "Đổi mật khẩu thành công!",
						Toast.LENGTH_LONG).show();
				finish();
			} else {
				Toast.makeText(ChangePasswordActivity.this,
						"Đã có lỗi trong quá trình đổi mật khẩu.\n Xin thử lại !",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog that is still showing when the activity closes mid-task, so its
		// window does not outlive the activity.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
