/*
 * Checks WebServices.dongBo_myLibrary, which brings the local database in line with the user's
 * library on the server. setUp starts the servers and creates a Database and a WebServices on the
 * test application. The test adds two issues on the server, stores a third locally as an earlier
 * sync would have, runs the sync, and reads the result with the same query the library screen
 * uses. A second sync with the library call failing shows that a failed call removes nothing.
 */
package fensatec.android.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import fensatec.android.TestSupport;
import fensatec.android.database.Database;
import fensatec.android.objects.AnPhamBrataRen;

/** The library sync through WebServices against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebServicesTest {

	private Context app;
	private Database db;
	private WebServices ws;

	@Before
	public void setUp() {
		TestSupport.startStandIns();
		app = RuntimeEnvironment.getApplication();
		db = Database.getInstance(app);
		ws = new WebServices(app);
	}

	/** The library as the library screen reads it. */
	private ArrayList<AnPhamBrataRen> thuVien(int userID) {
		// Only rows not marked removed and of type 11 count, newest issue date first, which is why
		// 1102 (dated 2014-02-15) comes before 1101.
		return db.getAllAnPham_Follow("select distinct * from anpham where isremove=0 and userid=?"
				+ " and maloaianpham=11 order by ngayphathanh desc", String.valueOf(userID));
	}

	private int soBaiViet(int maAnPham, int userID) {
		// Counts article rows directly, because the check is that the sync deleted them.
		Cursor c = db.getReadableDatabase().rawQuery("select count(*) from articles where maanpham=? and userid=?",
				new String[] { "" + maAnPham, "" + userID });
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	/** An issue stored on the device by an earlier sync: its row, pages, articles, contents and a saved page. */
	private File luuKyCu(int maAnPham, int userID) throws Exception {
		AnPhamBrataRen ap = new AnPhamBrataRen();
		ap.setMaAnPham(maAnPham);
		ap.setUserID(userID);
		ap.setMaLoaiAnPham(11);
		ap.setNgayPhatHanh("2014-03-15");
		db.insertAnPhamBrataRen_Save(ap);
		// khoiTaoArrayPage and getListTOC fill the page and contents tables for this issue, giving
		// the later sync rows to delete.
		ws.khoiTaoArrayPage(maAnPham, userID);
		ws.getListTOC(maAnPham, userID);
		// An empty file in the issue's picture folder, under the user's id, acts as a saved page;
		// the sync must remove the whole folder.
		File f = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), userID + "/" + maAnPham + "/p1.png");
		f.getParentFile().mkdirs();
		f.createNewFile();
		return f;
	}

	@Test
	public void dongBoThuVien() throws Exception {
		int userID = TestSupport.loggedIn(TestSupport.newEmail(), "matkhau1");
		assertEquals("true", TestSupport.soap("addToLibrary", "UserID", userID, "NewsID", 1101));
		assertEquals("true", TestSupport.soap("addToLibrary", "UserID", userID, "NewsID", 1102));
		// 1103 is never added on the server, so the sync finds it stored locally but not listed.
		File trang = luuKyCu(1103, userID);

		ws.dongBo_myLibrary(-1, userID);

		ArrayList<AnPhamBrataRen> l = thuVien(userID);
		assertEquals(2, l.size());
		assertEquals(1102, l.get(0).getMaAnPham());
		assertEquals("Mobile Review 02/2014", l.get(0).getTenAnPham());
		assertEquals("2014-02-15", l.get(0).getNgayPhatHanh());
		assertEquals("ap1102_cover.png", l.get(0).getTenHinh());
		assertEquals(1101, l.get(1).getMaAnPham());
		// the issue the service no longer lists goes, with its pages, articles, contents and files
		assertNull(db.getAnPham_Brataren_Save(1103, userID));
		assertEquals(0, db.getNumberPage(1103, userID));
		assertEquals(0, soBaiViet(1103, userID));
		assertEquals(0, db.getListTOC_MaAnPham(1103, userID).size());
		assertFalse(trang.getParentFile().exists());

		// a sync whose call fails leaves the library as it was
		TestSupport.control("/_test/fail?what=getUserLibrary");
		// With getUserLibrary failing, the sync ends without removing the two issues already
		// synced.
		ws.dongBo_myLibrary(-1, userID);
		assertEquals(2, thuVien(userID).size());
	}
}
