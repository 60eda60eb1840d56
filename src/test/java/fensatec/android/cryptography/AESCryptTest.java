/*
 * Tests that a downloaded page image opens with AESCrypt only under the logged-in user's key. Page
 * 3 of issue 1102 is downloaded for one user and decrypted to the expected size and colour. A
 * second user then gets null, and after the first logs in again and downloads once more, the page
 * decrypts again.
 */
package fensatec.android.cryptography;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import fensatec.android.TestSupport;
import fensatec.android.objects.Page;
import fensatec.android.utils.Utils;
import fensatec.android.utils.WebServices;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AESCryptTest {

	@Test
	public void trangENC() throws Exception {
		TestSupport.startStandIns();
		Context app = RuntimeEnvironment.getApplication();
		String email = TestSupport.newEmail();
		int userID = TestSupport.loggedIn(email, "matkhau1");
		assertEquals("true", TestSupport.soap("addToLibrary", "UserID", userID, "NewsID", 1102));
		// Index 2 is the third page; its full URL is saved in the cache directory under the page's
		// full image name.
		Page p = new WebServices(app).khoiTaoArrayPage(1102, userID).get(2);
		File f = new File(app.getCacheDir(), p.getTenHinhFull());
		tai(p, f);

		AESCrypt aes = new AESCrypt(app);
		Bitmap b = aes.decryptBitmap(f, 600);
		assertEquals(600, b.getWidth());
		assertEquals(800, b.getHeight());
		assertEquals(Color.rgb(100, 110, 160), b.getPixel(300, 400)); // the stand-in's colour of issue 1102, page 3

		// another user's key does not open it
		int other = TestSupport.loggedIn(TestSupport.newEmail(), "matkhau1");
		// A fresh AESCrypt is built after each login switch; with the other user's key, decrypting
		// the first user's file must give null rather than throw.
		assertNull(new AESCrypt(app).decryptBitmap(f, 600));

		// that user joins the issue too; the first logs in again and still reads it
		TestSupport.soap("addToLibrary", "UserID", other, "NewsID", 1102);
		TestSupport.loggedIn(email, "matkhau1");
		// Downloaded again after the first user returns, and it must still decrypt even though a
		// second user now holds the issue too.
		tai(p, f);
		assertNotNull(new AESCrypt(app).decryptBitmap(f, 600));
	}

	private static void tai(Page p, File f) throws Exception {
		try (InputStream is = new URL(p.getFullUrl()).openStream(); OutputStream os = new FileOutputStream(f)) {
			Utils.copyStream(is, os);
		}
	}
}
