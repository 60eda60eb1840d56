// Stand-in for the NganLuong mobile checkout SDK (com.peacesoft.nganluong.NganLuong).
// The checkout answers unpaid: the Intent it returns opens NganLuongActivity, which at once
// returns error_code other than "00". Only a test's own setTestPaid(true) makes it answer "00".
package com.peacesoft.nganluong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class NganLuong {
	private static NganLuong instance;
	static boolean testPaid = false;

	public static NganLuong getInstance() {
		if (instance == null) {
			instance = new NganLuong();
		}
		return instance;
	}

	/** Only for tests: whether the checkout answers paid. */
	public static void setTestPaid(boolean paid) {
		testPaid = paid;
	}

	public void initWithAppID(Context context, String appId, String appSecret, int mode) {
	}

	public Intent checkout(Activity activity, NganLuongPayment payment) {
		Intent intent = new Intent(activity, NganLuongActivity.class);
		intent.putExtra("order_code", payment.orderCode);
		return intent;
	}
}
