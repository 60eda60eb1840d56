/*
 * Buys issue 1105 by each payment path and tops up the wallet, checking the balance, the local
 * library and the server library after each step. setUp logs a new user in; shop and pay open the
 * shop screen of 1105 and its VND payment screen, and started, forResult and opened take the
 * intents those screens start. The PayPal helpers drive LauchWebPayPalActivity through its WebView
 * client, while paidAtService marks an order paid at the service and syncs. Amounts: 25,000 minus
 * 20,000 leaves 5,000; 50,000 minus the 48,000 bundle leaves 2,000.
 */
package fensatec.android.shop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.peacesoft.nganluong.NganLuong;
import com.peacesoft.nganluong.NganLuongActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import brataren.android.mobilereview.R;
import fensatec.android.TestSupport;
import fensatec.android.cryptography.AESCryptString;
import fensatec.android.database.Database;
import fensatec.android.login.TaiKhoanActivity;
import fensatec.android.utils.WebServices;

/** Buying issue 1105 (20,000 VND; SMS 15,000; bundle of 3 at 20% off = 48,000) and topping up the wallet. */
@RunWith(RobolectricTestRunner.class)
public class BuyJobsTest {
	/**
	 * Set by setUp for each test and shared by inLibrary, serverLibrary, balance and
	 * paidAtService.
	 */
	private int userID;

	@Before
	public void setUp() throws Exception {
		TestSupport.startStandIns();
		// A fresh address on each run gives a user with a zero balance and an empty library.
		userID = TestSupport.loggedIn(TestSupport.newEmail(), "matkhau1");
	}

	@Test
	public void walletSendsToTopUpThenPays() throws Exception {
		// With 0 in the wallet and a price of 20,000, the wallet button sends the user to the
		// top-up screen instead of paying.
		ThanhToanVNDActivity tv = pay(R.id.btnGia_VND_1);
		tv.findViewById(R.id.btnViBrataRen).performClick();
		Intent nap = started(tv, NapTheCaoActivity.class);
		assertEquals("Cần nạp thêm để thanh toán.", ShadowToast.getTextOfLatestToast());
		// The extra defaults to true here, so this passes only if the payment screen put it in the
		// intent as false.
		assertFalse(nap.getBooleanExtra(NapTheCaoActivity.ONLY_ADD_MONEY_TO_CARD, true));
		assertFalse(inLibrary(1105));

		// a deposit naming no charge of the card API is refused
		String s = "<result><ordercode>DEP-" + userID + "-1</ordercode><userid>" + userID
				+ "</userid><amount>25000</amount><token>T1</token><paytype>Nạp bằng thẻ cào Viettel</paytype></result>";
		assertFalse(new WebServices(tv).userDeposit(new AESCryptString().encryptToByte(s)));
		assertEquals(0, balance());
		// a card of 25,000 on the top-up screen, then the wallet pays
		NapTheCaoActivity n = Robolectric.buildActivity(NapTheCaoActivity.class, nap).setup().get();
		TestSupport.napThe(n, TestSupport.card(25000));
		started(tv, TaiThongTinActivity.class);
		assertEquals("Thanh toán thành công!", ShadowToast.getTextOfLatestToast());
		// 25,000 loaded, less the 20,000 issue, leaves 5,000.
		assertEquals(5000, balance());
		assertTrue(inLibrary(1105));
		assertTrue(serverLibrary().contains("MaAnPham=1105"));
	}

