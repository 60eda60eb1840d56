package fensatec.android;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import brataren.android.mobilereview.R;
import fensatec.android.shop.OrderActivity;
import fensatec.android.shop.TaiThongTinActivity;
import fensatec.android.show.SimpleViewPagerActivity;

/**
 * The start command (README): opens the app the way a user does, under Robolectric with the stand-ins
 * running, and reports each screen reached: its texts on the console and its picture in target/screens/.
 * Start screen, shop screen, a free issue added from the shop's grid and opened in the reader, the library.
 * Run: mvn -o -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	private int n = 0;

	@Test
	public void start() throws Exception {
		TestSupport.startStandIns();
		// a returning user: registered, and logged in on an earlier start
		String email = TestSupport.newEmail();
		TestSupport.loggedIn(email, "matkhau1");
		System.out.println("User " + email + " starts the app; screens are saved in target/screens/");
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		report(loading);
		TestSupport.waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
		OrderActivity shop = TestSupport.next(loading, OrderActivity.class);
		TextView ky = (TextView) shop.findViewById(R.id.txtKy);
		GridView grid = (GridView) shop.findViewById(R.id.grid);
		TestSupport.waitFor(() -> ky.length() > 0 && grid.getCount() > 0);
		TestSupport.idle(1000);
		report(shop);

		// the oldest issue of the grid is free: show it, add it to the library, read it
		String ten = ky.getText().toString();
		grid.performItemClick(null, grid.getCount() - 1, 0);
		TestSupport.waitFor(() -> !ten.equals(ky.getText().toString()));
		report(shop);
		shop.findViewById(R.id.btnXem).performClick();
		TestSupport.waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null);
		TaiThongTinActivity tai = TestSupport.next(shop, TaiThongTinActivity.class);
		TestSupport.waitFor(() -> shadowOf(tai).peekNextStartedActivity() != null);
		SimpleViewPagerActivity reader = TestSupport.next(tai, SimpleViewPagerActivity.class);
		TestSupport.idle(3000);
		report(reader);

		shop.findViewById(R.id.btnThuVien).performClick();
		MyListActivity library = TestSupport.next(shop, MyListActivity.class);
		TestSupport.idle(1000);
		report(library);
	}

	/** Prints the screen's visible texts and saves its picture. */
	private void report(Activity a) throws Exception {
		View d = a.getWindow().getDecorView();
		d.measure(View.MeasureSpec.makeMeasureSpec(d.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(d.getHeight(), View.MeasureSpec.EXACTLY));
		d.layout(0, 0, d.getWidth(), d.getHeight());
		n++;
		System.out.println(n + ". " + a.getClass().getSimpleName() + "\n    "
				+ texts(a).trim().replace("\n", "\n    "));
		Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
		d.draw(new Canvas(b));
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
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).length() > 0)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), sb);
	}
}
