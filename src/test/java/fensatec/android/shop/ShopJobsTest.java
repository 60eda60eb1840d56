/*
 * Drives the shop screens of the app, OrderActivity, ShopActivity, TienIchActivity and
 * NotDownloadedActivity, against the service that setUp starts. library puts issues in a user's
 * server library and syncs them, as an online login would; tapIssue clicks an issue in
 * OrderActivity's grid of other issues once that grid matches the shown issue. Each test then
 * follows the screens through TestSupport.next, waiting with TestSupport.waitFor for values loaded
 * in the background, and covers the offline and failing-service cases at the end, since
 * TestSupport.offline is not undone within a test.
 */
package fensatec.android.shop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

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
import fensatec.android.MyListActivity;
import fensatec.android.TestSupport;
import fensatec.android.cache.Cache;
import fensatec.android.database.Database;
import fensatec.android.login.ChangePasswordActivity;
import fensatec.android.login.LoginActivity;
import fensatec.android.login.TaiKhoanActivity;
import fensatec.android.objects.AnPhamBrataRen;
import fensatec.android.utils.WebServices;

/** Shop jobs: the shop screen, adding a free issue, the shop shortcut and utilities. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

	@Before
	public void setUp() {
		// Runs before every test, because each screen loads its data from the service.
		TestSupport.startStandIns();
	}

	/** The library as the last online login left it: the service's issues of the user synced in. */
	private static void library(int userID, int... maAnPham) throws Exception {
		// With no issue numbers, it only syncs, which
		// shopShortcutOpensNewestInShopOrInNotDownloadedList uses after a purchase.
		for (int ma : maAnPham)
			TestSupport.soap("addToLibrary", "UserID", userID, "NewsID", ma);
		new WebServices(RuntimeEnvironment.getApplication()).dongBo_myLibrary(-1, userID);
	}

	/** Taps the issue of that name in the shop screen's grid of other issues, once the grid is of the shown one. */
	static void tapIssue(OrderActivity o, String ten) {
		GridView grid = (GridView) o.findViewById(R.id.grid);
		// A one-element array, because the lambda can't assign a local variable; it is reset at
		// the start of each pass.
		int[] viTri = { -1 };
		assertTrue(TestSupport.waitFor(() -> {
			viTri[0] = -1;
			// The grid lists the issues other than the shown one, so while it still contains the
			// title in txtKy it belongs to the previous issue, and the pass answers false to wait.
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				String t = ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.textTitle)).getText().toString();
				if (t.equals(text(o, R.id.txtKy)))
					return false;
				if (t.equals(ten))
					viTri[0] = i;
			}
			return viTri[0] >= 0;
		}));
		// Clicks the last matching row; the wait fails the test if no row ever matches.
		grid.performItemClick(null, viTri[0], viTri[0]);
	}

	private static String text(OrderActivity o, int id) {
		return ((TextView) o.findViewById(id)).getText().toString();
	}

	@Test
	public void shopScreenShowsIssuePricesBundleAndOtherIssues() throws Exception {
		int userID = TestSupport.loggedIn(TestSupport.newEmail(), "matkhau1");
		library(userID, 1101);
		// opened as the start screen opens it online: no issue named, the newest is shown
		ActivityController<OrderActivity> c = Robolectric.buildActivity(OrderActivity.class).setup();
		OrderActivity o = c.get();
		View bundle = o.findViewById(R.id.linearMuaTronBo);
		// Waits for the last price, the full grid of 4 other issues and the heading above it,
		// since these arrive in the background.
		assertTrue(TestSupport.waitFor(() -> text(o, R.id.btnGia_USD_2).length() > 0
				&& ((GridView) o.findViewById(R.id.grid)).getAdapter().getCount() == 4
				&& o.findViewById(R.id.txtCacKyKhac).getVisibility() == View.VISIBLE));
		assertEquals("MOBILE REVIEW", text(o, R.id.txtTen));
		assertEquals("Mobile Review 05/2014", text(o, R.id.txtKy));
		assertEquals("20,000 Đ", text(o, R.id.btnGia_VND_1));
		// 20,000 / 21,000 ≈ 0.952, shown as $0.95.
		assertEquals("$0.95", text(o, R.id.btnGia_USD_1)); // the service's rate: 21000 VND a dollar
		assertEquals(View.VISIBLE, o.findViewById(R.id.linearMua).getVisibility());
		assertEquals(View.VISIBLE, bundle.getVisibility());
		assertEquals("MUA 3 KỲ", text(o, R.id.txtMuaTronBo));
		assertEquals("48,000 Đ", text(o, R.id.btnGia_VND_2)); // 3 x 20,000 less 20%
		// 48,000 / 21,000 ≈ 2.286, shown as $2.29.
		assertEquals("$2.29", text(o, R.id.btnGia_USD_2));
		assertEquals(View.VISIBLE, o.findViewById(R.id.txtCacKyKhac).getVisibility());
		ImageView cover = (ImageView) o.findViewById(R.id.imgCover);
		assertTrue(TestSupport.waitFor(() -> cover.getDrawable() instanceof BitmapDrawable));
		// The cover's tag holds the URL it was loaded from, showing the cover belongs to issue
		// 1105.
		assertEquals("http://media.example/Upload/11/1105/cover.png", cover.getTag());

		// another issue is shown in its place, without the bundle offer it lacks
		tapIssue(o, "Mobile Review 04/2014");
		assertTrue(TestSupport.waitFor(() -> text(o, R.id.txtKy).equals("Mobile Review 04/2014")));
		assertTrue(TestSupport.waitFor(() -> bundle.getVisibility() == View.GONE));
		// one in the library opens in the reader
		tapIssue(o, "Mobile Review 01/2014");
		// An issue already in the library opens in the reader with that issue, not on its shop
		// screen.
		assertTrue(TestSupport.waitFor(() -> shadowOf(o).peekNextStartedActivity() != null));
		Intent reader = shadowOf(o).getNextStartedActivity();
		assertEquals(TaiThongTinActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals(1101, ((AnPhamBrataRen) reader.getSerializableExtra("ANPHAM")).getMaAnPham());

		// Back asks before quitting and keeps the screen until answered
		o.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		o.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(o.isFinishing());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// the ad shows and hides by turns while the screen lives, and stops once it is closed
		View ad = o.findViewById(R.id.layoutQuangCao);
		int shown = ad.getVisibility();
		// One Cache.timeout of main-looper time flips the ad's visibility once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Cache.timeout));
		assertNotEquals(shown, ad.getVisibility());
		c.pause().stop().destroy();
		shown = ad.getVisibility();
		// After destroy, three half-timeouts (1.5 timeouts in all) would include at least one flip
		// if the ad's timer still ran.
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Cache.timeout / 2));
			assertEquals(shown, ad.getVisibility());
		}
	}

	@Test
	public void addFreeIssueLoggedInOpensItAndRefreshesLibrary() throws Exception {
		int userID = TestSupport.loggedIn(TestSupport.newEmail(), "matkhau1");
		MyListActivity lib = Robolectric.buildActivity(MyListActivity.class).setup().get();
		ListView list = (ListView) lib.findViewById(R.id.gridDownload);
		lib.findViewById(R.id.btnBrataRen).performClick();
		// The shop button goes through ShopActivity, which opens OrderActivity in turn.
		OrderActivity o = TestSupport.next(TestSupport.next(lib, ShopActivity.class), OrderActivity.class);
		tapIssue(o, "Mobile Review 02/2014");
		assertTrue(TestSupport.waitFor(() -> text(o, R.id.txtKy).equals("Mobile Review 02/2014")));
		// A free issue has no buy panels, only the add button.
		assertEquals(View.GONE, o.findViewById(R.id.linearMua).getVisibility());
		assertEquals(View.GONE, o.findViewById(R.id.linearMuaTronBo).getVisibility());

		o.findViewById(R.id.btnXem).performClick();
		assertTrue(TestSupport.waitFor(() -> shadowOf(o).peekNextStartedActivity() != null));
		assertEquals("Đã thêm thành công!", ShadowToast.getTextOfLatestToast());
		Intent reader = shadowOf(o).getNextStartedActivity();
		assertEquals(TaiThongTinActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals(1102, ((AnPhamBrataRen) reader.getSerializableExtra("ANPHAM")).getMaAnPham());
		// The add both stores the issue locally and opens the reader with it.
		assertTrue(Database.getInstance(o).isExistAnPhamBrataren_Save(1102, userID));
		// the library behind refreshes on update.list
		assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 1));
		assertEquals(1102, ((AnPhamBrataRen) list.getAdapter().getItem(0)).getMaAnPham());

		// offline the service can't add it: nothing joins and the reader stays closed
		tapIssue(o, "Mobile Review 01/2014");
		assertTrue(TestSupport.waitFor(() -> text(o, R.id.txtKy).equals("Mobile Review 01/2014")));
		// Going offline only after the issue is shown, so the add itself is what fails.
		TestSupport.offline();
		o.findViewById(R.id.btnXem).performClick();
		assertTrue(TestSupport.waitFor(() -> "Ấn phẩm chưa được thêm!".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(shadowOf(o).getNextStartedActivity());
		// The failed add leaves 1101 out of the local library.
		assertFalse(Database.getInstance(o).isExistAnPhamBrataren_Save(1101, userID));
	}

	@Test
	public void addFreeIssueLoggedOutLogsInAndComesBackToIt() throws Exception {
		String email = TestSupport.newEmail();
		TestSupport.registered(email, "matkhau1");
		OrderActivity o = Robolectric.buildActivity(OrderActivity.class).setup().get();
		tapIssue(o, "Mobile Review 01/2014");
		assertTrue(TestSupport.waitFor(() -> text(o, R.id.txtKy).equals("Mobile Review 01/2014")));
		o.findViewById(R.id.btnXem).performClick();
		LoginActivity login = TestSupport.next(o, LoginActivity.class);
		// The login screen is told which issue to come back to and that it was opened for a buy.
		assertEquals(1101, login.getIntent().getIntExtra("MAANPHAM", 0));
		assertEquals(OrderActivity.ACTION_BUY, login.getIntent().getIntExtra(OrderActivity.ACTION_LOGIN, 0));

		((EditText) login.findViewById(R.id.login_username)).setText(email);
		((EditText) login.findViewById(R.id.login_password)).setText("matkhau1");
		login.findViewById(R.id.login_submit).performClick();
		assertTrue(TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
		OrderActivity back = TestSupport.next(login, OrderActivity.class);
		// After the login, the original shop screen finishes and a new one opens on the same
		// issue.
		assertTrue(TestSupport.waitFor(() -> o.isFinishing()));
		assertTrue(TestSupport.waitFor(() -> text(back, R.id.txtKy).equals("Mobile Review 01/2014")));
	}

	@Test
	public void shopShortcutOpensNewestInShopOrInNotDownloadedList() throws Exception {
		int userID = TestSupport.loggedIn(TestSupport.newEmail(), "matkhau1");
		MyListActivity lib = Robolectric.buildActivity(MyListActivity.class).setup().get();
		lib.findViewById(R.id.btnTienIch).performClick();
		TienIchActivity t = TestSupport.next(lib, TienIchActivity.class);
		t.findViewById(R.id.btnBrataRen).performClick();
		OrderActivity o = TestSupport.next(TestSupport.next(t, ShopActivity.class), OrderActivity.class);
		// With the newest issue not bought, the shortcut opens its shop screen.
		assertEquals(1105, o.getIntent().getIntExtra("MAANPHAM", 0));

		// the newest issue bought (on another device) and synced: it opens in the not-downloaded list
		int orderID = Integer.parseInt(TestSupport.soap("CreateOrderSingleIssue_A", "UserID", userID,
				"PaymentMethodID", 7, "NewsID", 1105, "CouponCode", "noValue"));
		TestSupport.control("/_test/orderPaid?id=" + orderID);
		library(userID);
		t = Robolectric.buildActivity(TienIchActivity.class).setup().get();
		t.findViewById(R.id.btnBrataRen).performClick();
		NotDownloadedActivity n = TestSupport.next(TestSupport.next(t, ShopActivity.class), NotDownloadedActivity.class);
		// Once the newest issue is owned, the shortcut opens the not-downloaded list of that
		// publication instead.
		assertEquals(11, n.getIntent().getIntExtra("maLoaiAnPham", 0));
		assertEquals("Mobile Review", n.getIntent().getStringExtra("tenLoaiAnPham"));
		ListView list = (ListView) n.findViewById(R.id.gridDownload);
		assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 1));
		assertEquals(1105, ((AnPhamBrataRen) list.getAdapter().getItem(0)).getMaAnPham());

		// the service failing, the shop only says so
		TestSupport.control("/_test/fail?what=getSingleIssueList");
		t = Robolectric.buildActivity(TienIchActivity.class).setup().get();
		t.findViewById(R.id.btnBrataRen).performClick();
		ShopActivity s = TestSupport.next(t, ShopActivity.class);
		assertNull(shadowOf(s).getNextStartedActivity());
		assertEquals("Thông báo", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// offline it only says so
		TestSupport.offline();
		t = Robolectric.buildActivity(TienIchActivity.class).setup().get();
		t.findViewById(R.id.btnBrataRen).performClick();
		assertNull(shadowOf(t).getNextStartedActivity());
		assertFalse(t.isFinishing());
		assertEquals("Thông báo", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void utilitiesOpenTheirScreensAndTheLibrary() throws Exception {
		String email = TestSupport.newEmail();
		TestSupport.loggedIn(email, "matkhau1");
		OrderActivity o = Robolectric.buildActivity(OrderActivity.class).setup().get();
		o.findViewById(R.id.btnTienIch).performClick();
		TienIchActivity t = TestSupport.next(o, TienIchActivity.class);
		// Opening the utilities screen finishes the shop screen behind it.
		assertTrue(o.isFinishing());
		assertEquals(email, ((TextView) t.findViewById(R.id.emailText)).getText().toString());
		ListView lv = (ListView) t.findViewById(R.id.lvOption);
		// Four rows: the first three open screens in order, and row 3 opens an about dialog.
		assertEquals(4, lv.getAdapter().getCount());
		assertEquals("Tài khoản", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.txtOption)).getText().toString());

		Class<?>[] screens = { ChangePasswordActivity.class, TaiKhoanActivity.class, HuongDanActivity.class };
		for (int i = 0; i < screens.length; i++) {
			lv.performItemClick(null, i, i);
			// Takes each started intent before the next click, so TestSupport.next sees the screen
			// of that row.
			TestSupport.next(t, screens[i].asSubclass(Activity.class));
		}
		lv.performItemClick(null, 3, 3);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		assertNotNull(about.findViewById(R.id.about2));

		// change password needs the network
		TestSupport.offline();
		lv.performItemClick(null, 0, 0);
		assertNull(shadowOf(t).getNextStartedActivity());
		assertEquals("Thông báo", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// The library button opens MyListActivity and finishes the utilities screen.
		t.findViewById(R.id.btnThuVien).performClick();
		TestSupport.next(t, MyListActivity.class);
		assertTrue(t.isFinishing());
	}
}