	@Test
	public void bundleByWalletAfterCardTopUp() throws Exception {
		// the service prices a bundle from its catalog, whatever discount the order names
		int free = Integer.parseInt(TestSupport.soap("CreateOrderBooking_A", "UserID", userID, "PaymentMethodID", 8,
				"EditionID", 11, "NumOfPub", 3, "Discount", 100, "CouponCode", "noValue"));
		assertEquals("false", TestSupport.soap("updateOrderPaySuccess", "OrderID", free));
		ThanhToanVNDActivity tv = pay(R.id.btnGia_VND_2);
		tv.findViewById(R.id.btnViBrataRen).performClick();
		NapTheCaoActivity nap = Robolectric.buildActivity(NapTheCaoActivity.class, started(tv, NapTheCaoActivity.class))
				.setup().get();
		TestSupport.napThe(nap, TestSupport.card(50000)); // the card gives 50,000, then the wallet pays the waiting bundle
		started(tv, TaiThongTinActivity.class);
		// The bundle costs 3 × 20,000 less 20% = 48,000, so 2,000 of the 50,000 card remains.
		assertEquals(50000 - 48000, balance());
		assertTrue(inLibrary(1105));
		// The server library gains 1103 as well as 1105, so the bundle covers more than the issue
		// bought.
		assertTrue(serverLibrary().contains("MaAnPham=1103"));
	}

