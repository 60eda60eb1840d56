/*
 * Exercises reading issues from a logged-in user's library under Robolectric. setUp starts the
 * servers and logs in a fresh user. vaoThuVien puts an issue in that user's library and syncs it,
 * moDoc opens the issue through TaiThongTinActivity and keeps the reader's controller in the
 * reader field, and dongDoc closes that same reader, so moDoc must come first. The helpers trang,
 * mau and mauTrang compare the colour a pager item shows with the colour the server paints each
 * page, and cham turns a point on the page image into a tap. Many checks read the static
 * SimpleViewPagerActivity.myPager, which each new reader replaces.
 */
package fensatec.android.show;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.util.LruCache;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import brataren.android.mobilereview.R;
import fensatec.android.LoadingActivity;
import fensatec.android.TestSupport;
import fensatec.android.database.Database;
import fensatec.android.mucluc.MucLucActivity;
import fensatec.android.mylibrary.ViewPager;
import fensatec.android.shop.TaiThongTinActivity;
import fensatec.android.thumbnail.ThumbActivity;
import fensatec.android.utils.WebServices;
import fensatec.android.widgets.ScaleImageView;

/** Reading an issue of the user's library: pages, contents, thumbnails, article text, page links. */
@RunWith(RobolectricTestRunner.class)
public class ReaderJobsTest {
	private Context app;
	private Database db;
	private int userID;
	/**
	 * Controller of the reader last opened by moDoc; dongDoc and the rotation test act on it.
	 */
	private ActivityController<SimpleViewPagerActivity> reader;

	@Before
	public void setUp() throws Exception {
		TestSupport.startStandIns();
		app = RuntimeEnvironment.getApplication();
		db = Database.getInstance(app);
		// loggedIn returns the new user's id, and every library and database call below is keyed
		// on it.
		userID = TestSupport.loggedIn(TestSupport.newEmail(), "matkhau1");
	}

	/** The issue joins the library (free: addToLibrary; priced: an order the test pays), synced as at login. */
	private void vaoThuVien(int ma) throws Exception {
		// When addToLibrary does not answer true, the test creates a single-issue order with
		// payment method 8 and marks it paid through the control call. Either way, the sync that
		// follows copies the library into the local database.
		if (!Boolean.parseBoolean(TestSupport.soap("addToLibrary", "UserID", userID, "NewsID", ma)))
			TestSupport.control("/_test/orderPaid?id="
					+ TestSupport.soap("CreateOrderSingleIssue_A", "UserID", userID, "PaymentMethodID", 8, "NewsID", ma));
		new WebServices(app).dongBo_myLibrary(-1, userID);
	}

	/** Opens the issue as the library and the shop do: TaiThongTinActivity with ANPHAM, then the reader. */
	private SimpleViewPagerActivity moDoc(int ma) {
		// The ANPHAM extra carries the issue row the sync saved, so vaoThuVien must already have
		// run for this issue and user.
		Intent i = new Intent(app, TaiThongTinActivity.class).putExtra("ANPHAM", db.getAnPham_Brataren_Save(ma, userID));
		TaiThongTinActivity t = Robolectric.buildActivity(TaiThongTinActivity.class, i).setup().get();
		assertTrue(TestSupport.waitFor(() -> shadowOf(t).peekNextStartedActivity() != null));
		Intent next = shadowOf(t).getNextStartedActivity();
		assertEquals(SimpleViewPagerActivity.class.getName(), next.getComponent().getClassName());
		// The reader is built by the test from the intent TaiThongTinActivity started, which gives
		// the test the controller it needs for closing and rotating.
		reader = Robolectric.buildActivity(SimpleViewPagerActivity.class, next).setup();
		return reader.get();
	}

	private void dongDoc() {
		// The close button finishes the reader, and the controller then runs pause, stop and
		// destroy, so the next moDoc starts from a fresh reader.
		reader.get().findViewById(R.id.btnShowClose).performClick();
		assertTrue(TestSupport.waitFor(() -> reader.get().isFinishing()));
		reader.pause().stop().destroy();
	}

	/** The stand-in's colour of page n (1-based) of an issue. */
	private static int mauTrang(int ma, int n) {
		// Red comes from the last digit of the issue id and green from the page number, with blue
		// fixed at 160. Issue 1101, page 1 gives red 60, green 50, blue 160, that is 0x3C32A0.
		return ((ma % 10) * 40 + 20) << 16 | (n * 30 + 20) << 8 | 160;
	}

