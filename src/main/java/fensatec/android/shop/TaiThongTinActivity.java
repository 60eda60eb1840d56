/*
 * A bridge screen between a publication list and the reader. It takes the publication passed as
 * ANPHAM. If the device is online, it fetches the page list and the table of contents, each only
 * when the local database has none. It then starts SimpleViewPagerActivity and closes itself.
 * Without ANPHAM it finishes at once. The task and onDestroy share the progress dialog field.
 */
package fensatec.android.shop;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import fensatec.android.database.Database;
import fensatec.android.objects.AnPhamBrataRen;
import fensatec.android.objects.Page;
import fensatec.android.objects.TOC;
import fensatec.android.show.SimpleViewPagerActivity;
import fensatec.android.utils.MyUtils;
import fensatec.android.utils.WebServices;
import fensatec.android.widgets.MyProgressDialog;

import java.util.ArrayList;

/**
 * Tải thông tin của ấn phẩm (danh sách trang, mục lục) về máy nếu chưa có, rồi bật activity đọc.
 */
public class TaiThongTinActivity extends Activity {
	private AnPhamBrataRen ap = null;
	private Database db;
	private SharedPreferences sp;
	private WebServices services;
	private MyProgressDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		db = Database.getInstance(this);
		sp = getSharedPreferences("MyFileRef", MODE_PRIVATE);
		services = new WebServices(this);

		ap = (AnPhamBrataRen) getIntent().getSerializableExtra("ANPHAM");
		if (ap != null) {
			new TaiThongTinTask().execute();
		} else {
			finish();
		}
	}

	private class TaiThongTinTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = MyProgressDialog.show(TaiThongTinActivity.this, "",
					"Đang tải thông tin...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			int maAnPham = ap.getMaAnPham();
			int userID = sp.getInt("userID", 0);
			// Offline, both fetches are skipped and the reader still opens with whatever is stored
			// locally.
			if (MyUtils.checkInternetConnection(TaiThongTinActivity.this)) {
				// danh sách trang (WebServices lưu vào csdl)
				ArrayList<Page> arrayPage = db.getAllPage(maAnPham, userID);
				// Only an empty local page list triggers a fetch; a list with any pages is not
				// fetched again.
				if (arrayPage.size() == 0) {
					services.khoiTaoArrayPage(maAnPham, userID);
				}
				// mục lục
				ArrayList<TOC> listToc = db.getListTOC_MaAnPham(maAnPham, userID);
				if (listToc.size() == 0) {
					services.getListTOC(maAnPham, userID);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			// bật activity đọc
			Intent intent = new Intent(TaiThongTinActivity.this,
					SimpleViewPagerActivity.class);
			// The reader receives the publication's id, type code and type name. It starts only
			// here, after the fetch step has finished.
			intent.putExtra("MAANPHAM", ap.getMaAnPham());
			intent.putExtra("maLoaiAnPham", ap.getMaLoaiAnPham());
			intent.putExtra("tenLoaiAnPham", ap.getTenLoaiAnPham());
			startActivity(intent);
			// finish removes this screen from the back stack, so pressing back in the reader
			// returns to the list.
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}
}
