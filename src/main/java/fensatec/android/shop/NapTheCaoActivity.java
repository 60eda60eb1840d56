/*
 * Tops up an account with a prepaid phone card. A background task sends the PIN, the serial and
 * the chosen card type to a SOAP card-charge service. It then matches the first pipe-separated
 * field of the reply against a table of result codes. On code "00", the amount and transaction id
 * are put into an XML record, encrypted, and sent through WebServices.userDeposit, with up to five
 * attempts. Success sends broadcasts and closes the screen. The chosen card type lives in a static
 * field shared by every instance, and maLoi and moTa must stay index-aligned.
 */
package fensatec.android.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import fensatec.android.cryptography.AESCryptString;
import fensatec.android.database.Database;
import fensatec.android.utils.MyUtils;
import fensatec.android.utils.WebServices;
import fensatec.android.widgets.MyProgressDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import brataren.android.mobilereview.R;

/**
 * Mã lỗi trả về
00	Giao dịch thành công
01	Lỗi chưa xác minh
05	Mã thẻ nạp không đúng hoặc đã được sử dụng
06	Lỗi kết nối với hệ thống xác thực thẻ
07	Tài khoản nhận tiền nạp không tồn tại
08	Tài khoản truy cập hệ thống nạp thẻ tạm thời bị khóa
09	Khách hàng đang nạp thẻ bị khóa (do nhập sai mã thẻ liên tiếp)
10	Không nạp được tiền vào tài khoản NgânLượng.vn
11	Hệ thống NgânLượng.vn không sinh được phiếu thu
12	Phiếu thu tại NgânLượng.vn không cập nhật được trạng thái Đã thu tiền
13	Không chuyển tiền được vào tài khoản NgânLượng.vn của người nhận
 */
public class NapTheCaoActivity extends Activity{
	/**
	 * This is the intent extra key for isOnlyAddMoneyToCard. When the flag is true, success sends
	 * only the account-refresh broadcast.
	 */
	public static final String ONLY_ADD_MONEY_TO_CARD = "ONLY_ADD_MONEY_TO_CARD";
	public static final String MOBIFONE = "VMS";
	public static final String VIETTEL = "VIETTEL";
	public static final String VINAPHONE = "VNP";
	/**
	 * This is the card code placed in the charge params. Because the field is static, it keeps the
	 * last choice across instances instead of resetting to the first option.
	 */
	public static String TYPE_CARD = VIETTEL;
	
	private SharedPreferences sp;
	private EditText txtMaTheCao;
	private EditText txtSerialTheCao;
	private Button btnNap;
	private Button btnThoat;
	private RadioButton rdViettel;
	private RadioButton rdMobifone;
	private RadioButton rdVinaphone;
	private RadioGroup group;
	/**
	 * Used only in the paytype text of the deposit record.
	 */
	private String loaiThe = "Viettel";
	private Context context = this;
	private Activity activity = this;
	
