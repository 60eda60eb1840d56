/*
 * Runs LoadingActivity three ways: online with a logged-in user, twice while a cover download
 * fails once, and offline with nobody logged in. Each test builds the activity, waits with
 * TestSupport.waitFor for its background work, then checks the started service or activity, the
 * local database or files.
 */
package fensatec.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.app.Application;
import android.content.ComponentName;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import brataren.android.mobilereview.R;
import fensatec.android.database.Database;
import fensatec.android.login.LoginActivity;
import fensatec.android.notifications.mobilereview.INotifyReporter;
import fensatec.android.notifications.services.NotifyReporterService;
import fensatec.android.shop.OrderActivity;

/** The start screen syncs the library and routes on; it starts and binds the notification service. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void setUp() {
		TestSupport.startStandIns();
	}

	@Test
	public void onlineOpensShopOnNewestIssueAndBindsNotifyService() throws Exception {
		int userID = TestSupport.loggedIn(TestSupport.newEmail(), "matkhau1");
		TestSupport.soap("addToLibrary", "UserID", userID, "NewsID", 1101); // bought elsewhere, not yet on this device
		Application app = RuntimeEnvironment.getApplication();
		ComponentName cn = new ComponentName(app, NotifyReporterService.class);
		NotifyReporterService service = Robolectric.buildService(NotifyReporterService.class).create().get();
		// Registered before the activity is built because setup runs its start-up at once, and the
		// bind must reach this service.
		shadowOf(app).setComponentNameAndServiceForBindService(cn, service.onBind(null));

		LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// Checked before any waiting, so the service is started during setup itself.
		assertEquals(cn, shadowOf(app).getNextStartedService().getComponent());
		TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		// The private reporter field is read by reflection; a name coming back through it shows
		// the bind went through.
		INotifyReporter reporter = ReflectionHelpers.getField(a, "reporter");
		assertEquals("Mobile Review", reporter.getNameOfMagazine(userID));

		OrderActivity o = TestSupport.next(a, OrderActivity.class);
		TextView ky = (TextView) o.findViewById(R.id.txtKy);
		assertTrue(TestSupport.waitFor(() -> ky.length() > 0));
		assertEquals("Mobile Review 05/2014", ky.getText().toString());
		// The start screen finishes itself once it has routed to the shop.
		assertTrue(a.isFinishing());
		assertTrue(Database.getInstance(app).isExistAnPhamBrataren_Save(1101, userID)); // synced at the start
	}

	@Test
	public void coverTheServerFailsIsFetchedAtTheNextStart() throws Exception {
		int userID = TestSupport.loggedIn(TestSupport.newEmail(), "matkhau1");
		TestSupport.soap("addToLibrary", "UserID", userID, "NewsID", 1101);
		File cover = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
				userID + "/Images_AnPham/ap1101_cover.png");
		TestSupport.control("/_test/fail?what=/Upload/11/1101/cover.png");
		// Two starts in a row: the first, with the cover request failing, must leave no file, and
		// the second must fetch it, so a failed cover is tried again on the next start.
		for (boolean fails : new boolean[] { true, false }) {
			LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
			assertTrue(TestSupport.waitFor(() -> {
				// Completion is judged by the private task field reaching FINISHED, not by a
				// started activity.
				AsyncTask<?, ?, ?> task = ReflectionHelpers.getField(a, "task");
				return task != null && task.getStatus() == AsyncTask.Status.FINISHED;
			}));
			assertEquals(!fails, cover.exists());
		}
	}

	@Test
	public void offlineNobodyLoggedInOpensLogin() {
		TestSupport.offline();
		LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		LoginActivity l = TestSupport.next(a, LoginActivity.class);
		// The login screen learns through the FROM_ACTIVITY extra that it came from
		// LoadingActivity.
		assertEquals("LoadingActivity", l.getIntent().getStringExtra(LoginActivity.FROM_ACTIVITY));
		assertTrue(l.findViewById(R.id.login_submit).isShown());
	}
}
