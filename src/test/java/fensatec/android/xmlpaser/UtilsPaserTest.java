/*
 * Checks that UtilsPaser turns the links XML of issue 1104 into links grouped by page index:
 * WebServices, with a user logged in under a new e-mail, gives the XML address, getAllLinksOnline
 * reads it, and the copy at the issue folder's 1104.xml must read offline to the same pages.
 */
package fensatec.android.xmlpaser;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.os.Environment;

import fensatec.android.TestSupport;
import fensatec.android.objects.Link;
import fensatec.android.utils.WebServices;

@RunWith(RobolectricTestRunner.class)
public class UtilsPaserTest {

	@Test
	public void linksTheoTrang() throws Exception {
		TestSupport.startStandIns();
		Context app = RuntimeEnvironment.getApplication();
		int userID = TestSupport.loggedIn(TestSupport.newEmail(), "matkhau1");
		WebServices ws = new WebServices(app);
		ws.khoiTaoArrayPage(1104, userID); // the reader's open issue, whose folder keeps the XML
		File folder = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), userID + "/1104");
		// The result of mkdirs is ignored, so the test also goes on when khoiTaoArrayPage has
		// already made the folder.
		folder.mkdirs();

		String url = ws.getXmlLink(1104);
		HashMap<Integer, ArrayList<Link>> links = UtilsPaser.getAllLinksOnline(url);
		// The keys must be exactly pages 0 and 2, so any other page must have no entry in the map.
		assertEquals(Set.of(0, 2), links.keySet());
		Link web = links.get(0).get(0);
		assertEquals(Link.TYPE_LINK, web.getType());
		assertEquals("http://news-stand.example/Publication/11/1104/Mobile-Review.aspx", web.getHref());
		// getViTri repeats the page index that is also the link's key in the map.
		assertEquals(0, web.getViTri());
		assertArrayEquals(new int[] { 100, 600, 400, 100 },
				new int[] { web.getX(), web.getY(), web.getWidth(), web.getHeight() });
		Link audio = links.get(2).get(0);
		assertEquals(Link.TYPE_AUDIO, audio.getType());
		assertEquals("http://media.example/Upload/11/1104/audio.mp3", audio.getHref());
		assertEquals(2, audio.getViTri());

		// kept for reading offline; a missing file reads as no links
		assertEquals(links.keySet(), UtilsPaser.getAllLinksOffline(new File(folder, "1104.xml").getPath()).keySet());
		assertTrue(UtilsPaser.getAllLinksOffline(new File(folder, "0.xml").getPath()).isEmpty());
	}
}
