package fensatec.android;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import fensatec.android.explore.ChuyenMucNoiBatActivity;
import fensatec.android.explore.ExploreActivity;
import fensatec.android.search.SearchInShopActivity;
import fensatec.android.shop.DanhSachAnPhamActivity;

/**
 * The screens the code only names: each closes on the finish action the others send. (Every other screen
 * is opened from its caller by the job tests.)
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void namedScreensCloseOnTheirFinishAction() {
		Application app = RuntimeEnvironment.getApplication();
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
