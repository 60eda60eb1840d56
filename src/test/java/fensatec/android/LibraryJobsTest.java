/*
 * Tests the offline start for a logged-in user. Two issues are added to the account through the
 * service and synced into the local database, and then the network is cut. LoadingActivity must
 * route to MyListActivity, whose list shows both issues, and tapping one opens TaiThongTinActivity
 * carrying that issue.
 */
package fensatec.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import brataren.android.mobilereview.R;
import fensatec.android.objects.AnPhamBrataRen;
import fensatec.android.shop.TaiThongTinActivity;
import fensatec.android.utils.WebServices;

/** The library, as the start screen opens it offline for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {

	@Test
	public void offlineStartOpensLibraryNewestFirst() throws Exception {
		TestSupport.startStandIns();
		int userID = TestSupport.loggedIn(TestSupport.newEmail(), "matkhau1");
		TestSupport.soap("addToLibrary", "UserID", userID, "NewsID", 1101);
		TestSupport.soap("addToLibrary", "UserID", userID, "NewsID", 1102);
		// synced by the last online login
		new WebServices(RuntimeEnvironment.getApplication()).dongBo_myLibrary(-1, userID);
		// Going offline only after the sync means the library can show only what the local
		// database already holds.
		TestSupport.offline();

		LoadingActivity start = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertTrue(TestSupport.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null));
		MyListActivity lib = TestSupport.next(start, MyListActivity.class);
		ListView list = (ListView) lib.findViewById(R.id.gridDownload);
		// Item 0 is 1102, the issue added last, so the newest addition comes first.
		assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 2));
		assertEquals(1102, ((AnPhamBrataRen) list.getAdapter().getItem(0)).getMaAnPham());
		assertEquals(1101, ((AnPhamBrataRen) list.getAdapter().getItem(1)).getMaAnPham());

		// Position 1 is issue 1101, which must reach TaiThongTinActivity as the ANPHAM extra.
		list.performItemClick(null, 1, 1);
		Intent reader = shadowOf(lib).getNextStartedActivity();
		assertEquals(TaiThongTinActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals(1101, ((AnPhamBrataRen) reader.getSerializableExtra("ANPHAM")).getMaAnPham());
	}
}