	private Database db;
	private boolean isOnlyAddMoneyToCard = true;
	private WebServices services;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nap_the_cao);
		db = Database.getInstance(this);
		services = new WebServices(this);
		sp = getSharedPreferences("MyFileRef", Context.MODE_PRIVATE);
		group = (RadioGroup)findViewById(R.id.group);
		txtMaTheCao = (EditText)findViewById(R.id.txtMaTheCao);
		txtSerialTheCao = (EditText)findViewById(R.id.txtSerialTheCao);
		btnNap = (Button)findViewById(R.id.btnNap);
		btnThoat = (Button)findViewById(R.id.btnThoat);
		rdViettel = (RadioButton) findViewById(R.id.rdViettel);
		rdMobifone = (RadioButton) findViewById(R.id.rdMobiFone);
		rdVinaphone = (RadioButton) findViewById(R.id.rdVinaPhone);
		
		// One listener serves all three buttons. It sets each checked state by hand, keeping
		// TYPE_CARD, loaiThe and the UI in step.
		rdViettel.setOnClickListener(check);
		rdMobifone.setOnClickListener(check);
		rdVinaphone.setOnClickListener(check);
		
		Bundle b = getIntent().getExtras();
		if(b != null){			
			// getBoolean returns false for a missing key in a non-null bundle. So the default true
			// survives only when there are no extras at all.
			isOnlyAddMoneyToCard = b.getBoolean(ONLY_ADD_MONEY_TO_CARD);
		}
		
		btnNap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both fields must be non-empty. Whitespace-only input passes this check but is
				// trimmed to empty in napThe.
				if(txtMaTheCao.getText().toString().equals("") || txtSerialTheCao.getText().toString().equals(""))
				{
					Toast.makeText(NapTheCaoActivity.this, "Vui lòng nhập đầy đủ thông tin", Toast.LENGTH_SHORT).show();
				} else {
					// A new task starts only when none exists or the last one has finished, so
					// taps during a running request are ignored.
					if(task == null){
						task  = new NapTheTask();
						task.execute();
					} else if(task.getStatus() == AsyncTask.Status.FINISHED)
					{
						task  = new NapTheTask();
						task.execute();
					}
				}
			}
		});
		
		btnThoat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private View.OnClickListener check = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rdViettel:
				TYPE_CARD = VIETTEL;
				loaiThe = "Viettel";
				rdMobifone.setChecked(false);
				rdVinaphone.setChecked(false);
				rdViettel.setChecked(true);
				break;
			case R.id.rdMobiFone:
				TYPE_CARD = MOBIFONE;
				loaiThe = "Mobifone";
				rdMobifone.setChecked(true);
				rdVinaphone.setChecked(false);
				rdViettel.setChecked(false);
				break;
			case R.id.rdVinaPhone:
				TYPE_CARD = VINAPHONE;
				loaiThe = "VinaPhone";
				rdMobifone.setChecked(false);
				rdVinaphone.setChecked(true);
				rdViettel.setChecked(false);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Builds the deposit record, encrypts it with AESCryptString and returns the result of
	 * userDeposit. It returns false if encryption or the call throws. The ordercode is "DEP-", the
	 * user id, "-", then the 14-digit yyyyMMddHHmmss time, for example DEP-42-followed by the
	 * timestamp for user 42.
	 */
	private boolean napTienVaoViBrataRen(String amount, String transaction_id)
	{
		boolean kq = false;
		//Insert order_id to app
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String currentDateTimeString = sdf.format(new Date());
		// The user id falls back to 0 when none is stored in preferences.
		String s = "<result><ordercode>DEP-" + sp.getInt("userID", 0) 
				+"-" + currentDateTimeString + "</ordercode><userid>" 
				+ sp.getInt("userID", 0) + "</userid><amount>" + amount +"</amount><token>"+transaction_id+"</token><paytype>Nạp bằng thẻ cào " + loaiThe +"</paytype></result>";
		
		try{
			AESCryptString aes = new AESCryptString();
			byte[] value = aes.encryptToByte(s);
			kq = services.userDeposit(value);
		} catch(Exception e){
			e.printStackTrace();
		}
		return kq;
	}
	
	private NapTheTask task = null;
	private class NapTheTask extends AsyncTask<Void, Void, String>{
		MyProgressDialog dialog;
		
		@Override
		protected void onPreExecute() {
			dialog = MyProgressDialog.show(NapTheCaoActivity.this, "", "");
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(Void... params) {
			String arr = napThe();
			return arr;
		}
		
		@Override
		protected void onPostExecute(String arr) {
			dialog.dismiss();
			super.onPostExecute(arr);
			// An empty reply covers no connection, a failed call and a null response. All of these
			// get the same retry prompt.
			if(!arr.equals("")){
				String[] values = arr.split("\\|");			
				if(values.length > 0){
					String error_code = values[0];;
					int viTri = -1;
					// This is a linear search over maLoi. An unknown code leaves viTri at -1, so
					// no message is shown.
					for(int i = 0; i < maLoi.length; i++){
						if(maLoi[i].equals(error_code)){
							viTri = i;
							break;
						}
					}
					if(viTri != -1){
						if(viTri == 0){
							Toast.makeText(NapTheCaoActivity.this, moTa[0], Toast.LENGTH_SHORT).show();
							// On success the reply is read as code|?|transaction id|amount, so at
							// least four fields are expected.
							String transaction_amount = values[3];
							String transaction_id = values[2];
							boolean kq = false;
							
							// The card has already been charged at this point. Only the credit
							// step is retried, and each attempt builds a fresh ordercode from the
							// current second.
							for(int i = 0; i < 5; i++){
								kq = napTienVaoViBrataRen(transaction_amount, transaction_id);
								if(kq){
									break;
								}
							}
							
							if(kq){
								try{
									// If the amount is not an integer, a plain success message is
									// shown instead. The credit has still succeeded.
									String str = MyUtils.formatMoney(Integer.parseInt(transaction_amount));
									Toast.makeText(context, "Đã nạp " +str + " thành công!", Toast.LENGTH_SHORT).show();
								}catch(NumberFormatException e){
									e.printStackTrace();
									Toast.makeText(context, "Đã nạp thành công!", Toast.LENGTH_SHORT).show();
								}
								
								// The extra broadcast is sent only when the caller passed
								// ONLY_ADD_MONEY_TO_CARD as false.
								if(!isOnlyAddMoneyToCard){
									Intent intent = new Intent("ACTION_THANH_TOAN_BANG_VI_SAP_BAO");
									sendBroadcast(intent);
								}
								sendBroadcast(new Intent("ACTION_REFRESH_TAI_KHOAN"));
								
								finish();
							} else {
								// All five credit attempts failed after a successful charge. The
								// screen stays open.
								Toast.makeText(context, "Đã nạp Ngân Lượng, nhưng chưa nạp vào Ví Sạp Truyện.", Toast.LENGTH_SHORT).show();
							}
						} else {
							String mota = moTa[viTri];
							Toast.makeText(NapTheCaoActivity.this, mota, Toast.LENGTH_SHORT).show();
						}
					}
				}
			} else {
				Toast.makeText(context, "Vui lòng thử lại!", Toast.LENGTH_SHORT).show();
			}
		}
	}
	private static final String URL = "https://nganluong.vn/mobile_card_api.php?wsdl"; //Đường dẫn đến Webservice //Dường link web sevice
    private static final String NAMESPACE = "NS"; // Tên gói namesspace của Webservice
    private static final String METHOD_NAME = "CardCharge"; // Tên của Method trong Webservice
    private static final String SOAP_ACTION = "https://nganluong.vn/mobile_card_api.php/CardCharge";    
	
	/**
	 * Returns the raw reply text, or "" when offline or when no response arrives. params is
	 * pin|type|ref|account|name|email|mobile|serial, with the three client fields left empty. The
	 * checksum is the MD5 of params + "|" + password. For example, PIN 123 and serial abc give
	 * "123|VIETTEL|<ref>|<account>||||ABC".
	 */
	public String napThe(){
		String merchant_id = "YOUR_MERCHANT_ID";
		String password = "YOUR_MERCHANT_PASSWORD";
		String pin_card = txtMaTheCao.getText().toString().trim();
		// The serial is trimmed and uppercased, while the PIN is only trimmed.
		String card_serial = txtSerialTheCao.getText().toString().trim().toUpperCase();
		String type_card = TYPE_CARD;
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String ref_code = sdf.format(new Date());
		String merchant_account = "payments@shop.example";
		String client_fullname = "";
		String client_email = "";
		String client_mobile = "";
		String params = pin_card+"|"+type_card+"|"+ref_code+"|"+merchant_account+"|"+client_fullname+"|"+client_email+"|"+client_mobile+"|" + card_serial;
		//Kết quả trả về
		String s = "";
		if(MyUtils.checkInternetConnection(this)){
			//Khởi tạo đối tượng
			SoapObject soapobject = new SoapObject(NAMESPACE, METHOD_NAME); 
			
			//Sử dụng phương thức để truyền tham số
			soapobject.addProperty("merchant_id", merchant_id);
			soapobject.addProperty("checksum", MyUtils.md5(params+"|"+password));
			soapobject.addProperty("params", params);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Makes ksoap2 encode the request in the style that .NET SOAP services expect.
			envelope.dotNet = true;
			
			//Thiết lập SoapObject
			envelope.setOutputSoapObject(soapobject);
			
			// The connection timeout is 30000 ms.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 30000);//30s
	        androidHttpTransport.debug = true;
	        // Call failures are only logged. getResponse below then throws or returns null, and s
	        // stays empty.
	        try{
	        	androidHttpTransport.call(SOAP_ACTION, envelope);
	        } catch (IOException e) {
	        	e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
	        try{
	        	Object resultsRequestSOAP = envelope.getResponse();
	        	if(resultsRequestSOAP != null){
	        		s = resultsRequestSOAP.toString();
	        		Log.d("tag", s);
	        	}
	        } catch(Exception e){
	        	e.printStackTrace();
	        }
		}
        return s;
	}
	
	/**
	 * This index must match moTa. onPostExecute treats position 0 as success, so "00" must remain
	 * first.
	 */
	private String[] maLoi = {"00", "01", "05", "06", "07", "08", "09", "10", "11", "12", "13"};
	private String[] moTa = {"Giao dịch thành công", 
							"Lỗi chưa xác minh",
							"Mã thẻ nạp không đúng hoặc đã được sử dụng",
							"Lỗi kết nối với hệ thống xác thực thẻ",
							"Tài khoản nhận tiền nạp không tồn tại", 
							"Tài khoản truy cập hệ thống nạp thẻ tạm thời bị khóa", 
							"Khách hàng đang nạp thẻ bị khóa (do nhập sai mã thẻ liên tiếp)", 
							"Không nạp được tiền vào tài khoản NgânLượng.vn", 
							"Hệ thống NgânLượng.vn không sinh được phiếu thu", 
							"Phiếu thu tại NgânLượng.vn không cập nhật được trạng thái Đã thu tiền", 
							"Không chuyển tiền được vào tài khoản NgânLượng.vn của người nhận" };
}
