/*
 * Has no UI of its own. onCreate reads the Google accounts on the device. If any exist, it
 * broadcasts the first account's name as both ID and EMAIL to LoginActivity.ACTION_RECEIVE_DATA;
 * otherwise it shows a toast. It finishes in every case.
 */
package fensatec.android.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Đăng nhập bằng tài khoản Google có trên máy: gửi ID và EMAIL về LoginActivity
 * (ACTION_RECEIVE_DATA) rồi đóng lại.
 */
public class LoginToGooglePlus extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
		if (accounts.length > 0) {
			// AccountManager không có id riêng: dùng tên tài khoản (email) làm id
			Intent intent = new Intent(LoginActivity.ACTION_RECEIVE_DATA);
			// When several accounts exist, only the first is used.
			intent.putExtra("ID", accounts[0].name);
			intent.putExtra("EMAIL", accounts[0].name);
			sendBroadcast(intent);
		} else {
			Toast.makeText(this, "Không có tài khoản Google trên máy!",
					Toast.LENGTH_LONG).show();
		}
		finish();
	}
}
