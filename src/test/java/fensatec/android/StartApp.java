/*
 * Each screen comes from the Intent its predecessor started, through TestSupport.next. Before each
 * step TestSupport.waitFor or idle lets background work settle, and report numbers the screens
 * with the counter n so that console lines and picture files share one order.
 */
package fensatec.android;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import brataren.android.mobilereview.R;
import fensatec.android.login.LoginActivity;
import fensatec.android.notifications.services.NotifyReporterService;
import fensatec.android.shop.OrderActivity;
import fensatec.android.shop.TaiThongTinActivity;
import fensatec.android.show.SimpleViewPagerActivity;

/**
 * The start command (README): opens the app the way a user does, under Robolectric with the stand-ins
 * running, and reports each screen reached: its texts on the console and its picture in target/screens/.
 * Nobody is logged in on this device; the account exists on the service. Start screen, shop screen, a free issue
 * of the shop's grid added, the login screen the app asks for, back to that issue, the reader, the library.
 * Run: mvn -o -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	/**
	 * Screen counter for report; it is incremented before use, so the first screen is 1 and its
	 * picture is 1-LoadingActivity.png.
	 */
	private int n = 0;

	@Test
	public void start() throws Exception {
		TestSupport.startStandIns();
		// the account was registered from another device; nobody is logged in here
		String email = TestSupport.newEmail();
		TestSupport.registered(email, "matkhau1");
		// the host's part: the notification service the start screen starts and binds
		Application app = RuntimeEnvironment.getApplication();
		// Built and registered by hand so that the start screen's bindService call is answered
		// with this service's binder.
		NotifyReporterService service = Robolectric.buildService(NotifyReporterService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NotifyReporterService.class),
				service.onBind(null));
		System.out.println("User " + email + " starts the app; screens are saved in target/screens/");
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		report(loading);
		TestSupport.waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
		OrderActivity shop = TestSupport.next(loading, OrderActivity.class);
		TextView ky = (TextView) shop.findViewById(R.id.txtKy);
		GridView grid = (GridView) shop.findViewById(R.id.grid);
		// The shop counts as ready only once the issue title is set and the grid has items; the
		// extra second lets pending tasks run before the picture.
		TestSupport.waitFor(() -> ky.length() > 0 && grid.getCount() > 0);
		TestSupport.idle(1000);
		report(shop);

		// the oldest issue of the grid is free: show it and add it; the app asks the user to log in first
		String ten = ky.getText().toString();
		// The last grid position is clicked, and a change of txtKy away from the saved title shows
		// that the shop switched to that issue.
		grid.performItemClick(null, grid.getCount() - 1, 0);
		TestSupport.waitFor(() -> !ten.equals(ky.getText().toString()));
		report(shop);
		// Kept so that the shop reopened after login can be checked against this title.
		String free = ky.getText().toString();
		shop.findViewById(R.id.btnXem).performClick();
		LoginActivity login = TestSupport.next(shop, LoginActivity.class);
		((EditText) login.findViewById(R.id.login_username)).setText(email);
		((EditText) login.findViewById(R.id.login_password)).setText("matkhau1");
		report(login);
		login.findViewById(R.id.login_submit).performClick();
		// The screen started after submit must be the shop again, which next asserts.
		TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

		// back on that issue, logged in: add it and read it
		OrderActivity back = TestSupport.next(login, OrderActivity.class);
		TextView ky2 = (TextView) back.findViewById(R.id.txtKy);
		TestSupport.waitFor(() -> free.equals(ky2.getText().toString()));
		TestSupport.idle(1000);
		report(back);
		back.findViewById(R.id.btnXem).performClick();
		TestSupport.waitFor(() -> shadowOf(back).peekNextStartedActivity() != null);
		TaiThongTinActivity tai = TestSupport.next(back, TaiThongTinActivity.class);
		// TaiThongTinActivity starts the reader by itself, so the test only waits for the activity
		// it starts.
		TestSupport.waitFor(() -> shadowOf(tai).peekNextStartedActivity() != null);
		SimpleViewPagerActivity reader = TestSupport.next(tai, SimpleViewPagerActivity.class);
		TestSupport.idle(3000);
		report(reader);

		// The library button is pressed on the shop opened after login; the reader is left as it
		// is.
		back.findViewById(R.id.btnThuVien).performClick();
		MyListActivity library = TestSupport.next(back, MyListActivity.class);
		TestSupport.idle(1000);
		report(library);
	}

	/** Prints the screen's visible texts and saves its picture. */
	private void report(Activity a) throws Exception {
		View d = a.getWindow().getDecorView();
		// The decor view is measured and laid out again at its current size so the drawing
		// includes changes made after the last layout pass.
		d.measure(View.MeasureSpec.makeMeasureSpec(d.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(d.getHeight(), View.MeasureSpec.EXACTLY));
		d.layout(0, 0, d.getWidth(), d.getHeight());
		n++;
		System.out.println(n + ". " + a.getClass().getSimpleName() + "\n    "
				+ texts(a).trim().replace("\n", "\n    "));
		Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
		d.draw(new Canvas(b));
		// Named by counter and class, for example 3-OrderActivity.png; mkdirs creates
		// target/screens on first use.
		File f = new File("target/screens", n + "-" + a.getClass().getSimpleName() + ".png");
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The texts a screen shows (its visible TextViews and Buttons), one a line. */
	private static String texts(Activity a) {
		StringBuilder sb = new StringBuilder();
		texts(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		// A view that is not visible is skipped together with all its children, and empty
		// TextViews add nothing; Buttons are TextViews, so their labels appear.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).length() > 0)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), sb);
	}
}
