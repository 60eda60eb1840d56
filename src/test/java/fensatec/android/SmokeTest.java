package fensatec.android;

import static org.junit.Assert.*;

import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import brataren.android.mobilereview.R;
import fensatec.android.shop.OrderActivity;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void online() throws Exception {
		TestSupport.startStandIns();
		TestSupport.loggedIn(TestSupport.newEmail(), "matkhau1");
		LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		TestSupport.waitFor(() -> org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity() != null);
		OrderActivity o = TestSupport.next(a, OrderActivity.class);
		TextView ky = (TextView) o.findViewById(R.id.txtKy);
		assertTrue(TestSupport.waitFor(() -> ky.getText().length() > 0));
		assertEquals("Mobile Review 05/2014", ky.getText().toString());
	}
}
