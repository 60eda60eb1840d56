/*
 * Shows the signed-in account's email, balance and stored item count, and offers top-up, logout
 * and close. A positive "userID" in the "MyFileRef" preferences marks a logged-in user. In that
 * case onCreate fetches the balance when online, caches it under MONEY_USER and then always shows
 * the cached value. A receiver registered in onCreate and removed in onDestroy repeats that
 * refresh whenever ACTION_REFRESH_TAI_KHOAN is broadcast. dangXuat clears the login state in both
 * the database and the preferences, broadcasts a series of finish actions and opens LoginActivity.
 */
package fensatec.android.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import fensatec.android.database.Database;
import fensatec.android.objects.User;
import fensatec.android.shop.NapTheCaoActivity;
import fensatec.android.shop.TienIchActivity;
import fensatec.android.utils.MyUtils;
import fensatec.android.utils.WebServices;

import brataren.android.mobilereview.R;

public class TaiKhoanActivity extends Activity {
	private TextView txtEmail, txtMoney, txtThongBao;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private ImageView back;
	private Database db;
	private WebServices services;
	private Button btnDangXuat, btnThoat, btnNap;
	/**
	 * The receiver's filter matches exactly this string, so senders must use this constant to
	 * trigger a balance refresh.
	 */
	public static final String ACTION_REFRESH_TAI_KHOAN = "ACTION_REFRESH_TAI_KHOAN";
	private Context context = this;
	private Activity activity = this;
	/**
	 * The key under which the last known balance is kept, so the screen can still show a figure
	 * offline.
	 */
	public static final String MONEY_USER = "MONEY_USER";
	private BroadcastReceiver receiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tai_khoan);
		back = (ImageView) findViewById(R.id.back);
		txtEmail = (TextView) findViewById(R.id.txtEmail);
		txtMoney = (TextView) findViewById(R.id.txtMoney);
		txtThongBao = (TextView) findViewById(R.id.txtThongBao);
		btnDangXuat = (Button) findViewById(R.id.btnDangXuat);
		btnThoat = (Button) findViewById(R.id.btnThoat);
		btnNap = (Button) findViewById(R.id.btnNap);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sp = getSharedPreferences("MyFileRef", Context.MODE_PRIVATE);
		services = new WebServices(this);
		db = Database.getInstance(this);

		// The receiver is registered before the login check, so it exists even when no user is
		// logged in. onDestroy is the only place that unregisters it.
		registerReceiver();
		// 0 is both the default and the value logout writes, so any positive id counts as logged
		// in.
		if (sp.getInt("userID", 0) > 0) {
			btnNap.setVisibility(View.VISIBLE);
			btnNap.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Connectivity is checked on each tap. Without it, MyUtils.showThongBao is
					// called instead of opening NapTheCaoActivity.
					if (MyUtils.checkInternetConnection(context)) {
						Intent i = new Intent(TaiKhoanActivity.this,
								NapTheCaoActivity.class);
						i.putExtra("ONLY_ADD_MONEY_TO_CARD", true);
						startActivity(i);
					} else {
						MyUtils.showThongBao(activity);
					}
				}
			});
			if (MyUtils.checkInternetConnection(context)) {
				int money = services.getAccountBalance(sp.getInt("userID", 0));

				// A negative result is never stored, so the previously cached balance stays in
				// place.
				if (money >= 0) {
					editor = sp.edit();
					editor.putInt(MONEY_USER, money);
					editor.commit();
				}
			}
			// The text is always read back from preferences. After a failed or offline lookup it
			// shows the last cached balance, or 0 if none was ever saved.
			String s = MyUtils.formatMoney(sp.getInt(MONEY_USER, 0));
			txtMoney.setText("Bạn đang có " + s + " VNĐ");
		} else {
			btnNap.setVisibility(View.GONE);
			txtMoney.setText("Chưa đăng nhập");
		}

		// When logged out, getUser is asked for id 0. If it returns null, the email and count
		// views keep their layout text.
		User user = db.getUser(sp.getInt("userID", 0));
		if (user != null) {
			txtEmail.setText(user.getEmail());
			int soluong = db.laySoLuongSach(user.getUserID());
			txtThongBao.setText("Bạn đang có " + soluong + " quyển tạp chí");
		}

		btnDangXuat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dangXuat();
			}
		});

		btnThoat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void dangXuat() {
		TextView tv = new TextView(this);
		tv.setText(" Bạn muốn đăng xuất? ");
		new AlertDialog.Builder(this)
				.setTitle("Thông báo")
				.setView(tv)
				.setPositiveButton("Đăng xuất",
						new DialogInterface.OnClickListener() {
							private NotificationManager nm;

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// The database flag is cleared with the current userID before the
								// preference is reset to 0; in the reverse order the call would
								// target id 0.
								db.setUserIsLogin(sp.getInt("userID", 0), 0);
								editor = sp.edit();
								editor.putBoolean("isLogin", false);
								editor.putInt("userID", 0);
								editor.commit();
								// Each intent carries only an action name and no extras. They are
								// sent in order before LoginActivity starts, and nothing here
								// checks whether any receiver handles them.
								Intent intent = new Intent(
										"FINISH_MYLIST_ACTIVITY");
								sendBroadcast(intent);

								Intent intent0 = new Intent(
										"finish.library");
								sendBroadcast(intent0);

								Intent intent1 = new Intent(
										"finish.viewpager");
								sendBroadcast(intent1);

								Intent intent2 = new Intent(
										"finish.danhsachanpham");
								sendBroadcast(intent2);

								Intent intent3 = new Intent(
										"finish.shop");
								sendBroadcast(intent3);

								Intent intent4 = new Intent(
										"finish.order");
								sendBroadcast(intent4);

								Intent intent5 = new Intent(
										"finish.recyclebin");
								sendBroadcast(intent5);

								Intent intent6 = new Intent(
										"finish.search");
								sendBroadcast(intent6);

								Intent intent7 = new Intent(
										"finish.notdownloaded");
								sendBroadcast(intent7);

								Intent intent8 = new Intent(
										"finish.explore");
								sendBroadcast(intent8);

								Intent intent9 = new Intent(
										"finish.chuyenmuc_noibat");
								sendBroadcast(intent9);

								Intent intent10 = new Intent(
										"finish.tienich");
								sendBroadcast(intent10);
								Intent i = new Intent(TaiKhoanActivity.this,
										LoginActivity.class);
								// fromActivity is set to TienIchActivity's simple name, not this
								// class's.
								i.putExtra("fromActivity",
										TienIchActivity.class.getSimpleName());
								startActivity(i);
								finish();
							}
						}).setNegativeButton("Không", null).show();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Đăng ký receiver
	 */
	private void registerReceiver() {
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The filter already limits deliveries to this action, so this check only guards
				// against other actions.
				if (intent.getAction().equals(ACTION_REFRESH_TAI_KHOAN)) {
					if (MyUtils.checkInternetConnection(context)) {
						int money = services.getAccountBalance(sp.getInt(
								"userID", 0));

						if (money >= 0) {
							editor = sp.edit();
							editor.putInt(MONEY_USER, money);
							editor.commit();
						}
					}
					// As in onCreate, the cached value is shown. The success toast appears even
					// when there was no connection and the balance was not refreshed.
					String s = MyUtils.formatMoney(sp.getInt(MONEY_USER, 0));
					txtMoney.setText("Bạn đang có " + s + " VNĐ");
					Toast.makeText(context, "Cập nhật tài khoản thành công!",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		registerReceiver(receiver, new IntentFilter(ACTION_REFRESH_TAI_KHOAN));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the field after unregistering means a second call skips the unregister;
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered.
		if (receiver != null) {
			this.unregisterReceiver(receiver);
			receiver = null;
		}
	}
}
