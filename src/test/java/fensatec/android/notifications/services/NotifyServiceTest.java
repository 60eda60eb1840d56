/*
 * Checks the new-issue notifications of NotifyReporterService by running one pass of its timer
 * task directly. poll builds the service, takes its private "task" field through reflection, runs
 * it on the test thread, then idles the main looper so posted work finishes before the
 * NotificationManager shadow is read. The notifications of a test pile up across its polls, which
 * is why the logged-out test expects both polls to leave nothing.
 */
package fensatec.android.notifications.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import fensatec.android.TestSupport;
import fensatec.android.shop.OrderActivity;

/** New-issue notifications from the poll of the service the start screen starts. */
@RunWith(RobolectricTestRunner.class)
public class NotifyServiceTest {
	@Before
	public void setUp() {
		// Runs before every test, because each poll calls the service.
		TestSupport.startStandIns();
	}

	/** One poll of the service (its timer runs it every 12 hours); returns the texts of the notifications shown. */
	private static ArrayList<String> poll() {
		// create() alone sets up the service's timer and task; running the task here avoids
		// waiting for the timer.
		NotifyReporterService s = Robolectric.buildService(NotifyReporterService.class).create().get();
		TimerTask task = ReflectionHelpers.getField(s, "task");
		task.run();
		// Lets work the task posted to the main looper run, so its notifications exist before they
		// are read.
		ShadowLooper.idleMainLooper();
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		ArrayList<String> texts = new ArrayList<String>();
		for (Notification n : shadowOf(nm).getAllNotifications())
			texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
		return texts;
	}

	@Test
	public void loggedInOnlineNotifiesEachNewIssue() throws Exception {
		int userID = TestSupport.loggedIn(TestSupport.newEmail(), "matkhau1");
		TestSupport.soap("addToLibrary", "UserID", userID, "NewsID", 1101);
		// Issue 1101 (01/2014) is already in the library, so only the four other issues are
		// notified, newest first.
		assertEquals(Arrays.asList("Mobile Review 05/2014", "Mobile Review 04/2014", "Mobile Review 03/2014",
				"Mobile Review 02/2014"), poll());
		// each notification opens the shop, one after another
		Application app = RuntimeEnvironment.getApplication();
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications()) {
			// Each pending intent is fired in turn, and each must have started OrderActivity
			// before the next is sent.
			n.contentIntent.send();
			assertEquals(OrderActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void destroyedServiceStopsItsPoll() {
		ServiceController<NotifyReporterService> c = Robolectric.buildService(NotifyReporterService.class).create();
		// The timer is taken before destroy, because the service's own field may change
		// afterwards.
		Timer timer = ReflectionHelpers.getField(c.get(), "timer");
		c.destroy();
		try {
			// A cancelled java.util.Timer throws IllegalStateException on schedule, so reaching
			// fail() means destroy left the timer running.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
				}
			}, 1);
			fail("the poll's timer still runs");
		} catch (IllegalStateException e) {
			// cancelled
		}
	}

	@Test
	public void loggedOutOrOfflineNotifiesNothing() throws Exception {
		// Logged out, a poll notifies nothing; logged in but offline, it still notifies nothing.
		assertTrue(poll().isEmpty());
		TestSupport.loggedIn(TestSupport.newEmail(), "matkhau1");
		TestSupport.offline();
		assertTrue(poll().isEmpty());
	}
}
