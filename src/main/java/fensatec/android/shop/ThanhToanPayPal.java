/*
 * Sells a publication through PayPal in three steps. payPalCash checks the connection and the
 * login, then starts PayPalTask. The task creates an order in the background, fetches a checkout
 * token and opens LauchWebPayPalActivity on the UI thread. Before that screen opens, a one-shot
 * receiver is registered for OrderActivity.ACTION_PAYPAL_CASH_SUCCESS. When that broadcast
 * arrives, the server's pay status for orderID decides whether the publication is saved and
 * opened. orderID is shared between the task, which writes it, and the receiver, which reads it;
 * the receiver is registered only in onPostExecute, after the write.
 */
package fensatec.android.shop;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import fensatec.android.database.Database;
import fensatec.android.login.LoginActivity;
import fensatec.android.objects.AnPhamBrataRen;
import fensatec.android.utils.MyUtils;
import fensatec.android.utils.WebServices;
import fensatec.android.widgets.MyProgressDialog;

/**
 * Mua ấn phẩm bằng PayPal từ màn hình thanh toán (như OrderActivity.payPalCash): tạo đơn hàng,
 * lấy token, mở trang PayPal; khi trang PayPal đóng ("finish.thanhtoan") kiểm tra đơn hàng đã
 * thanh toán chưa, nếu rồi thì lưu ấn phẩm và bật activity đọc.
 */
public class ThanhToanPayPal {
	private Activity activity;
	private AnPhamBrataRen ap;
	private SharedPreferences sp;
	private WebServices services;
	private Database db;
	/**
	 * Stays -1 until a task runs. doInBackground then overwrites it with the server's order id,
	 * where 0 means no order was created.
	 */
	private int orderID = -1;
	/**
	 * Kept so that tapping again while a task is pending or running starts nothing. Only an absent
	 * or finished task is replaced.
	 */
	private PayPalTask task = null;
	/**
	 * Non-null while waiting for the PayPal page to close. onPostExecute checks it so that a
	 * repeated purchase does not register a second receiver.
	 */
	private BroadcastReceiver receiver = null;

	public ThanhToanPayPal(Activity activity, AnPhamBrataRen ap) {
		this.activity = activity;
		this.ap = ap;
		// userID in this file decides login: 0, including a missing value, means not logged in.
		sp = activity.getSharedPreferences("MyFileRef", Context.MODE_PRIVATE);
		services = new WebServices(activity);
		db = Database.getInstance(activity);
	}

	/**
	 * mua 1 kỳ (isOne) hoặc trọn bộ SoKy kỳ bằng PayPal
	 */
	public void payPalCash(boolean isOne) {
		// Without a connection the call returns silently, with no message.
		if (MyUtils.checkInternetConnection(activity)) {
			String maPhieuGiamGia = "noValue";
			if (sp.getInt("userID", 0) > 0) {
				// Both order calls receive the fixed voucher string from above as their last
				// argument.
				if (task == null || task.getStatus() == AsyncTask.Status.FINISHED) {
					task = new PayPalTask(isOne);
					task.execute(maPhieuGiamGia);
				}
			} else {
				// chưa đăng nhập--> bật activity đăng nhập, sau đó trở lại ấn phẩm này
				Intent intent = new Intent(activity, LoginActivity.class);
				// These extras name OrderActivity, this publication's code and ACTION_BUY, for
				// LoginActivity to use once the user has signed in.
				intent.putExtra("fromActivity", OrderActivity.class.getSimpleName());
				intent.putExtra("MAANPHAM", ap.getMaAnPham());
				intent.putExtra(OrderActivity.ACTION_LOGIN, OrderActivity.ACTION_BUY);
				activity.startActivity(intent);
			}
		}
	}

	/**
	 * Trang PayPal đã đóng: chỉ xử lý một lần cho đơn hàng này.
	 */
	private void registerReceiver() {
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Unregistering first makes the receiver fire once. Clearing the field lets a
				// later successful task register again.
				activity.unregisterReceiver(this);
				receiver = null;
				// The page closing is not taken as payment; only the server's status for orderID
				// leads to the save.
				if (services.getOrderPayStatus(orderID)) {
					xuLySauKhiThanhToanThanhCong();
				}
			}
		};
		activity.registerReceiver(receiver, new IntentFilter(OrderActivity.ACTION_PAYPAL_CASH_SUCCESS));
	}

	private void xuLySauKhiThanhToanThanhCong() {
		// The saved row is stamped with the current userID before it is inserted.
		ap.setUserID(sp.getInt("userID", 0));
		db.insertAnPhamBrataRen_Save(ap);
		Intent intent2 = new Intent("update.list");
		activity.sendBroadcast(intent2);
		Intent intent = new Intent(activity, TaiThongTinActivity.class);
		intent.putExtra("ANPHAM", ap);
		activity.startActivity(intent);
		// Finishing the host activity removes the payment screen from the back stack once reading
		// starts.
		activity.finish();
	}

	/**
	 * Runs the order and token calls off the UI thread. url and thongBaoString are written in
	 * doInBackground and read in onPostExecute, where an empty url selects the toast branch.
	 */
	private class PayPalTask extends AsyncTask<String, Void, Void> {
		String thongBaoString = "";
		String url = "";
		private boolean isOne;
		private MyProgressDialog dialog;

		public PayPalTask(boolean isOne) {
			this.isOne = isOne;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = MyProgressDialog.show(activity, "", "Đang xử lý...");
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				String maPhieuGiamGia = params[0];
				// A single issue is ordered by the publication code. Otherwise the order covers
				// SoKy issues of the publication type, with its discount.
				if (isOne) {
					// mua 1 ky
					orderID = services.getOrderSingleIssue(ap.getMaAnPham(), 7,
							sp.getInt("userID", 0), maPhieuGiamGia);
				} else {
					orderID = services.getOrderMultiIssue(ap.getMaLoaiAnPham(),
							ap.getSoKy(), ap.getGiamGia(), 7,
							sp.getInt("userID", 0), maPhieuGiamGia);
				}
				// A token is requested only for a real order id. An empty reply sets the token
				// message, and a 0 id sets the order message.
				if (orderID != 0) {
					url = services.getPayPalUrl(orderID);
					if (url.equals("")) {
						thongBaoString = "Token can't create";
					}
				} else {
					thongBaoString = "Không tạo được đơn hàng.";
				}
			} catch (Exception e) {
				// An exception leaves url empty, so onPostExecute shows the toast with whatever
				// message had been set by then.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog is dismissed before either branch, so it never outlives the task.
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			if (!url.equals("")) {
				// The receiver is registered before the PayPal screen starts, so the close
				// broadcast cannot arrive unheard.
				if (receiver == null) {
					registerReceiver();
				}
				// getPayPalUrl returns the token itself, which is appended to the PayPal
				// express-checkout address.
				String token = url;
				Intent intent = new Intent(activity, LauchWebPayPalActivity.class);
				intent.putExtra("url",
						"https://www.paypal.com/cgi-bin/webscr?cmd=_express-checkout&token="
								+ token);
				activity.startActivity(intent);
			} else {
				Toast.makeText(activity, thongBaoString, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
