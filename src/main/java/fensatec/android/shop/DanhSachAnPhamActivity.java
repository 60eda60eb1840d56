package fensatec.android.shop;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * Màn hình danh sách ấn phẩm: chỉ đóng lại khi nhận "finish.danhsachanpham".
 */
public class DanhSachAnPhamActivity extends Activity {
	private BroadcastReceiver receiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("finish.danhsachanpham")) {
					finish();
				}
			}
		};
		registerReceiver(receiver, new IntentFilter("finish.danhsachanpham"));
	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}
}