	@Test
	public void cardTopUpFromAccount() throws Exception {
		TaiKhoanActivity tk = Robolectric.buildActivity(TaiKhoanActivity.class).setup().get();
		TextView money = (TextView) tk.findViewById(R.id.txtMoney);
		tk.findViewById(R.id.btnNap).performClick();
		NapTheCaoActivity nap = TestSupport.next(tk, NapTheCaoActivity.class);
		// Submitting with empty fields must raise the missing-information toast without calling
		// the service.
		nap.findViewById(R.id.btnNap).performClick();
		assertEquals("Vui lòng nhập đầy đủ thông tin", ShadowToast.getTextOfLatestToast());

		TestSupport.napThe(nap, "S0"); // no such card
		assertTrue(TestSupport.waitFor(() -> "Mã thẻ nạp không đúng hoặc đã được sử dụng".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(0, balance());

		TestSupport.napThe(nap, TestSupport.card(50000));
		assertTrue(TestSupport.waitFor(nap::isFinishing));
		assertEquals(50000, balance());
		// The account screen underneath refreshes its balance text on its own once the top-up
		// screen finishes.
		assertTrue(TestSupport.waitFor(() -> money.getText().toString().equals("Bạn đang có 50,000 VNĐ")));
	}

	@Test
	public void nganLuongCheckout() throws Exception {
		ThanhToanVNDActivity tv = pay(R.id.btnGia_VND_1);
		nganLuong(tv);
		// An unpaid NganLuong result must leave the payment screen open and 1105 out of the
		// library.
		assertEquals("Giao dịch chưa được thanh toán", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(tv).getNextStartedActivity());
		assertFalse(inLibrary(1105));

		// The flag is static, so the finally block resets it even when the checkout throws, and
		// later tests see an unpaid NganLuong.
		NganLuong.setTestPaid(true);
		try {
			nganLuong(tv);
		} finally {
			NganLuong.setTestPaid(false);
		}
		started(tv, TaiThongTinActivity.class);
		assertTrue(inLibrary(1105));
		// The order the screen created is read from its private field and then paid at the
		// service.
		paidAtService((Integer) ReflectionHelpers.getField(tv, "orderID"));
	}

	@Test
	public void smsAsksForTheSmsScreen() throws Exception {
		ThanhToanVNDActivity tv = pay(R.id.btnGia_VND_1);
		assertEquals("SMS (15,000 Đ)", ((TextView) tv.findViewById(R.id.btnSMS)).getText().toString());
		String body = null;
		// The SMS screen is asked for twice: a cancelled result must leave the library unchanged,
		// and only RESULT_OK adds 1105.
		for (int kq : new int[] { Activity.RESULT_CANCELED, Activity.RESULT_OK }) {
			tv.findViewById(R.id.btnSMS).performClick();
			ShadowActivity.IntentForResult sms = forResult(tv);
			assertEquals(Intent.ACTION_VIEW, sms.intent.getAction());
			assertEquals("8785", sms.intent.getStringExtra("address"));
			body = sms.intent.getStringExtra("sms_body");
			// The body is "brataren" followed by a number, the order the SMS pays; it is kept from
			// the last round.
			assertTrue(body.matches("brataren \\d+"));
			shadowOf(tv).receiveResult(sms.intent, kq, null);
			assertEquals(kq == Activity.RESULT_OK, inLibrary(1105));
		}
		started(tv, TaiThongTinActivity.class);
		paidAtService(Integer.parseInt(body.substring("brataren ".length()))); // the SMS names the order
	}

	@Test
	public void payPalFromShop() throws Exception {
		OrderActivity o = shop();
		closedUnpaid(payPal(o, R.id.btnGia_USD_2)); // the bundle
		assertNull(shadowOf(o).getNextStartedActivity());
		assertFalse(inLibrary(1105));

		paidReturn(payPal(o, R.id.btnGia_USD_1)); // paid this time
		// Exactly one reader start after a paid return; opened also takes every other pending
		// intent.
		assertEquals(1, opened(o, TaiThongTinActivity.class));
		assertTrue(inLibrary(1105));
		assertTrue(serverLibrary().contains("MaAnPham=1105"));

		// another issue of the same shop screen, its PayPal screen closed unpaid: the paid order is not used again
		ShopJobsTest.tapIssue(o, "Mobile Review 04/2014");
		assertTrue(TestSupport.waitFor(() -> o.findViewById(R.id.linearMuaTronBo).getVisibility() == View.GONE));
		o.findViewById(R.id.btnGia_VND_1).performClick();
		closedUnpaid(payPal(TestSupport.next(o, ThanhToanVNDActivity.class), R.id.btnPayPal));
		// Closing unpaid opens no reader and adds no 1104, even though an earlier order of this
		// screen was paid.
		assertEquals(0, opened(o, TaiThongTinActivity.class));
		assertFalse(inLibrary(1104));
	}

	@Test
	public void payPalFromPaymentScreen() throws Exception {
		ThanhToanVNDActivity tv = pay(R.id.btnGia_VND_1);
		closedUnpaid(payPal(tv, R.id.btnPayPal));
		assertNull(shadowOf(tv).getNextStartedActivity());
		assertFalse(inLibrary(1105));

		paidReturn(payPal(tv, R.id.btnPayPal));
		assertEquals(1, opened(tv, TaiThongTinActivity.class));
		assertTrue(inLibrary(1105));
	}

	/** The shop screen of 1105 once its buy panel shows. */
	private OrderActivity shop() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("MAANPHAM", 1105);
		OrderActivity o = Robolectric.buildActivity(OrderActivity.class, i).setup().get();
		// Both the single and the bundle panels must show, so every price button exists before a
		// test clicks it.
		assertTrue(TestSupport.waitFor(() -> o.findViewById(R.id.linearMua).getVisibility() == View.VISIBLE
				&& o.findViewById(R.id.linearMuaTronBo).getVisibility() == View.VISIBLE));
		return o;
	}

	/** The payment screen a VND price button of the shop opens. */
	private ThanhToanVNDActivity pay(int btn) {
		OrderActivity o = shop();
		o.findViewById(btn).performClick();
		return TestSupport.next(o, ThanhToanVNDActivity.class);
	}

	/** Waits for the screen a task of from starts and checks it is the expected one. */
	private Intent started(Activity from, Class<?> expected) {
		// Waits for any started intent, then takes it and fails if it names another screen; the
		// intent is returned so it can build that screen.
		assertTrue(TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Waits for the screen from asks a result of. */
	private ShadowActivity.IntentForResult forResult(Activity from) {
		// A screen started for a result also sits in the plain started list, so that entry is
		// taken first; otherwise a later started call would see it again.
		assertTrue(TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
		shadowOf(from).getNextStartedActivity();
		return shadowOf(from).getNextStartedActivityForResult();
	}

	/** How many times from opened the given screen. */
	private int opened(Activity from, Class<?> c) {
		int n = 0;
		// Takes every pending started intent, so a second call counts only screens started after
		// the first.
		for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null;)
			if (c.getName().equals(i.getComponent().getClassName()))
				n++;
		return n;
	}

	/** Checkout through the NganLuong SDK screen and back with its result. */
	private void nganLuong(ThanhToanVNDActivity tv) {
		tv.findViewById(R.id.btnNganLuong).performClick();
		ShadowActivity.IntentForResult r = forResult(tv);
		// The NganLuong screen is built from the request intent, and its result code and data are
		// handed back through receiveResult, as Android does when that screen closes.
		NganLuongActivity nl = Robolectric.buildActivity(NganLuongActivity.class, r.intent).setup().get();
		shadowOf(tv).receiveResult(r.intent, shadowOf(nl).getResultCode(), shadowOf(nl).getResultIntent());
	}

	/** Clicks a PayPal button: an order and its token are made and the PayPal screen opens. */
	private ActivityController<LauchWebPayPalActivity> payPal(Activity from, int btn) {
		from.findViewById(btn).performClick();
		Intent i = started(from, LauchWebPayPalActivity.class);
		// The screen must open PayPal's express-checkout page with a token of that form; the
		// digits after the prefix are read back by paidReturn.
		assertTrue(i.getStringExtra("url").matches("https://www\\.paypal\\.com/cgi-bin/webscr\\?cmd=_express-checkout&token=EC-STANDIN\\d+"));
		return Robolectric.buildActivity(LauchWebPayPalActivity.class, i).setup();
	}

	/** The user closes the PayPal screen without paying. */
	private void closedUnpaid(ActivityController<LauchWebPayPalActivity> web) {
		web.get().findViewById(R.id.btnClose).performClick();
		// Destroying the screen and idling the looper lets the code that runs when PayPal closes
		// finish before the test checks.
		web.destroy();
		ShadowLooper.idleMainLooper();
	}

	/** The test marks the order paid, then PayPal returns to the shop's verify page. */
	private void paidReturn(ActivityController<LauchWebPayPalActivity> web) throws Exception {
		// A token whose digits are 42 marks order 42 paid through the control call before the
		// verify page loads.
		String token = web.get().getIntent().getStringExtra("url").replaceAll(".*token=", "");
		assertEquals("ok", TestSupport.control("/_test/orderPaid?id=" + token.substring("EC-STANDIN".length())));
		WebView wv = (WebView) web.get().findViewById(R.id.webView1);
		// The screen's WebViewClient is handed the shop's verify URL, as PayPal's redirect would
		// give it; the screen must finish on it.
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv,
				"http://payments.example/verifypaymentpp.aspx?token=" + token + "&PayerID=PAYER1");
		assertTrue(web.get().isFinishing());
		web.destroy();
		ShadowLooper.idleMainLooper();
	}

	/** The test pays the order at the service (NganLuong's or the operator's notice); 1105 stays after the next sync. */
	private void paidAtService(int orderID) throws Exception {
		// The order is marked paid without the app, so 1105 reaches the local library only through
		// the next sync.
		assertEquals("ok", TestSupport.control("/_test/orderPaid?id=" + orderID));
		assertTrue(serverLibrary().contains("MaAnPham=1105"));
		new WebServices(RuntimeEnvironment.getApplication()).dongBo_myLibrary(-1, userID);
		assertTrue(inLibrary(1105));
	}

	private boolean inLibrary(int maAnPham) {
		// Checks only the local Database, not the server.
		return Database.getInstance(RuntimeEnvironment.getApplication()).isExistAnPhamBrataren_Save(maAnPham, userID);
	}

	private String serverLibrary() throws Exception {
		// TopN -1, the same value dongBo_myLibrary is given here.
		return TestSupport.soap("getUserLibrary", "TopN", -1, "UserID", userID);
	}

	private int balance() throws Exception {
		// Throws NumberFormatException if the service does not answer with a number.
		return Integer.parseInt(TestSupport.soap("getAccountBalance", "UserID", userID));
	}
}
