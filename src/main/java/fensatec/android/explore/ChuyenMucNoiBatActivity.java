package fensatec.android.explore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * Màn hình chuyên mục nổi bật: chỉ đóng lại khi nhận "finish.chuyenmuc_noibat".
 */
public class ChuyenMucNoiBatActivity extends Activity {
	private BroadcastReceiver receiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("finish.chuyenmuc_noibat")) {
					finish();
				}
			}
		};
		registerReceiver(receiver, new IntentFilter("finish.chuyenmuc_noibat"));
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
