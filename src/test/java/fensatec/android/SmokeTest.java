package fensatec.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import brataren.android.mobilereview.R;
import fensatec.android.shop.OrderActivity;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void online() throws Exception {
		standin.StandIn.start();
		LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		Thread.sleep(3500);
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(a).getNextStartedActivity();
		System.out.println("NEXT " + next);
		OrderActivity o = Robolectric.buildActivity(OrderActivity.class, next).setup().get();
		for (int i = 0; i < 50; i++) { Thread.sleep(100); ShadowLooper.idleMainLooper(); }
		System.out.println("TEN " + ((TextView) o.findViewById(R.id.txtKy)).getText());
	}
}
