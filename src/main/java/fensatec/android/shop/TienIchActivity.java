/*
 * Shows a list of four account and help options under the logged-in user's email, and sends each
 * tap to another screen or dialog. It also wires navigation buttons that send "finish.*"
 * broadcasts and then open the shop, list or explore screen. The "typeScreen" value in the
 * "MyFileRef" preferences picks the layout mode. At 7 inches or more, the image buttons are wired;
 * below that, the footer menu hides after a timeout and the Menu key toggles it. Actions that need
 * the network go through checkInternetConnection and show a notice dialog when it fails.
 */
package fensatec.android.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import fensatec.android.MyListActivity;
import fensatec.android.cache.Cache;
import fensatec.android.database.Database;
import fensatec.android.explore.ExploreActivity;
import fensatec.android.login.ChangePasswordActivity;
import fensatec.android.login.TaiKhoanActivity;
import fensatec.android.objects.User;
import fensatec.android.optimize_list.OptionListAdapter;
import fensatec.android.utils.MyUtils;

import java.util.ArrayList;

import brataren.android.mobilereview.R;

public class TienIchActivity extends Activity {
	private ListView lvOption;
	private ArrayList<String> arrayOption = new ArrayList<String>();
	/**
	 * The four option labels in list order. The click handler routes by matching the tapped label
	 * against these entries, so editing a label or reordering the array changes where a row leads.
	 */
	private String[] arrStr = {"\u0110\u1ed5i m\u1eadt kh\u1ea9u", "T\u00e0i kho\u1ea3n", "H\u01b0\u1edbng d\u1eabn",
			"Gi\u01a1\u0301i thi\u00ea\u0323u"};
	private Database db;
	private ImageView icon, brataRen, library, khamPhaButton;
	private TextView email;
	private BroadcastReceiver receiverFinish;
	private SharedPreferences sp;
	private Editor editor;
	private boolean isFirst = true;
	private LinearLayout linearMenu;
	private Context context = this;
	private Button btnBrataRen, btnThuVien, btnKhamPha;
	//handler to hide the menu after the timeout
	private Handler handler = new Handler();
		