	/** The page view of a pager item, once laid out. */
	private static ScaleImageView trang(int item) {
		ViewPager pager = SimpleViewPagerActivity.myPager;
		// Pager children are laid out side by side, with item n starting at n times the pager
		// width, so the child whose left edge sits there holds that item. Before layout the width
		// is 0 and nothing is found.
		for (int i = 0; pager != null && pager.getWidth() > 0 && i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == item * pager.getWidth())
				return (ScaleImageView) pager.getChildAt(i).findViewById(R.id.imageShow);
		return null;
	}

	/** Colour shown by a pager item at fraction fx of its width (-1 before it is shown). */
	private static int mau(int item, float fx) {
		ScaleImageView v = trang(item);
		Drawable d = v == null ? null : v.getDrawable();
		// Until the page bitmap is set the drawable is missing or of another kind; this reads as
		// -1, which keeps the waits polling.
		if (!(d instanceof BitmapDrawable))
			return -1;
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		// Samples the middle row and drops the alpha byte, so the value compares directly with
		// mauTrang.
		return b.getPixel((int) (b.getWidth() * fx), b.getHeight() / 2) & 0xFFFFFF;
	}

	/** A user's tap on a page at (x, y) in pixels of the original 600x800 page image. */
	private static void cham(ScaleImageView v, float x, float y) {
		Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
		// Scales the point to the decoded bitmap, which may be smaller than 600x800; at half size,
		// 300,650 becomes 150,325. The image matrix then carries the point to view coordinates.
		float[] p = { x * b.getWidth() / 600, y * b.getHeight() / 800 };
		v.getImageMatrix().mapPoints(p);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
		// Runs the main looper 400 ms forward, so any delayed handling of the tap has run before
		// the caller checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	@Test
	public void readDownloadsDecryptsRemembersPageAndReadsOffline() throws Exception {
		vaoThuVien(1101);
		vaoThuVien(1102);
		SimpleViewPagerActivity r = moDoc(1101);
		// The colour of page 1 matches only once the page has been fetched and decoded for
		// display.
		assertTrue(TestSupport.waitFor(() -> mau(0, .5f) == mauTrang(1101, 1)));
		assertEquals("Mobile Review | Mobile Review 01/2014", ((TextView) r.findViewById(R.id.txtBookName)).getText().toString());
		assertTrue(TestSupport.waitFor(() -> db.isAnPhamBrataRenSaveDownloaded(1101, userID)));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "update.list".equals(i.getAction()))); // the library refreshes
		// All six pages of the issue are counted as downloaded.
		assertEquals(6, db.getNumberPageDownloaded(1101, userID));
		// the page cache counts the bytes of its bitmaps against its limit
		LruCache<String, Bitmap> cache = ReflectionHelpers.getField(r, "mMemoryCache");
		// LruCache guards its state with its own monitor, so holding that monitor keeps the
		// snapshot and the size consistent with each other while pages may still be loading.
		synchronized (cache) {
			long bytes = 0;
			for (Bitmap b : cache.snapshot().values())
				bytes += b.getByteCount();
			assertTrue(bytes > 0);
			assertEquals(bytes, cache.size());
		}

		// Leaving the reader at item 3 lets the offline reopen check that the page was remembered.
		SimpleViewPagerActivity.myPager.setCurrentItem(3);
		dongDoc();
		// From here the network is off, so the reader can show only what is stored on the device.
		TestSupport.offline();
		SimpleViewPagerActivity offline = moDoc(1101);
		assertTrue(TestSupport.waitFor(() -> SimpleViewPagerActivity.myPager.getCurrentItem() == 3
				&& mau(3, .5f) == mauTrang(1101, 4)));
		// every page has its saved thumbnail, those shown before the download reached them too
		offline.findViewById(R.id.btnFooterThumb).performClick();
		GridView grid = (GridView) TestSupport.next(offline, ThumbActivity.class).findViewById(R.id.gridview);
		for (int i = 0; i < 6; i++)
			assertNotNull(((ImageView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.bg_thumb1)).getDrawable());
		dongDoc();

