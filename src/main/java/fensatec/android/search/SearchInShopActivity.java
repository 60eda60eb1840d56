package fensatec.android.search;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * Màn hình tìm kiếm trong cửa hàng: chỉ đóng lại khi nhận "finish.search".
 */
public class SearchInShopActivity extends Activity {
	private BroadcastReceiver receiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("finish.search")) {
					finish();
				}
			}
		};
		registerReceiver(receiver, new IntentFilter("finish.search"));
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
