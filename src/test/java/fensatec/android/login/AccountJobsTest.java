/*
 * Drives the login-side screens in Robolectric and checks what each job leaves behind: the
 * service's answers through TestSupport.soap, the "MyFileRef" preferences and the local Database.
 * Each test builds a screen, fills its EditTexts with go, clicks a button, then waits with daMo,
 * toast or TestSupport.waitFor, because the screens answer asynchronously. TestSupport.next then
 * takes the pending started intent and builds the screen it names, so the next step can go on from
 * there. setUp must run first in every test: it starts the services, fetches the preferences file
 * and clears the Facebook test identity.
 */
package fensatec.android.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.Normalizer;
import java.text.Normalizer.Form;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import brataren.android.mobilereview.R;
import com.britevio.easyfacebookconnect.ui.EasyFacebookFragmentActivity;
import fensatec.android.LoadingActivity;
import fensatec.android.MyListActivity;
import fensatec.android.TestSupport;
import fensatec.android.cache.Cache;
import fensatec.android.database.Database;
import fensatec.android.shop.NapTheCaoActivity;
import fensatec.android.shop.TienIchActivity;
import fensatec.android.utils.WebServices;

/** Account jobs from the login screen and the utilities screen, against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * The Robolectric application, used to build intents and to open the Database.
	 */
	private Context app;
	/**
	 * The file the app keeps its login state in ("userID", "isLogin" and the login-by flags); each
	 * assertion reads it at that moment, so it sees what the last job wrote.
	 */
	private SharedPreferences sp;

	@Before
	public void setUp() {
		// Runs before any screen is built, because the screens and TestSupport.soap both call the
		// service from the first step on.
		TestSupport.startStandIns();
		app = RuntimeEnvironment.getApplication();
		sp = app.getSharedPreferences("MyFileRef", Context.MODE_PRIVATE);
		// With no identity set, a Facebook click logs nobody in; facebook() relies on this for its
		// first click and sets an identity only afterwards.
		EasyFacebookFragmentActivity.setTestIdentity(null, null, null);
	}

	/** The login screen as LoadingActivity opens it. */
	private LoginActivity dangNhapScreen() {
		// The "fromActivity" extra makes the screen behave as opened at start-up, the path whose
		// successful login ends in MyListActivity.
		Intent i = new Intent(app, LoginActivity.class).putExtra("fromActivity", "LoadingActivity");
		// setup() runs create, start and resume, so the views exist for findViewById and clicks.
		return Robolectric.buildActivity(LoginActivity.class, i).setup().get();
	}

	/**
	 * Casts the view to EditText, so an id naming any other view throws ClassCastException.
	 */
	private static void go(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Only fills both fields and clicks submit; the login result arrives later, so callers follow
	 * it with daMo or toast.
	 */
	private static void dangNhap(LoginActivity a, String email, String pass) {
		go(a, R.id.login_username, email);
		go(a, R.id.login_password, pass);
		a.findViewById(R.id.login_submit).performClick();
	}

	private static boolean daMo(Activity a) {
		// Peeks without taking the intent, so TestSupport.next can still take it afterwards.
		return TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
	}

	/** The latest toast, its accents compared in one form (the code writes some as combining marks). */
	private static boolean toast(String text) {
		// The null check keeps normalize from throwing before any toast exists; normalising both
		// sides to NFC makes "ạ" written as "a" plus a combining dot equal the single precomposed
		// character.
		return TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
				&& Normalizer.normalize(text, Form.NFC).equals(Normalizer.normalize(ShadowToast.getTextOfLatestToast(), Form.NFC)));
	}

	/** A row of the utilities list, clicked as the user does. */
	private static <T extends Activity> T tienIch(String row, Class<T> next) {
		// A fresh utilities screen on each call, so the row list reflects the current login.
		TienIchActivity t = Robolectric.buildActivity(TienIchActivity.class).setup().get();
		ListView lv = (ListView) t.findViewById(R.id.lvOption);
		// Every row equal to row is clicked; if none matches, nothing starts and TestSupport.next
		// has nothing to take.
		for (int i = 0; i < lv.getCount(); i++)
			if (row.equals(lv.getItemAtPosition(i)))
				lv.performItemClick(null, i, i);
		return TestSupport.next(t, next);
	}

	@Test
	public void dangKy() throws Exception {
		// Registration starts from the login screen, so the test can check that this screen
		// finishes once registration succeeds.
		LoginActivity login = dangNhapScreen();
		login.findViewById(R.id.create_account).performClick();
		CreateAccountActivity c = TestSupport.next(login, CreateAccountActivity.class);
		String email = TestSupport.newEmail();
		go(c, R.id.register_email, email);
		go(c, R.id.register_password, "matkhau1");
		go(c, R.id.register_rePassword, "matkhau1");
		go(c, R.id.register_name, "Nguyen Van A");
		go(c, R.id.register_phone, "0900000000");
		c.findViewById(R.id.register_submit).performClick();
		// A progress dialog shown during the request also counts as the latest dialog, so the wait
		// skips it and holds out for a dialog that has a positive button.
		assertTrue(TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE) != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog)));
		AlertDialog kichHoat = ShadowAlertDialog.getLatestAlertDialog();
		// The message is read from the first child of the dialog's own view, where the activation
		// notice is placed.
		TextView tb = (TextView) ((android.view.ViewGroup) shadowOf(kichHoat).getView()).getChildAt(0);
		assertTrue(tb.getText().toString().contains("kích hoạt"));
		// Confirming the notice opens the library and finishes the login screen that started the
		// registration.
		kichHoat.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(daMo(c));
		TestSupport.next(c, MyListActivity.class);
		assertTrue(login.isFinishing());
		// The service accepts the new credentials and returns a positive userID, the same one the
		// screen stored.
		int userID = Integer.parseInt(TestSupport.soap("KiemTraDangNhap", "Email", email, "Password", "matkhau1"));
		assertTrue(userID > 0);
		assertEquals(userID, sp.getInt("userID", 0));
		assertTrue(sp.getBoolean("isLogin", false));
		// the address the registration sends as RegisterIP is one of this machine's ("null" with none)
		String ip = Cache.getLocalIpAddress();
		// getByInetAddress returns null when no interface of this machine owns the address, so any
		// other reported address fails; the message shows the address that failed.
		assertTrue(ip, ip.equals("null") || NetworkInterface.getByInetAddress(InetAddress.getByName(ip)) != null);
	}

	@Test
	public void dangKyBiTuChoi() throws Exception {
		// An address registered beforehand, so the last row can only fail at the service.
		String daCo = TestSupport.newEmail();
		TestSupport.registered(daCo, "matkhau1");
		CreateAccountActivity c = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
		// Each row holds email, password, repeated password and the toast it must raise: empty
		// email, malformed email, a 3-character password, passwords that differ, then the taken
		// address.
		String[][] sai = { { "", "matkhau1", "matkhau1", "Vui lòng nhập địa chỉ email!" },
				{ "khong-phai-email", "matkhau1", "matkhau1", "Vui lòng nhập địa chỉ email!" },
				{ TestSupport.newEmail(), "abc", "abc", "Mật khẩu từ 5 - 20 ký tự.\n" },
				{ TestSupport.newEmail(), "matkhau1", "matkhau2", "Nhập lại mật khẩu không trùng.\n" },
				{ daCo, "matkhau1", "matkhau1", "Email đã được sử dụng.\nXin thử email khác!" } };
		for (String[] s : sai) {
			go(c, R.id.register_email, s[0]);
			go(c, R.id.register_password, s[1]);
			go(c, R.id.register_rePassword, s[2]);
			go(c, R.id.register_name, "A");
			// The first two rows expect the same toast, so it is cleared before each click;
			// otherwise the second row would pass on the first row's toast.
			ShadowToast.reset();
			c.findViewById(R.id.register_submit).performClick();
			assertTrue(s[3], toast(s[3]));
		}
		// No row got past validation to open another screen.
		assertNull(shadowOf(c).getNextStartedActivity());
	}

	@Test
	public void dangNhap() throws Exception {
		String email = TestSupport.newEmail();
		int userID = TestSupport.registered(email, "matkhau1");
		// The issue is put in the server library before login, so the check below shows the login
		// synced it into the local Database.
		TestSupport.soap("addToLibrary", "UserID", userID, "NewsID", 1102);
		LoginActivity login = dangNhapScreen();
		dangNhap(login, email, "matkhau1");
		assertTrue(daMo(login));
		TestSupport.next(login, MyListActivity.class);
		assertEquals(userID, sp.getInt("userID", 0));
		Database db = Database.getInstance(app);
		assertEquals(email, db.getUser(userID).getEmail());
		assertTrue(db.isExistAnPhamBrataren_Save(1102, userID));

		// the next start, offline: the stored user is recognised and opens the library
		TestSupport.offline();
		LoadingActivity l = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertTrue(daMo(l));
		TestSupport.next(l, MyListActivity.class);
		assertEquals(userID, sp.getInt("userID", 0));
	}

	@Test
	public void dangNhapSaiMatKhau() throws Exception {
		String email = TestSupport.newEmail();
		TestSupport.registered(email, "matkhau1");
		LoginActivity login = dangNhapScreen();
		dangNhap(login, email, "matkhau2");
		assertTrue(toast("Tên đăng nhập hoặc mật khẩu không đúng!"));
		// A refused login stores nothing and opens nothing.
		assertFalse(sp.getBoolean("isLogin", false));
		assertNull(shadowOf(login).getNextStartedActivity());

		// a change it doesn't handle itself, such as the locale, recreates the screen
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, login.getIntent()).setup();
		LoginActivity truoc = c.get();
		RuntimeEnvironment.setQualifiers("+fr");
		// The "+fr" qualifier changes the locale, and configurationChange recreates the activity
		// because the screen does not handle that change itself; assertNotSame proves a new
		// instance with its views rebuilt.
		c.configurationChange();
		assertNotSame(truoc, c.get());
		assertNotNull(c.get().findViewById(R.id.login_submit));
	}

	@Test
	public void quenMatKhau() throws Exception {
		String email = TestSupport.newEmail();
		TestSupport.registered(email, "matkhau1");
		LoginActivity login = dangNhapScreen();
		// An unregistered address on the login screen before the request screen opens.
		go(login, R.id.login_username, TestSupport.newEmail());
		login.findViewById(R.id.login_forgot_password).performClick();
		RequestPasswordActivity r = TestSupport.next(login, RequestPasswordActivity.class);
		// The password typed here becomes the account's new password; the login below with
		// "matkhau9" proves it.
		go(r, R.id.request_password, "matkhau9");
		r.findViewById(R.id.btnYeuCau).performClick();
		// The first request goes before request_email is set, and the service must refuse it.
		assertTrue(toast("Tên đăng nhập không tồn tại\nVui lòng thử lại"));

		go(r, R.id.request_email, email);
		r.findViewById(R.id.btnYeuCau).performClick();
		// A request for the registered address succeeds, which finishes the request screen.
		assertTrue(TestSupport.waitFor(() -> r.isFinishing()));
		dangNhap(login, email, "matkhau9");
		assertTrue(daMo(login));
		TestSupport.next(login, MyListActivity.class);
		assertTrue(sp.getBoolean("isLogin", false));
	}

	@Test
	public void doiMatKhau() throws Exception {
		String email = TestSupport.newEmail();
		int userID = TestSupport.loggedIn(email, "matkhau1");
		ChangePasswordActivity c = tienIch("Đổi mật khẩu", ChangePasswordActivity.class);
		// The screen shows the logged-in user's email without it being typed.
		assertEquals(email, ((TextView) c.findViewById(R.id.change_password_email)).getText().toString());
		// A wrong old password must be refused before the service changes anything.
		go(c, R.id.change_password_old_password, "matkhau0");
		go(c, R.id.change_password_new_password, "matkhau2");
		go(c, R.id.change_password_confirm_new_password, "matkhau2");
		c.findViewById(R.id.change_password_submit).performClick();
		assertTrue(toast("Mật khẩu cũ không đúng!"));

		// The new-password field keeps "matkhau2" from the first attempt, so only the old and the
		// confirm fields are typed again.
		go(c, R.id.change_password_old_password, "matkhau1");
		go(c, R.id.change_password_confirm_new_password, "matkhau2");
		c.findViewById(R.id.change_password_submit).performClick();
		assertTrue(TestSupport.waitFor(() -> c.isFinishing()));
		// The service now accepts "matkhau2" for the same userID.
		assertEquals("" + userID, TestSupport.soap("KiemTraDangNhap", "Email", email, "Password", "matkhau2"));
		LoginActivity login = dangNhapScreen();
		// The same login screen first refuses the old password, then accepts the new one.
		dangNhap(login, email, "matkhau1");
		assertTrue(toast("Tên đăng nhập hoặc mật khẩu không đúng!"));
		dangNhap(login, email, "matkhau2");
		assertTrue(daMo(login));
		TestSupport.next(login, MyListActivity.class);
	}

	@Test
	public void facebook() throws Exception {
		LoginActivity login = dangNhapScreen();
		// The identity was cleared in setUp, so this click must leave the login state and the
		// started activities untouched.
		login.findViewById(R.id.btnFacebook).performClick();
		assertFalse(sp.getBoolean("isLogin", false));
		assertNull(shadowOf(login).getNextStartedActivity());

		String email = TestSupport.newEmail();
		EasyFacebookFragmentActivity.setTestIdentity("fb" + email, email, "Facebook User");
		login.findViewById(R.id.btnFacebook).performClick();
		assertTrue(daMo(login));
		TestSupport.next(login, MyListActivity.class);
		int userID = sp.getInt("userID", 0);
		assertTrue(userID > 0);
		// Asking the service again with the same openID and email returns the same userID, so the
		// account was created under that Facebook identity.
		assertEquals("" + userID, TestSupport.soap("getUserID", "openID", "fb" + email, "Email", email,
				"FullName", "", "Source", "Facebook", "OS", 3, "IP", ""));
		assertEquals(email, Database.getInstance(app).getUser(userID).getEmail());

		// logged out from the account screen, then in again with the same Facebook identity
		TaiKhoanActivity t = tienIch("Tài khoản", TaiKhoanActivity.class);
		t.findViewById(R.id.btnDangXuat).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(daMo(t));
		LoginActivity lai = TestSupport.next(t, LoginActivity.class);
		lai.findViewById(R.id.btnFacebook).performClick();
		assertTrue(daMo(lai));
		TestSupport.next(lai, MyListActivity.class);
		assertEquals(email, Database.getInstance(app).getUserLogined(1).getEmail());
		TienIchActivity ti = Robolectric.buildActivity(TienIchActivity.class).setup().get();
		// The utilities screen shows the email of the user logged in again.
		assertEquals(email, ((TextView) ti.findViewById(R.id.emailText)).getText().toString());
	}

	@Test
	public void google() throws Exception {
		LoginActivity login = dangNhapScreen();
		// With no Google account on the device, LoginToGooglePlus opens, shows a toast and logs
		// nobody in.
		login.findViewById(R.id.btnGooglePlus).performClick();
		TestSupport.next(login, LoginToGooglePlus.class);
		assertTrue(toast("Không có tài khoản Google trên máy!"));
		assertFalse(sp.getBoolean("isLogin", false));

		String email = TestSupport.newEmail();
		// The shadow AccountManager now holds an account of type "com.google", which the second
		// click picks up.
		shadowOf(AccountManager.get(app)).addAccount(new Account(email, "com.google"));
		login.findViewById(R.id.btnGooglePlus).performClick();
		TestSupport.next(login, LoginToGooglePlus.class);
		assertTrue(daMo(login));
		TestSupport.next(login, MyListActivity.class);
		int userID = sp.getInt("userID", 0);
		assertTrue(userID > 0);
		assertEquals(email, Database.getInstance(app).getUser(userID).getEmail());
		// Only the Google flag is set, so the two login-by flags tell which provider logged in.
		assertTrue(sp.getBoolean(LoadingActivity.LOGIN_BY_GOOGLE, false));
		assertFalse(sp.getBoolean(LoadingActivity.LOGIN_BY_FACEBOOK, false));
	}

	@Test
	public void taiKhoan() throws Exception {
		String email = TestSupport.newEmail();
		int userID = TestSupport.loggedIn(email, "matkhau1");
		// The issue is added at the server and synced into the local Database, so the account
		// screen can count one issue.
		TestSupport.soap("addToLibrary", "UserID", userID, "NewsID", 1101);
		new WebServices(app).dongBo_myLibrary(-1, userID);
		NapTheCaoActivity nap = Robolectric.buildActivity(NapTheCaoActivity.class).setup().get();
		// A 50,000 card raises the balance from 0 to 50,000, the amount the account screen shows
		// with a grouping comma.
		TestSupport.napThe(nap, TestSupport.card(50000));
		assertTrue(TestSupport.waitFor(nap::isFinishing));
		TaiKhoanActivity t = tienIch("Tài khoản", TaiKhoanActivity.class);
		assertEquals(email, ((TextView) t.findViewById(R.id.txtEmail)).getText().toString());
		assertEquals("Bạn đang có 50,000 VNĐ", ((TextView) t.findViewById(R.id.txtMoney)).getText().toString());
		assertEquals("Bạn đang có 1 quyển tạp chí", ((TextView) t.findViewById(R.id.txtThongBao)).getText().toString());

		// Confirming the logout dialog clears "isLogin" and the logged-in user, then opens the
		// login screen.
		t.findViewById(R.id.btnDangXuat).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(daMo(t));
		LoginActivity login = TestSupport.next(t, LoginActivity.class);
		assertFalse(sp.getBoolean("isLogin", false));
		assertNull(Database.getInstance(app).getUserLogined(1));
		// the stored user logs in again on this device, and goes on as "TienIchActivity" says
		dangNhap(login, email, "matkhau1");
		TestSupport.next(login, MyListActivity.class);
		assertEquals(userID, sp.getInt("userID", 0));
	}
}
