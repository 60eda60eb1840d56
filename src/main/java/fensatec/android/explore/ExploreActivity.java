/*
 * Keeps an explore screen open until a "finish.explore" broadcast arrives. It records whether the
 * screen is alive in the shared preference Cache.IS_EXPLORE_EXIST, set true in onCreate and false
 * in onDestroy, so other screens can read that flag. The receiver field is registered in onCreate
 * and released in onDestroy.
 */
package fensatec.android.explore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;

import fensatec.android.cache.Cache;

/**
 * Màn hình khám phá: chỉ đóng lại khi nhận "finish.explore". Pref isExploreExist = true khi còn
 * sống (TienIchActivity đọc).
 */
public class ExploreActivity extends Activity {
	private BroadcastReceiver receiver = null;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences(Cache.SHARED_REFERENCES_FILE, 0);
		// commit() writes synchronously, so the flag is stored before onCreate returns.
		sp.edit().putBoolean(Cache.IS_EXPLORE_EXIST, true).commit();

		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("finish.explore")) {
					finish();
				}
			}
		};
		registerReceiver(receiver, new IntentFilter("finish.explore"));
	}

	@Override
	protected void onDestroy() {
		sp.edit().putBoolean(Cache.IS_EXPLORE_EXIST, false).commit();
		// The null check stops a second unregister, since unregisterReceiver throws for a receiver
		// that is not registered.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}
}