		// offline, an issue whose pages were never loaded can't be read
		SimpleViewPagerActivity r2 = moDoc(1102);
		// The reader finishes on its own and shows a toast instead of empty pages.
		assertTrue(TestSupport.waitFor(() -> r2.isFinishing()));
		assertEquals("Không đọc được dữ liệu...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void contentsEntryMovesReaderToItsPage() throws Exception {
		vaoThuVien(1101);
		vaoThuVien(1102);
		new WebServices(app).getListTOC(1102, userID); // another issue's contents, same section ids
		SimpleViewPagerActivity r = moDoc(1101);
		assertTrue(TestSupport.waitFor(() -> SimpleViewPagerActivity.myPager.getAdapter() != null));
		assertEquals(View.VISIBLE, r.findViewById(R.id.btnHeaderText).getVisibility());
		r.findViewById(R.id.btnHeaderText).performClick();
		MucLucActivity m = TestSupport.next(r, MucLucActivity.class);
		ExpandableListView list = (ExpandableListView) m.findViewById(R.id.listExpand);
		ExpandableListAdapter a = list.getExpandableListAdapter();
		// Only the opened issue's contents appear, two sections of two entries each, even though
		// the other issue's entries share the same section ids.
		assertEquals(2, a.getGroupCount());
		assertEquals(2, a.getChildrenCount(0));
		assertEquals(2, a.getChildrenCount(1));
		// A null convert view makes the adapter inflate a fresh row; the title text keeps its
		// leading space.
		TextView muc = (TextView) a.getChildView(1, 0, false, null, list).findViewById(R.id.txtTitle);
		assertEquals(" Tổng kết năm", muc.getText().toString());

		// The click uses the flat list position of section 1, entry 0, so the list's child-click
		// handling runs as it would for a user tap.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)),
				a.getChildId(1, 0));
		// The contents screen finishes at once, and the reader then moves to page index 3.
		assertTrue(m.isFinishing());
		assertTrue(TestSupport.waitFor(() -> SimpleViewPagerActivity.myPager.getCurrentItem() == 3));
	}

	@Test
	public void thumbnailMovesReaderToPage() throws Exception {
		vaoThuVien(1101);
		SimpleViewPagerActivity r = moDoc(1101);
		assertTrue(TestSupport.waitFor(() -> SimpleViewPagerActivity.myPager.getAdapter() != null));
		r.findViewById(R.id.btnFooterThumb).performClick();
		ThumbActivity t = TestSupport.next(r, ThumbActivity.class);
		GridView grid = (GridView) t.findViewById(R.id.gridview);
		assertEquals(6, grid.getAdapter().getCount());
		// In portrait, grid position 4 is page index 4; the thumbnail screen finishes and the
		// reader follows.
		grid.performItemClick(null, 4, 4);
		assertTrue(t.isFinishing());
		assertTrue(TestSupport.waitFor(() -> SimpleViewPagerActivity.myPager.getCurrentItem() == 4));
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp-land") // a 9-inch tablet, which the reader lets turn
	public void thumbnailSpreadsInLandscapeAndAfterRotation() throws Exception {
		// Runs first so the screen measurement is stored before the reader is opened.
		LoadingActivity start = Robolectric.buildActivity(LoadingActivity.class).setup().get(); // measures the screen
		assertTrue(TestSupport.waitFor(() -> shadowOf(start).getNextStartedActivity() != null)); // routed on (the shop)
		vaoThuVien(1105); // 7 pages: spreads 0 | 1,2 | 3,4 | 5,6
		SimpleViewPagerActivity r = moDoc(1105);
		assertNotEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, r.getRequestedOrientation());
		assertTrue(TestSupport.waitFor(() -> SimpleViewPagerActivity.myPager.getAdapter() != null));
		r.findViewById(R.id.btnFooterThumb).performClick();
		ThumbActivity t = TestSupport.next(r, ThumbActivity.class);
		GridView grid = (GridView) t.findViewById(R.id.gridview);
		// Seven pages make four spreads, so the grid has four cells.
		assertEquals(4, grid.getAdapter().getCount());
		// Spread 3 holds pages 6 and 7. In landscape, pager item 3 is that spread, with page 6 in
		// its left quarter and page 7 in its right.
		grid.performItemClick(null, 3, 3);
		assertTrue(TestSupport.waitFor(() -> SimpleViewPagerActivity.myPager.getCurrentItem() == 3
				&& mau(3, .25f) == mauTrang(1105, 6) && mau(3, .75f) == mauTrang(1105, 7)));

		// the thumbnails still show spreads when the tablet turns to portrait: spread 2 is page index 3
		r.findViewById(R.id.btnFooterThumb).performClick();
		ThumbActivity t2 = TestSupport.next(r, ThumbActivity.class);
		// The thumbnail screen is opened before turning, so it keeps its landscape spreads while
		// the reader is recreated in portrait.
		RuntimeEnvironment.setQualifiers("+port");
		reader.configurationChange();
		SimpleViewPagerActivity r2 = reader.get();
		assertTrue(TestSupport.waitFor(() -> SimpleViewPagerActivity.myPager != null
				&& SimpleViewPagerActivity.myPager.getAdapter() != null));
		// In portrait the pager holds one item per page, seven in all.
		assertEquals(7, SimpleViewPagerActivity.myPager.getAdapter().getCount());
		assertEquals("Mobile Review | Mobile Review 05/2014", ((TextView) r2.findViewById(R.id.txtBookName)).getText().toString());
		((GridView) t2.findViewById(R.id.gridview)).performItemClick(null, 2, 2);
		assertTrue(TestSupport.waitFor(() -> SimpleViewPagerActivity.myPager.getCurrentItem() == 3));
	}

	@Test
	public void articleTextOfOnePageOrListOfSeveral() throws Exception {
		vaoThuVien(1101);
		SimpleViewPagerActivity r = moDoc(1101);
		assertTrue(TestSupport.waitFor(() -> SimpleViewPagerActivity.myPager.getAdapter() != null));
		View text = r.findViewById(R.id.btnFooterText);
		assertEquals(View.INVISIBLE, text.getVisibility()); // the cover has no article

		// Setting the item directly still updates the article button.
		SimpleViewPagerActivity.myPager.setCurrentItem(1);
		assertEquals(View.VISIBLE, text.getVisibility());
		text.performClick();
		NewViewTextForSwipeActivity v = TestSupport.next(r, NewViewTextForSwipeActivity.class);
		assertEquals("Mobile Review 01/2014", ((TextView) v.findViewById(R.id.txtPageName)).getText().toString());
		assertEquals("Những tin nổi bật của tháng 1.",
				shadowOf((WebView) v.findViewById(R.id.web1)).getLastLoadDataWithBaseURL().data);

		// Page index 3 has two articles, so the button opens a list of them instead of the text.
		SimpleViewPagerActivity.myPager.setCurrentItem(3);
		text.performClick();
		ListTextActivity l = TestSupport.next(r, ListTextActivity.class);
		ListView list = (ListView) l.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Thất vọng của năm", list.getAdapter().getItem(1));
		// Position 1 is the second article, and the next screen loads its text.
		list.performItemClick(null, 1, 1);
		NewViewTextForSwipeActivity v2 = TestSupport.next(l, NewViewTextForSwipeActivity.class);
		assertEquals("Những máy không như kỳ vọng.",
				shadowOf((WebView) v2.findViewById(R.id.web1)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	@Config(qualifiers = "w240dp-h360dp")
	public void pageLinksOpenUrlAndPlayAudioUntilPageChanges() throws Exception {
		vaoThuVien(1101);
		// Registers the audio source with a 60-second duration and no preparation delay, so
		// ShadowMediaPlayer can prepare and start it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/Upload/11/1101/audio.mp3"),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		SimpleViewPagerActivity r = moDoc(1101);
		assertTrue(TestSupport.waitFor(() -> mau(0, .5f) == mauTrang(1101, 1)));
		// On this small screen the 600-pixel-wide page decodes at 300 pixels, and cham's scaling
		// accounts for that.
		assertEquals(300, ((BitmapDrawable) trang(0).getDrawable()).getBitmap().getWidth()); // decoded at half size

		cham(trang(0), 300, 650); // web link of page index 0: x 100..500, y 600..700
		Intent web = shadowOf(r).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://news-stand.example/Publication/11/1101/Mobile-Review.aspx", web.getDataString());
		// Records the header's visibility before the plain tap, so the toggle shows as a change.
		int header = r.findViewById(R.id.top_header).getVisibility();
		cham(trang(0), 300, 300); // no link there: the tap toggles the header instead
		assertNull(shadowOf(r).getNextStartedActivity());
		assertNotEquals(header, r.findViewById(R.id.top_header).getVisibility());

		SimpleViewPagerActivity.myPager.setCurrentItem(2);
		assertTrue(TestSupport.waitFor(() -> mau(2, .5f) == mauTrang(1101, 3)));
		cham(trang(2), 110, 110); // audio link of page index 2: x 50..170, y 50..170
		// The player is kept in a private static field of ScaleImageView and is read by
		// reflection.
		MediaPlayer mp = ReflectionHelpers.getStaticField(ScaleImageView.class, "mediaPlayer");
		assertNotNull(mp);
		assertTrue(TestSupport.waitFor(() -> shadowOf(mp).getState() == ShadowMediaPlayer.State.STARTED));
		// Moving to another page ends playback; the player is released, which puts it in the END
		// state.
		SimpleViewPagerActivity.myPager.setCurrentItem(3);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
	}
}
