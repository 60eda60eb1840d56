/*
 * Lists the stored user's publications from the local database that are not yet saved as
 * downloaded, with the one passed as MAANPHAM pinned to the top. LayDanhSachTask builds the list
 * off the UI thread and copies it into arrayAnPham, the list the adapter holds. One receiver
 * closes the screen on "finish.notdownloaded" and reloads the list on "update.list". Tapping a row
 * hands that publication to TaiThongTinActivity.
 */
package fensatec.android.shop;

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
import android.widget.TextView;

import fensatec.android.MyListAdapter;
import fensatec.android.database.Database;
import fensatec.android.objects.AnPhamBrataRen;

import java.util.ArrayList;

import brataren.android.mobilereview.R;

/**
 * Các kỳ trong thư viện chưa tải về máy, kỳ MAANPHAM đứng đầu. Chạm một kỳ để đọc (màn hình đọc
 * sẽ tải về).
 */
public class NotDownloadedActivity extends Activity {
	private ListView list;
	private ArrayList<AnPhamBrataRen> arrayAnPham = new ArrayList<AnPhamBrataRen>();
	private MyListAdapter adapter;
	private Database db;
	private SharedPreferences sp;
	private BroadcastReceiver receiver = null;
	/**
	 * This stays 0 when no extras are given, so only a publication whose id is 0 would be pinned.
	 */
	private int maAnPham = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mylist_view);

		db = Database.getInstance(this);
		sp = getSharedPreferences("MyFileRef", MODE_PRIVATE);

		Bundle b = getIntent().getExtras();
		if (b != null) {
			maAnPham = b.getInt("MAANPHAM");
		}

		((TextView) findViewById(R.id.txtMyListHeader)).setText("Chưa tải về");
		findViewById(R.id.linear_footer).setVisibility(View.GONE);
		findViewById(R.id.btnMyListBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		list = (ListView) findViewById(R.id.gridDownload);
		adapter = new MyListAdapter(this, arrayAnPham);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(NotDownloadedActivity.this, TaiThongTinActivity.class);
				// position indexes arrayAnPham directly. This stays valid because the list changes
				// only on the UI thread, just before notifyDataSetChanged.
				intent.putExtra("ANPHAM", arrayAnPham.get(position));
				startActivity(intent);
			}
		});

		// One receiver serves both actions; any action other than finish.notdownloaded triggers a
		// reload.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("finish.notdownloaded")) {
					finish();
				} else {
					// update.list: một kỳ vừa tải xong
					new LayDanhSachTask().execute();
				}
			}
		};
		registerReceiver(receiver, new IntentFilter("finish.notdownloaded"));
		registerReceiver(receiver, new IntentFilter("update.list"));

		new LayDanhSachTask().execute();
	}

	private class LayDanhSachTask extends AsyncTask<Void, Void, ArrayList<AnPhamBrataRen>> {

		@Override
		protected ArrayList<AnPhamBrataRen> doInBackground(Void... params) {
			int userID = sp.getInt("userID", 0);
			// The user id is bound as the query's only parameter and defaults to 0 when no user is
			// stored.
			String sql = "select distinct * from anpham where isremove=0 and userid=? and maloaianpham=11 order by ngayphathanh desc";
			ArrayList<AnPhamBrataRen> kq = new ArrayList<AnPhamBrataRen>();
			for (AnPhamBrataRen ap : db.getAllAnPham_Follow(sql, String.valueOf(userID))) {
				// The requested publication goes to index 0 even if it is already downloaded;
				// every other row is kept only if it is not downloaded. If several rows share that
				// id, the last one read ends up first.
				if (ap.getMaAnPham() == maAnPham) {
					kq.add(0, ap);
				} else if (!db.isAnPhamBrataRenSaveDownloaded(ap.getMaAnPham(), userID)) {
					kq.add(ap);
				}
			}
			return kq;
		}

		@Override
		protected void onPostExecute(ArrayList<AnPhamBrataRen> result) {
			super.onPostExecute(result);
			// Clearing and refilling the same list object keeps the adapter's reference valid.
			arrayAnPham.clear();
			arrayAnPham.addAll(result);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering here stops broadcasts from reaching a finished activity, and the null
		// check prevents a second unregister.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}
}
