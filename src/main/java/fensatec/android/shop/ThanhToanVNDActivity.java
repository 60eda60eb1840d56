/*
 * Lets a signed-in user pay for one publication, or a multi-issue subscription, by SMS, PayPal,
 * NganLuong or an in-app wallet. onCreate reads the item from the intent and works out the online
 * price, and the click listener sends each button to its own path. The NganLuong and wallet paths
 * run an AsyncTask that creates an order on the server and stores its id in the shared orderID
 * field. onActivityResult or the wallet task then marks that order paid. Every successful path
 * ends in xuLySauKhiThanhToanThanhCong, which records the purchase and closes the screen.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.peacesoft.nganluong.NganLuong;
import com.peacesoft.nganluong.NganLuongItem;
import com.peacesoft.nganluong.NganLuongPayment;

import fensatec.android.cache.Cache;
import fensatec.android.database.Database;
import fensatec.android.objects.AnPhamBrataRen;
import fensatec.android.utils.MyUtils;
import fensatec.android.utils.WebServices;
import fensatec.android.widgets.MyProgressDialog;

import brataren.android.mobilereview.R;

public class ThanhToanVNDActivity extends Activity {
	private static final String TAG = ThanhToanVNDActivity.class.getSimpleName();
	private Button btnSMS, btnPaypal, btnNganluong, btnViBrataRen, btnThoat;
	private SharedPreferences sp;
	/**
	 * priceOnlineRoot holds the computed online price; priceOnline is the working copy the payment
	 * paths reset from it before charging.
	 */
	private int priceOnlineRoot, priceOnline, priceSMS,maLoaiAnPham, soKy, giamGia;
    private boolean saleSMS , isOne;
    private String tenLoaiAnPham;
    private int maAnPham = 0;
    private Context context = ThanhToanVNDActivity.this;
    private Activity activity = ThanhToanVNDActivity.this;
    private AnPhamBrataRen ap = null;
    private WebServices services;
    private Database db;
    private static final int REQUEST_CODE_SMS = 111;
    private static final int REQUEST_CODE_NGAN_LUONG = 222;
    private Intent intent;
    public static final String ACTION_THANH_TOAN_BANG_VI_SAP_BAO = "ACTION_THANH_TOAN_BANG_VI_SAP_BAO";
    public static final String ACTION_FINISH_ACTIVITY = "ACTION_FINISH_ACTIVITY_THANH_TOAN";
    /**
     * Starts at -1 and is overwritten by the server call in the NganLuong or wallet task; zero is
     * treated as a failed order.
     */
    private int orderID = -1;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_thanhtoan_vnd);
		db = Database.getInstance(ThanhToanVNDActivity.this);
		services = new WebServices(this);
		sp = getSharedPreferences("MyFileRef", 0);

		
		btnSMS = (Button) findViewById(R.id.btnSMS);
		btnPaypal = (Button) findViewById(R.id.btnPayPal);
		btnNganluong = (Button) findViewById(R.id.btnNganLuong);
		btnViBrataRen = (Button) findViewById(R.id.btnViBrataRen);
		btnThoat = (Button) findViewById(R.id.btnThoat);
		
		btnSMS.setOnClickListener(clickListener);
		btnPaypal.setOnClickListener(clickListener);
		btnNganluong.setOnClickListener(clickListener);
		btnViBrataRen.setOnClickListener(clickListener);
		btnThoat.setOnClickListener(clickListener);
		
		ap = (AnPhamBrataRen)getIntent().getSerializableExtra("ANPHAM");
        if(ap != null){
        	Bundle bundle = getIntent().getExtras();
        	if ( bundle != null ) {
        		isOne = bundle.getBoolean("isOne");
        		maAnPham = ap.getMaAnPham();

				priceOnlineRoot = ap.getPriceOnline();
				priceOnline = ap.getPriceOnline();
        		priceSMS = ap.getPriceSMS();
        		if(priceSMS > 0){
        			// Formats the SMS price with the default locale's grouping separators and
        			// appends the currency sign, so 15000 can show as "SMS (15,000 Đ)".
        			String cuPhap = String.format("%s", priceSMS);
        			cuPhap = new StringBuilder(cuPhap).toString().toString();
        			cuPhap = String.format("%,d", priceSMS);
        			cuPhap = new StringBuilder(cuPhap).append(" Đ").toString();
        			btnSMS.setText("SMS (" + cuPhap + ")");
        		}
        		saleSMS = ap.getSaleSMS() == 1 ? true : false;
        		maLoaiAnPham = ap.getMaLoaiAnPham();
        		soKy = ap.getSoKy();
        		giamGia = ap.getGiamGia();
        		tenLoaiAnPham = ap.getTenLoaiAnPham();

				// A subscription price is issues times unit price, less giamGia percent with
				// integer division: 3 issues at 10000 with 10 off gives 30000 − 3000 = 27000.
				if(!isOne){
					if(priceOnlineRoot > 0 && soKy > 1){
						priceOnlineRoot = soKy * priceOnlineRoot;
						priceOnlineRoot = priceOnlineRoot - ((priceOnlineRoot * giamGia) / 100);

						priceOnline = priceOnlineRoot;
					}
				}

        	}
        }
        
        // SMS stays visible only when the item allows SMS sale and a single issue is being bought;
        // otherwise the button is removed.
        if(saleSMS == false || isOne == false){
			btnSMS.setVisibility(View.GONE);
		}
        
        registerReceiver();
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnThoat:
				finish();
				break;
				
			case R.id.btnSMS:
				// Requires a stored userID; without one the screen shows a toast and closes
				// instead of ordering.
				if(sp.getInt("userID", 0) > 0){
					// A new task starts only when none exists or the last one has FINISHED, so
					// repeated taps while a request is running are ignored.
					if(smsTask == null){
						smsTask = new SMSTask();
						smsTask.execute();
					}else{
						if(smsTask.getStatus() == AsyncTask.Status.FINISHED){
							smsTask= new SMSTask();
							smsTask.execute();
						}
					}
				} else {
					Toast.makeText(getApplicationContext(), "Chưa đăng nhập!", Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
				
			case R.id.btnPayPal:
				if(ap != null){
					// PayPal handling is delegated entirely, passing whether this is a
					// single-issue purchase.
					ThanhToanPayPal paypal = new ThanhToanPayPal(ThanhToanVNDActivity.this, ap);
					paypal.payPalCash(isOne);
				}
				break;
				
			case R.id.btnNganLuong:
				if(MyUtils.checkInternetConnection(context)){
					if (nganLuongTask == null) {
						nganLuongTask = new NganLuongTask();
						nganLuongTask.execute();
					} else {
						if(nganLuongTask.getStatus() == AsyncTask.Status.FINISHED){
							nganLuongTask = new NganLuongTask();
							nganLuongTask.execute();
						}
					}
				}else{
					MyUtils.showThongBao(activity);
				}
				break;
				
			case R.id.btnViBrataRen:
				thanhToanBangViBrataRen();

				break;
			}
		}
	};	
	
	private ViBrataRenTask brataRenTask = null;
	/**
	 * Also reached from the broadcast receiver, so it can be triggered without a button tap.
	 */
	private void thanhToanBangViBrataRen() {
		if (MyUtils.checkInternetConnection(context)) {
			// Resets to the computed price so that the later balance check and charge use the full
			// amount.
			priceOnline = priceOnlineRoot;

			// Prices under 2000 end the flow with a toast and close the activity; no order is
			// created.
			if (priceOnline < 2000) {
				Toast.makeText(ThanhToanVNDActivity.this,
						"\u00c2\u0301n ph\u00e2\u0309m pha\u0309i ba\u0301n v\u01a1\u0301i gia\u0301 t\u00f4\u0301i thi\u00ea\u0309u la\u0300 2000\u0111.",
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				if (brataRenTask == null) {
					brataRenTask = new ViBrataRenTask();
					brataRenTask.execute();
				} else {
					if (brataRenTask.getStatus() == AsyncTask.Status.FINISHED) {
						brataRenTask = new ViBrataRenTask();
						brataRenTask.execute();
					}
				}
			}
		} else {
			MyUtils.showThongBao(activity);
		}
	}
	
	private void showThongBaoNapTien(){
		// show thông báo khi số tiền trong tài khoản không đủ.
		TextView txt = new TextView(ThanhToanVNDActivity.this);
		txt.setText("Tài khoản không đủ. Bạn có muốn nạp tiền vào tài khoản không?");
		
		new AlertDialog.Builder(ThanhToanVNDActivity.this)
		.setTitle("Thông báo")
		.setView(txt)
		.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int whichButton) {
				Intent intent = new Intent(
						ThanhToanVNDActivity.this,
						NapTheCaoActivity.class);
				startActivity(intent);
			}
		}).show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The SMS composer's result code decides success; on RESULT_OK the purchase is finalized
		// without any server confirmation in this method.
		if (requestCode == REQUEST_CODE_SMS) {
			if (resultCode == Activity.RESULT_OK) {
				Toast.makeText(this, "Gởi thành công!", Toast.LENGTH_SHORT).show();
				xuLySauKhiThanhToanThanhCong();
			} else {
				Toast.makeText(this, "Tin nhắn chưa được gởi!", Toast.LENGTH_SHORT).show();
			}
		}

		if (requestCode == REQUEST_CODE_NGAN_LUONG) {
			if (resultCode == RESULT_OK) {
				String token = intent.getExtras().getString("token");
				String errorCode = intent.getExtras().getString("error_code");
				String errorMsg = intent.getExtras().getString("error_msg");

				// An error_code of "00" counts as success; any other code shows the returned
				// message and leaves the order unpaid.
				if (errorCode.equals("00")) {
					Toast.makeText(this,
							"Thanh toán thành công!", Toast.LENGTH_LONG).show();

					// Marking the order paid is tried up to ten times and stops at the first true;
					// the purchase is finalized even if every attempt fails.
					for (int i = 0; i < 10; i++) {
						boolean isSuccess = services.updateOrderPaySuccess(orderID);
						Log.i(TAG, "isSuccess=" + isSuccess);
						if (isSuccess) {
							break;
						}
					}
					xuLySauKhiThanhToanThanhCong();
				} else {
					Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
				}
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, "\u0110a\u0303 hu\u0309y giao di\u0323ch!", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Relies on ap being non-null. It saves the item locally under the current user, broadcasts so
	 * that other screens can refresh their list and close the order screen, then opens
	 * TaiThongTinActivity with the same item.
	 */
	private void xuLySauKhiThanhToanThanhCong() {
		ap.setUserID(sp.getInt("userID", 0));
		db.insertAnPhamBrataRen_Save(ap);
		Log.i(TAG, "insert anpham");

		Intent intent = new Intent("update.list");
		sendBroadcast(intent);
		
		intent = new Intent("FINISH_ORDER_ACTIVITY");
		sendBroadcast(intent);
		
		intent = new Intent(ThanhToanVNDActivity.this, TaiThongTinActivity.class);
		intent.putExtra("ANPHAM", ap);
		startActivity(intent);
		
		finish();
	}

	/**
	 * One receiver serves both actions: a finish request closes this screen, and a wallet request
	 * starts wallet payment. The wallet action is registered with Cache.BROADCAST_PERMISSION, so
	 * only senders holding it can trigger a payment.
	 */
	private void registerReceiver(){
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(ACTION_FINISH_ACTIVITY)) {
					finish();
				}
				if (intent.getAction().equals(ACTION_THANH_TOAN_BANG_VI_SAP_BAO)) {
					thanhToanBangViBrataRen();
				}
			}
		};
		registerReceiver(receiver, new IntentFilter(ACTION_FINISH_ACTIVITY));
		registerReceiver(receiver, new IntentFilter(ACTION_THANH_TOAN_BANG_VI_SAP_BAO), Cache.BROADCAST_PERMISSION, null);
	}
	
	private BroadcastReceiver receiver = null;
	@Override
	protected void onDestroy() {
		// A single unregisterReceiver call removes the receiver from both of its registrations.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}
	
	private NganLuongTask nganLuongTask = null;
	/**
	 * Builds the NganLuong checkout intent and creates the server order off the UI thread;
	 * onPostExecute launches the checkout only if both steps produced a result.
	 */
	private class NganLuongTask extends AsyncTask<Void, Void, Integer>{

		MyProgressDialog dialog;
		Intent intent;
		@Override
		protected void onPreExecute() {
			dialog = MyProgressDialog.show(ThanhToanVNDActivity.this, "", "");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			priceOnline = priceOnlineRoot;
			String maPhieuGiamGia = "noValue";
			
			// The price check happens here because the task can start without going through
			// thanhToanBangViBrataRen. The intent stays null, so nothing is launched afterwards.
			if(priceOnline < 2000){
				// Toast chỉ hiển thị được trên UI thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ThanhToanVNDActivity.this, "\u00c2\u0301n ph\u00e2\u0309m pha\u0309i ba\u0301n v\u01a1\u0301i gia\u0301 t\u00f4\u0301i thi\u00ea\u0309u la\u0300 2000\u0111.", Toast.LENGTH_SHORT).show();
						finish();
					}
				});
			}else{
				if(sp.getInt("userID", 0) > 0){
					NganLuong nganLuong = NganLuong.getInstance();
					nganLuong.initWithAppID(ThanhToanVNDActivity.this, "YOUR_APP_ID", "YOUR_APP_SECRET", 1);
					NganLuongPayment payment = new NganLuongPayment();
					payment.setRecipient("billing@shop.example");
					payment.setMethodName("SetMobileAppCheckoutPayment");
					payment.setOrderCode("brataren_" + maAnPham);
					NganLuongItem item = new NganLuongItem();
					item.setName("AnPham_" + maAnPham);
					item.setQuantity(1);
					item.setAmount(priceOnline);
					payment.addItem(item);

					intent = NganLuong.getInstance().checkout(ThanhToanVNDActivity.this, payment );


					// The order is created after the checkout intent is built; the same userID
					// read gates both steps.
					if(isOne){
						orderID = services.getOrderSingleIssue(maAnPham, 4, 
								sp.getInt("userID", 0), maPhieuGiamGia);
					} else {
						orderID = services.getOrderMultiIssue(maLoaiAnPham, soKy, giamGia, 4, 
								sp.getInt("userID", 0), maPhieuGiamGia);
					}
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			dialog.dismiss();
			super.onPostExecute(result);
			// A null intent (low price or no login) or an orderID of 0 skips the checkout, and the
			// progress dialog is simply dismissed.
			if(intent != null && orderID != 0)
				startActivityForResult(intent, REQUEST_CODE_NGAN_LUONG);
		}
		
	}
	
	
	private SMSTask smsTask = null;
	private class SMSTask extends AsyncTask<Void, Void, String[]>{
		private MyProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			dialog = MyProgressDialog.show(context, "", "");
			super.onPreExecute();
		}

		@Override
		protected String[] doInBackground(Void... params) {
			// The server returns the SMS keyword and the target number for this user and item.
			return services.createSMSOrder(sp.getInt("userID", 0), maAnPham);
		}

		@Override
		protected void onPostExecute(String[] result) {
			dialog.dismiss();
			dialog = null;
			super.onPostExecute(result);
			
			// A null result ends silently, while an array of any other length than two is reported
			// as not payable by SMS. Element 0 is appended to "brataren " to form the message body
			// and element 1 is the recipient number.
			if(result != null){
				if(result.length == 2){
					String cuPhap = "brataren " + (String)result[0];
					String soDT = (String)result[1];
					Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			        sendIntent.putExtra("address", soDT);
			        sendIntent.putExtra("sms_body", cuPhap);
			        // Opens the system SMS composer prefilled with number and body; its result
			        // comes back under REQUEST_CODE_SMS.
			        sendIntent.setType("vnd.android-dir/mms-sms");
			        startActivityForResult(sendIntent, REQUEST_CODE_SMS);
				}else{
					Toast.makeText(getApplicationContext(), "Ấn phẩm này không thanh toán qua SMS", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * Creates the order and reads the wallet balance in the background, then charges the wallet on
	 * the UI thread if the balance covers priceOnline.
	 */
	private class ViBrataRenTask extends AsyncTask<Void, Void, Boolean>{
		
		MyProgressDialog dialog;
		/**
		 * Stays -1 when no order was created, the user is not signed in, or both balance reads
		 * fail, which sends the user to the top-up screen.
		 */
		int money = -1;
		@Override
		protected void onPreExecute() {
			dialog = MyProgressDialog.show(ThanhToanVNDActivity.this, "", "");
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean result = true;
			
			if(MyUtils.checkInternetConnection(context)){
                if(sp.getInt("userID", 0) > 0){
                	String maPhieuGiamGia = "noValue";
                	if(isOne){
                		orderID = services.getOrderSingleIssue(maAnPham, 8, 
                				sp.getInt("userID", 0), maPhieuGiamGia);
                	} else {
                		orderID = services.getOrderMultiIssue(maLoaiAnPham, soKy, giamGia , 8, 
                				sp.getInt("userID", 0), maPhieuGiamGia);
                	}
                	if(orderID != 0){
						// The balance read is tried at most twice and stops at the first
						// non-negative value.
						for (int i = 0; i < 2; i++) {
							money = services.getAccountBalance(sp.getInt("userID", 0));
							if (money >= 0) {
								break;
							}
						}
					}
                }
            }else {
				// false only when there is no connection; onPostExecute then shows the connection
				// notice instead of charging.
				result = false;
            }
			
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			dialog.dismiss();
			super.onPostExecute(result);
			
			if(result == true){
				// Example: a balance of 25000 against priceOnline 27000 skips the charge and opens
				// NapTheCaoActivity.
				if(money >= priceOnline){
					// The wallet is debited first; the order is marked paid only after the debit
					// reports success, with up to ten attempts.
					boolean kq = services.updateAccountBalance(sp.getInt("userID", 0), priceOnline);
					if(kq){
						for (int i = 0; i < 10; i++) {
							boolean isSuccess = services.updateOrderPaySuccess(orderID);
							Log.i(TAG, "isSuccess=" + isSuccess);
							if (isSuccess) {
								break;
							}
						}
						Toast.makeText(getApplicationContext(), "Thanh toán thành công!", Toast.LENGTH_SHORT).show(); 
						xuLySauKhiThanhToanThanhCong();
					}else{
						Toast.makeText(getApplicationContext(), "Chưa thanh toán được. Vui lòng thử lại!", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(getApplicationContext(), "Cần nạp thêm để thanh toán.", Toast.LENGTH_SHORT).show();  
					Intent intent = new Intent(ThanhToanVNDActivity.this, NapTheCaoActivity.class);
					intent.putExtra("ONLY_ADD_MONEY_TO_CARD", false);
					startActivity(intent);
				}
			}else{
				MyUtils.showThongBao(activity);
			}
		}
	}
}
