/*
 * Shows the anpham rows of the stored userID (from SharedPreferences "MyFileRef") that have
 * maloaianpham=11 and isremove=0, newest ngayphathanh first, and opens TaiThongTinActivity with
 * the tapped item. Loading runs in LayDanhSachTask off the main thread. Its result replaces the
 * contents of arrayAnPham, the same list object the adapter holds, and the adapter is then
 * notified. A broadcast receiver is registered in onCreate and unregistered in onDestroy. It
 * reloads the list on "update.list" or "resume.list" and finishes the screen on
 * "FINISH_MYLIST_ACTIVITY". The static isExist flag is set in onStart and cleared in onDestroy.
 */
package fensatec.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import fensatec.android.database.Database;
import fensatec.android.objects.AnPhamBrataRen;
import fensatec.android.shop.ShopActivity;
import fensatec.android.shop.TaiThongTinActivity;
import fensatec.android.shop.TienIchActivity;
import fensatec.android.utils.MyUtils;

import java.util.ArrayList;

import brataren.android.mobilereview.R;

/**
 * Thư viện: các ấn phẩm của người dùng trên máy, mới nhất trước. Chạm một kỳ để đọc.
 */
public class MyListActivity extends Activity {
	/**
	 * true từ onStart đến onDestroy
	 */
	public static boolean isExist = false;

	private ListView list;
	/**
	 * MyListAdapter holds this same list by reference, so it must be changed in place (clear,
	 * addAll) and never reassigned, or the adapter would keep drawing the old list.
	 */
	private ArrayList<AnPhamBrataRen> arrayAnPham = new ArrayList<AnPhamBrataRen>();
	private MyListAdapter adapter;
	private Database db;
	private SharedPreferences sp;
	private BroadcastReceiver receiver = null;
	/**
	 * Lets the anonymous listeners pass the activity without writing MyListActivity.this.
	 */
	private Activity activity = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mylist_view);

		db = Database.getInstance(this);
		sp = getSharedPreferences("MyFileRef", Context.MODE_PRIVATE);

		list = (ListView) findViewById(R.id.gridDownload);
		adapter = new MyListAdapter(this, arrayAnPham);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// đọc truyện
				Intent intent = new Intent(MyListActivity.this, TaiThongTinActivity.class);
				// The position indexes arrayAnPham directly, which holds because the adapter's
				// getCount is that list's size. Passing the object as an Intent extra requires
				// AnPhamBrataRen to be Serializable or Parcelable.
				intent.putExtra("ANPHAM", arrayAnPham.get(position));
				startActivity(intent);
			}
		});

		findViewById(R.id.btnMyListBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btnBrataRen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shop opens only when MyUtils.checkInternetConnection returns true; otherwise
				// MyUtils.showThongBao runs and nothing is started.
				if (MyUtils.checkInternetConnection(activity)) {
					Intent intent = new Intent(MyListActivity.this, ShopActivity.class);
					startActivity(intent);
				} else {
					MyUtils.showThongBao(activity);
				}
			}
		});
		findViewById(R.id.btnTienIch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyListActivity.this, TienIchActivity.class);
				startActivity(intent);
			}
		});

		registerReceiver();
		new LayDanhSachTask().execute();
	}

	private class LayDanhSachTask extends AsyncTask<Void, Void, ArrayList<AnPhamBrataRen>> {

		@Override
		protected ArrayList<AnPhamBrataRen> doInBackground(Void... params) {
			String sql = "select distinct * from anpham where isremove=0 and userid=? and maloaianpham=11 order by ngayphathanh desc";
			// The userID preference defaults to 0 when none is stored, so the query then matches
			// only rows saved with userid 0.
			return db.getAllAnPham_Follow(sql, String.valueOf(sp.getInt("userID", 0)));
		}

		@Override
		protected void onPostExecute(ArrayList<AnPhamBrataRen> result) {
			super.onPostExecute(result);
			// Runs on the main thread. Each reload fully replaces the contents, so when two tasks
			// overlap, the one that finishes last decides what is shown.
			arrayAnPham.clear();
			arrayAnPham.addAll(result);
			adapter.notifyDataSetChanged();
		}
	}

	private void registerReceiver() {
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// One receiver serves all three actions; any action other than the finish action
				// starts a fresh LayDanhSachTask.
				if (intent.getAction().equals("FINISH_MYLIST_ACTIVITY")) {
					finish();
				} else {
					// update.list, resume.list: tải lại thư viện
					new LayDanhSachTask().execute();
				}
			}
		};
		// The same receiver is registered under three filters, and a single unregisterReceiver in
		// onDestroy removes all of them.
		registerReceiver(receiver, new IntentFilter("FINISH_MYLIST_ACTIVITY"));
		registerReceiver(receiver, new IntentFilter("update.list"));
		registerReceiver(receiver, new IntentFilter("resume.list"));
	}

	@Override
	protected void onStart() {
		isExist = true;
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		isExist = false;
		// receiver is reset to null after unregistering, so it is unregistered at most once.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}
}
