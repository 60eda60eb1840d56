package fensatec.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import brataren.android.mobilereview.R;
import fensatec.android.cache.Cache;
import fensatec.android.database.Database;
import fensatec.android.explore.ChuyenMucNoiBatActivity;
import fensatec.android.explore.ExploreActivity;
import fensatec.android.login.ChangePasswordActivity;
import fensatec.android.login.LoginActivity;
import fensatec.android.login.LoginToGooglePlus;
import fensatec.android.objects.Page;
import fensatec.android.search.SearchInShopActivity;
import fensatec.android.shop.DanhSachAnPhamActivity;
import fensatec.android.shop.HuongDanActivity;
import fensatec.android.shop.LauchWebPayPalActivity;
import fensatec.android.shop.NotDownloadedActivity;
import fensatec.android.shop.TaiThongTinActivity;
import fensatec.android.shop.ThanhToanVNDActivity;
import fensatec.android.shop.TienIchActivity;
import fensatec.android.show.ListTextActivity;
import fensatec.android.show.NewViewTextForSwipeActivity;
import fensatec.android.show.SimpleViewPagerActivity;
import fensatec.android.thumbnail.ThumbActivity;
import fensatec.android.utils.WebServices;

/** Each screen opens from its caller (its button, or the Intent it sends) and shows its main content. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestSupport.startStandIns();
	}

	@Test
	public void libraryAndReaderScreens() throws Exception {
		int userID = TestSupport.loggedIn(TestSupport.newEmail(), "matkhau1");
		TestSupport.soap("addToLibrary", "UserID", userID, "NewsID", 1101);
		new WebServices(app).dongBo_myLibrary(-1, userID);

		// library -> the pages and contents loaded -> reader
		MyListActivity lib = Robolectric.buildActivity(MyListActivity.class).setup().get();
		ListView list = (ListView) lib.findViewById(R.id.gridDownload);
		assertTrue(TestSupport.waitFor(() -> list.getCount() == 1));
		list.performItemClick(null, 0, 0);
		TaiThongTinActivity tai = TestSupport.next(lib, TaiThongTinActivity.class);
		assertTrue(TestSupport.waitFor(() -> shadowOf(tai).peekNextStartedActivity() != null));
		Intent doc = shadowOf(tai).getNextStartedActivity();
		assertEquals(SimpleViewPagerActivity.class.getName(), doc.getComponent().getClassName());
		assertEquals(1101, doc.getIntExtra("MAANPHAM", 0));

		// the reader's thumbnails and article list, with the extras it sends
		ArrayList<Page> pages = Database.getInstance(app).getAllPage(1101, userID);
		Cache.setArrayPage(pages);
		Intent thumb = new Intent(app, ThumbActivity.class).putExtra("vitri", 0).putExtra("orientation", 0);
		GridView grid = (GridView) Robolectric.buildActivity(ThumbActivity.class, thumb).setup().get().findViewById(R.id.gridview);
		assertEquals(6, grid.getCount());
		for (Page p : pages)
			if (p.getBaiVietLienQuan() != null && p.getBaiVietLienQuan().length > 1)
				Cache.setListArticles(new ArrayList<>(Arrays.asList(p.getBaiVietLienQuan())));
		Intent text = new Intent(app, ListTextActivity.class).putExtra("tenAnPham", "Mobile Review 01/2014");
		ListTextActivity titles = Robolectric.buildActivity(ListTextActivity.class, text).setup().get();
		assertTrue(TestSupport.texts(titles).contains("Thất vọng của năm"));
		((ListView) titles.findViewById(R.id.list)).performItemClick(null, 0, 0);
		NewViewTextForSwipeActivity article = TestSupport.next(titles, NewViewTextForSwipeActivity.class);
		assertTrue(TestSupport.texts(article).contains("Mobile Review 01/2014"));

		// the shop shortcut's list of issues not downloaded, the one asked for first
		Intent nd = new Intent(app, NotDownloadedActivity.class).putExtra("MAANPHAM", 1101).putExtra("maLoaiAnPham", 11);
		NotDownloadedActivity notDownloaded = Robolectric.buildActivity(NotDownloadedActivity.class, nd).setup().get();
		ListView ndList = (ListView) notDownloaded.findViewById(R.id.gridDownload);
		assertTrue(TestSupport.waitFor(() -> ndList.getCount() == 1));
	}

	@Test
	public void utilityLoginAndPaymentScreens() throws Exception {
		String email = TestSupport.newEmail();
		int userID = TestSupport.loggedIn(email, "matkhau1");

		TienIchActivity tienIch = Robolectric.buildActivity(TienIchActivity.class).setup().get();
		ListView options = (ListView) tienIch.findViewById(R.id.lvOption);
		options.performItemClick(null, 0, 0);
		ChangePasswordActivity doiMatKhau = TestSupport.next(tienIch, ChangePasswordActivity.class);
		assertTrue(TestSupport.texts(doiMatKhau).contains(email));
		options.performItemClick(null, 2, 0);
		HuongDanActivity huongDan = TestSupport.next(tienIch, HuongDanActivity.class);
		assertTrue(TestSupport.texts(huongDan).contains(huongDan.getString(R.string.DoubleTap)));

		Intent login = new Intent(app, LoginActivity.class).putExtra(LoginActivity.FROM_ACTIVITY, "LoadingActivity");
		LoginActivity dangNhap = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		dangNhap.findViewById(R.id.btnGooglePlus).performClick();
		assertTrue(TestSupport.next(dangNhap, LoginToGooglePlus.class).isFinishing());

		// payment screen -> PayPal: an order and its token, the PayPal page
		Intent pay = new Intent(app, ThanhToanVNDActivity.class)
				.putExtra("ANPHAM", new WebServices(app).layKyMoiNhat(11, userID)).putExtra("isOne", true);
		ThanhToanVNDActivity thanhToan = Robolectric.buildActivity(ThanhToanVNDActivity.class, pay).setup().get();
		thanhToan.findViewById(R.id.btnPayPal).performClick();
		assertTrue(TestSupport.waitFor(() -> shadowOf(thanhToan).peekNextStartedActivity() != null));
		WebView web = (WebView) TestSupport.next(thanhToan, LauchWebPayPalActivity.class).findViewById(R.id.webView1);
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("token="));

		// screens the code only names: each closes on its finish action
		Class<?>[] screens = { ExploreActivity.class, ChuyenMucNoiBatActivity.class, SearchInShopActivity.class,
				DanhSachAnPhamActivity.class };
		String[] actions = { "finish.explore", "finish.chuyenmuc_noibat", "finish.search", "finish.danhsachanpham" };
		for (int i = 0; i < screens.length; i++) {
			Activity a = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
			app.sendBroadcast(new Intent(actions[i]));
			ShadowLooper.idleMainLooper();
			assertTrue(actions[i], a.isFinishing());
		}
	}
}