	//runnable to hide the menu after the timeout
		private Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// hideMenu also removes any pending posts of this runnable, so nothing stays
				// queued after it runs.
				hideMenu();
			}
		};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tienich);		
		// The same preference file is read again for "typeScreen" in onKeyDown and for
		// "isExploreExist" by the explore image button.
		sp = getSharedPreferences("MyFileRef", MODE_PRIVATE);
		db = Database.getInstance(this);
		
		lvOption = (ListView) findViewById(R.id.lvOption);
		email = (TextView) findViewById(R.id.emailText);
		icon = (ImageView) findViewById(R.id.imageView1);
		linearMenu = (LinearLayout) findViewById(R.id.linear_footer);
		btnBrataRen = (Button) findViewById(R.id.btnBrataRen);
		btnThuVien = (Button) findViewById(R.id.btnThuVien);
		btnKhamPha = (Button) findViewById(R.id.btnKhamPha);
		// The explore Button is always hidden when the layout has one, so explore is reachable
		// only through the large-screen image button.
		if (btnKhamPha != null) {
			btnKhamPha.setVisibility(View.GONE);
		}
		
		// If no user is returned, the email view keeps whatever text the layout gives it.
		User user = db.getUserLogined(1);
		if(user != null)
		{
			email.setText(user.getEmail());
		}
		
		// The adapter and the click handler share arrayOption, so positions in the list match
		// entries in arrStr.
		for (String s : arrStr) {
			arrayOption.add(s);
		}
		
		lvOption.setAdapter(new OptionListAdapter(getApplicationContext(), R.layout.layout_option_row, arrayOption));
		lvOption.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Row text equal to arrStr[0] opens password change only when online. arrStr[1]
				// and arrStr[2] open their screens without a network check, and any other text
				// falls through to the about dialog.
				if(arrayOption.get(position).equals(arrStr[0]))
				{
					if(checkInternetConnection())
					{
						Intent intent = new Intent(TienIchActivity.this, ChangePasswordActivity.class);
						startActivity(intent);
					} else {
						showThongBao();
					}
				}
				else if(arrayOption.get(position).equals(arrStr[1]))
				{
					Intent intent = new Intent(TienIchActivity.this, TaiKhoanActivity.class);
					startActivity(intent);
				} else if(arrayOption.get(position).equals(arrStr[2])) {
					Intent intent = new Intent(TienIchActivity.this, HuongDanActivity.class);
					startActivity(intent);
				} else {
					showGioiThieu();
				}
			}			
		});
		
		// "typeScreen" defaults to 0 when it is absent. These image buttons are wired only for
		// BIGGER_7_INCH or EQUAN_7_INCH. Each lookup may return null when the layout lacks the
		// view, hence the null checks.
		if (sp.getInt("typeScreen", 0) == Cache.BIGGER_7_INCH || sp.getInt("typeScreen", 0) == Cache.EQUAN_7_INCH) {
			brataRen = (ImageView) findViewById(R.id.brataRenButton);
			library = (ImageView) findViewById(R.id.libraryButton);
			khamPhaButton = (ImageView) findViewById(R.id.khamPhaButton);
			if (brataRen != null) {
				brataRen.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(checkInternetConnection()) {
							// When OrderActivity.isExist is true, finishing this activity is
							// enough. Otherwise the close broadcasts go out and a new ShopActivity
							// starts before this one finishes.
							if (OrderActivity.isExist) {
								finish();
							} else {
								Intent intent1 = new Intent("finish.viewpager");
								sendBroadcast(intent1);
								Intent intent2 = new Intent("finish.danhsachanpham");
								sendBroadcast(intent2);
								Intent intent3 = new Intent("finish.shop");
								sendBroadcast(intent3);
								Intent intent4 = new Intent("finish.order");
								sendBroadcast(intent4);
								Intent intent5 = new Intent("finish.search");
								sendBroadcast(intent5);
								Intent intent6 = new Intent("finish.notdownloaded");
								sendBroadcast(intent6);
								Intent intent7 = new Intent("finish.explore");
								sendBroadcast(intent7);
								Intent intent = new Intent(TienIchActivity.this, ShopActivity.class);
								startActivity(intent);
								finish();
							}
						} else {
							showThongBao();
						}
					}
				});
			}
			
			if (library != null) {
				library.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						thuvien();
					}
				});
			}
			
			if (khamPhaButton != null) {
				khamPhaButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (checkInternetConnection()) {
							// The flag is read from preferences with a default of false. When it
							// is true, this activity just finishes; otherwise the close broadcasts
							// go out and a new ExploreActivity starts.
							if (sp.getBoolean("isExploreExist", false)) {
								finish();
							} else {
								Intent intent1 = new Intent("finish.viewpager");
								sendBroadcast(intent1);
								Intent intent2 = new Intent("finish.danhsachanpham");
								sendBroadcast(intent2);
								Intent intent3 = new Intent("finish.shop");
								sendBroadcast(intent3);
								Intent intent4 = new Intent("finish.explore");
								sendBroadcast(intent4);
								Intent intent5 = new Intent("finish.order");
								sendBroadcast(intent5);
								Intent intent6 = new Intent("finish.search");
								sendBroadcast(intent6);
								Intent intent7 = new Intent("finish.notdownloaded");
								sendBroadcast(intent7);
								Intent intent8 = new Intent("finish.explore");
								sendBroadcast(intent8);
								Intent intent = new Intent(TienIchActivity.this, ExploreActivity.class);
								startActivity(intent);
								finish();
							}
						} else {
							showThongBao();
						}
					}
				});
			}
		}
		
		if (btnBrataRen != null) {
			btnBrataRen.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					brataren();
				}
			});
		}
		
		if (btnThuVien != null) {
			btnThuVien.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					thuvien();
				}
			});
		}
		
		// Tapping the icon does the same as the library buttons.
		if (icon != null) {
			icon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					thuvien();
				}
			});
		}
		
		// Only on small screens does the footer get its first hide timer. Later timers come from
		// showMenu.
		if(sp.getInt("typeScreen", 0) == Cache.SMALLER_7_INCH) {
			setTimeOutMenu();
		}
	}
	
	/**
	 * Sends the same close broadcasts as the large-screen shop button, but always starts a new
	 * ShopActivity without checking OrderActivity.isExist. When offline it only shows the notice
	 * and stays open.
	 */
	protected void brataren() {
		if(checkInternetConnection()) {
			Intent intent5 = new Intent("finish.notdownloaded");
			sendBroadcast(intent5);
			Intent intent = new Intent("finish.viewpager");
			sendBroadcast(intent);
			Intent intent1 = new Intent("finish.danhsachanpham");
			sendBroadcast(intent1);
			Intent intent2 = new Intent("finish.shop");
			sendBroadcast(intent2);
			Intent intent3 = new Intent("finish.order");
			sendBroadcast(intent3);
			Intent intent4 = new Intent("finish.search");
			sendBroadcast(intent4);
			Intent intent6 = new Intent("finish.explore");
			sendBroadcast(intent6);
			Intent intent7 = new Intent(this, ShopActivity.class);
			startActivity(intent7);
			finish();
		} else {
			showThongBao();
		}
		
	}

	/**
	 * Unlike brataren, this needs no network check, and it also closes the recycle bin screen.
	 */
	private void thuvien() {
		Intent intent5 = new Intent("finish.notdownloaded");
		sendBroadcast(intent5);
		Intent intent = new Intent("finish.viewpager");
		sendBroadcast(intent);
		Intent intent1 = new Intent("finish.danhsachanpham");
		sendBroadcast(intent1);
		Intent intent2 = new Intent("finish.shop");
		sendBroadcast(intent2);
		Intent intent3 = new Intent("finish.order");
		sendBroadcast(intent3);
		Intent intent6 = new Intent("finish.recyclebin");
		sendBroadcast(intent6);
		Intent intent4 = new Intent("finish.search");
		sendBroadcast(intent4);
		Intent intent7 = new Intent("finish.explore");
		sendBroadcast(intent7);
		// MyListActivity is started only when its static isExist flag is false. This activity
		// finishes in both cases.
		if(!MyListActivity.isExist) {
			Intent intent8 = new Intent(this, MyListActivity.class);
			startActivity(intent8);
		}
		finish();
	}
	
	private void showGioiThieu() {		
		View view = getLayoutInflater().inflate(R.layout.layout_about, null);
		TextView tv = (TextView) view.findViewById(R.id.about2);
		// LinkMovementMethod makes links in these text views respond to taps.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		TextView tv2 = (TextView) view.findViewById(R.id.links);
		tv2.setMovementMethod(LinkMovementMethod.getInstance());
		// The OK listener is empty; the dialog closes through the button's default dismiss.
		new AlertDialog.Builder(this).setTitle("Gi\u01a1\u0301i Thi\u00ea\u0323u").setView(view).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

              }
            }).show();
	}
	
	private boolean checkInternetConnection() {
		// The context field holds this activity.
		return MyUtils.checkInternetConnection(context);
	}
	
	/**
	 * Shown whenever a network-dependent action finds no connection; inflates the notice layout
	 * into a dialog with a single OK button.
	 */
	private void showThongBao() {		
		View view = getLayoutInflater().inflate(R.layout.layout_thongbao, null);
		new AlertDialog.Builder(this).setTitle("Thông báo").setView(view).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

              }
            }).show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume can run many times in the activity's life. Removing the previous receiver first
		// keeps at most one registered, and onDestroy unregisters the last one.
		if(receiverFinish != null) {
			unregisterReceiver(receiverFinish);
		}
		receiverFinish = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context receiverContext, Intent intent) {
				// The filter already limits delivery to this action; the check repeats it before
				// finishing.
				if(intent.getAction().equals("finish.tienich")) {
					finish();
				}
			}
		};
		registerReceiver(receiverFinish, new IntentFilter("finish.tienich"));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(receiverFinish != null) {
			unregisterReceiver(receiverFinish);
		}
	}
	//set timeout to hide menu
		private void setTimeOutMenu(){
			// Each call queues one more delayed hide. showMenu calls this every time it shows the
			// menu, and hideMenu's removeCallbacks clears all queued runs at once.
			handler.postDelayed(runnable, Cache.timeout);
		}
		private void showMenu(){
			if(linearMenu != null){
				// The animation is set before the visibility change so it plays as the footer
				// appears.
				linearMenu.setAnimation(AnimationUtils.loadAnimation(this,
	                    R.anim.show_toolbar));
				linearMenu.setVisibility(View.VISIBLE);
				setTimeOutMenu();
			}
		}
		private void hideMenu(){
			// Cancelling here means a manual hide does not leave an earlier timer pending to fire
			// later.
			handler.removeCallbacks(runnable);
			if(linearMenu != null){
				linearMenu.setAnimation(AnimationUtils.loadAnimation(this,
	                    R.anim.hide_toolbar));
				linearMenu.setVisibility(View.GONE);
			}
		}
		/**
		 * Toggles the footer. GONE leads to showMenu, which also restarts the timer; VISIBLE or
		 * INVISIBLE leads to hideMenu.
		 */
		private void dieuKhienMenu(){
			if(linearMenu != null){
				if(linearMenu.getVisibility() == View.GONE)
					showMenu();
				else
					hideMenu();
			}
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The Menu key toggles the footer only on small screens. The event is always passed to
			// super afterwards, so default key handling still happens.
			if( keyCode == KeyEvent.KEYCODE_MENU) {
				if(sp.getInt("typeScreen", 0) == Cache.SMALLER_7_INCH){
					dieuKhienMenu();
				}
			}
			return super.onKeyDown(keyCode, event);
		}

}
