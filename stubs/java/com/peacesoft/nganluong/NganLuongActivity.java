// Stand-in for the NganLuong mobile checkout SDK's payment screen. It shows nothing and
// finishes at once with RESULT_OK and the extras token, error_code and error_msg: unpaid
// (error_code "01", token "") unless a test has called NganLuong.setTestPaid(true).
// Manifest: <activity android:name="com.peacesoft.nganluong.NganLuongActivity" />
package com.peacesoft.nganluong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class NganLuongActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		if (NganLuong.testPaid) {
			data.putExtra("token", "NL-" + getIntent().getStringExtra("order_code"));
			data.putExtra("error_code", "00");
			data.putExtra("error_msg", "Thanh toán thành công");
		} else {
			data.putExtra("token", "");
			data.putExtra("error_code", "01");
			data.putExtra("error_msg", "Giao dịch chưa được thanh toán");
		}
		setResult(RESULT_OK, data);
		finish();
	}
}
