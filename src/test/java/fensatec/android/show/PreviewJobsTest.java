/*
 * Drives the issue preview under Robolectric on tablet-sized screens, and each test first starts
 * the servers through TestSupport.startStandIns(). The portrait test follows the user's path:
 * LoadingActivity measures the screen and routes to OrderActivity, whose preview button opens
 * PreViewActivity. It then checks paging, the article button, the thumbnail strip and the buy
 * dialog at the end of the preview, and follows buying through LoginActivity back to
 * OrderActivity. The landscape test opens PreViewActivity directly, with the screen type written
 * beforehand and the issue's info call failing, and checks the two-page spreads and that no buy
 * dialog appears.
 */
package fensatec.android.show;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import brataren.android.mobilereview.R;
import fensatec.android.LoadingActivity;
import fensatec.android.TestSupport;
import fensatec.android.login.LoginActivity;
import fensatec.android.mylibrary.ViewPager;
import fensatec.android.shop.OrderActivity;

/** The preview of a priced issue, on a 7-inch screen (the preview shows thumbnails from 6 inches up). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w600dp-h960dp-mdpi")
public class PreviewJobsTest {

	@Test
	public void previewPagesThumbnailsTextAndBuyDialog() throws Exception {
		TestSupport.startStandIns();
		String email = TestSupport.newEmail();
		TestSupport.registered(email, "matkhau1");
		// The loading screen writes its measurement to the MyFileRef preferences before starting
		// the next screen, so the wait must come before the typeScreen check; on this w600dp
		// screen the value is 1.
		LoadingActivity start = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertTrue(TestSupport.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null));
		assertEquals(1, start.getSharedPreferences("MyFileRef", Context.MODE_PRIVATE).getInt("typeScreen", 0));
		OrderActivity o = TestSupport.next(start, OrderActivity.class);
		// The test waits for the buy area to show before pressing preview, so the order screen has
		// finished loading the issue.
		assertTrue(TestSupport.waitFor(() -> o.findViewById(R.id.linearMua).getVisibility() == View.VISIBLE));
		o.findViewById(R.id.btnPreview).performClick();
		PreViewActivity p = TestSupport.next(o, PreViewActivity.class);

		ViewPager pager = (ViewPager) p.findViewById(R.id.myfivepanelpager);
		TextView label = (TextView) p.findViewById(R.id.textPage);
		View text = p.findViewById(R.id.btnFooterText);
		// The pager gets its adapter only after the preview pages arrive, so every pager check
		// waits for it first.
		assertTrue(TestSupport.waitFor(() -> pager.getAdapter() != null));
		assertEquals("Mobile Review | Mobile Review 05/2014", ((TextView) p.findViewById(R.id.txtBookName)).getText().toString());
		assertEquals(5, pager.getAdapter().getCount()); // the preview asks for 5 of the 7 pages
		assertEquals("1/5", label.getText().toString());
		assertEquals(View.INVISIBLE, text.getVisibility()); // the cover has no article

		// Next and previous move the pager by one item, and the page label and the article button
		// follow the new item.
		p.findViewById(R.id.btnNext).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/5", label.getText().toString());
		assertEquals(View.VISIBLE, text.getVisibility());
		text.performClick();
		// The article text reaches NewViewTextForSwipeActivity through the noidung extra.
		Intent article = shadowOf(p).getNextStartedActivity();
		assertEquals(NewViewTextForSwipeActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("Những tin nổi bật của tháng 5.", article.getStringExtra("noidung"));
		p.findViewById(R.id.btnPrevious).performClick();
		assertEquals(0, pager.getCurrentItem());

		// a thumbnail per preview page; the last one is the end of the preview: buy or add
		Gallery thumbs = (Gallery) p.findViewById(R.id.myThumbGalleryPreview);
		assertEquals(5, thumbs.getAdapter().getCount());
		// Clicking the fifth thumbnail moves the pager to item 4, and because that is the last
		// preview page it also opens the buy dialog.
		thumbs.performItemClick(thumbs.getAdapter().getView(4, null, thumbs), 4, 4);
		assertEquals(4, pager.getCurrentItem());
		assertEquals("5/5", label.getText().toString());
		assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		Dialog buy = ShadowDialog.getLatestDialog();
		assertEquals("Mobile Review 05/2014", ((TextView) buy.findViewById(R.id.kyPhatHanhExploreText)).getText().toString());
		assertEquals(View.VISIBLE, buy.findViewById(R.id.btnMuaNgay).getVisibility());
		// For this priced issue only buying is offered, so the add-to-library button stays gone.
		assertEquals(View.GONE, buy.findViewById(R.id.btnThemVaoThuVien).getVisibility());

		// logged out, buying goes through login and back to the shop screen of this issue, which closes the preview
		((Button) buy.findViewById(R.id.btnMuaNgay)).performClick();
		LoginActivity login = TestSupport.next(p, LoginActivity.class);
		// The issue id 1105 travels in MAANPHAM, so that after login the shop screen of this same
		// issue opens.
		assertEquals(1105, login.getIntent().getIntExtra("MAANPHAM", 0));
		((EditText) login.findViewById(R.id.login_username)).setText(email);
		((EditText) login.findViewById(R.id.login_password)).setText("matkhau1");
		login.findViewById(R.id.login_submit).performClick();
		assertTrue(TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
		assertEquals(1105, TestSupport.next(login, OrderActivity.class).getIntent().getIntExtra("MAANPHAM", 0));
		assertTrue(TestSupport.waitFor(() -> p.isFinishing()));
	}

	@Test
	@Config(qualifiers = "w960dp-h600dp-land-mdpi")
	public void landscapeThumbnailsOfSpreadsAndEndWithoutIssueInfo() throws Exception {
		TestSupport.startStandIns();
		Context app = RuntimeEnvironment.getApplication();
		// Writes typeScreen as LoadingActivity would have, because this test starts
		// PreViewActivity directly.
		app.getSharedPreferences("MyFileRef", Context.MODE_PRIVATE).edit().putInt("typeScreen", 1).commit(); // as measured at the start
		// From here the getInfo call fails, so the issue's title and price never reach the
		// preview.
		TestSupport.control("/_test/fail?what=getInfo"); // the issue's info doesn't come
		Intent i = new Intent(app, PreViewActivity.class).putExtra("MAANPHAM", 1105).putExtra("fromActivity", "OrderActivity");
		PreViewActivity p = Robolectric.buildActivity(PreViewActivity.class, i).setup().get();
		ViewPager pager = (ViewPager) p.findViewById(R.id.myfivepanelpager);
		assertTrue(TestSupport.waitFor(() -> pager.getAdapter() != null));
		assertEquals(3, pager.getAdapter().getCount()); // spreads 0 | 1,2 | 3,4

		// a thumbnail view reused for the first spread shows only its one page
		Gallery thumbs = (Gallery) p.findViewById(R.id.myThumbGalleryPreview);
		// Position 1 is rendered first, and its view is passed back as the recycled view for
		// position 0. A second page left over from the two-page spread would still show, so the
		// single-page first spread must set its first slot to a space and its second to 1.
		View v = thumbs.getAdapter().getView(0, thumbs.getAdapter().getView(1, null, thumbs), thumbs);
		assertEquals(" ", ((TextView) v.findViewById(R.id.numberPageText1)).getText().toString());
		assertEquals("1", ((TextView) v.findViewById(R.id.numberPageText2)).getText().toString());

		// the end of the preview has no buy dialog to show without the issue's info
		pager.setCurrentItem(2);
		// Gives any dialog time to appear before checking that none did.
		TestSupport.idle(200);
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
	}
}
