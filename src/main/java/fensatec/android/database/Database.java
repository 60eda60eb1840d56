/*
 * Keeps a local SQLite store in five tables: anpham, user, page, toc and articles, each carrying
 * userid so different users' rows stay apart. getInstance hands out one helper per application
 * context. Queries bind values to ? placeholders, from thamSo or string arrays. Readers map rows
 * through layUser, layAnPham, layPage or layTOC and close their Cursor before returning. Saving a
 * page also saves its articles, and reading a page reads them back, so a Page round-trips with its
 * article array. Upserts use CONFLICT_REPLACE on each table's primary key.
 */
package fensatec.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import fensatec.android.objects.AnPhamBrataRen;
import fensatec.android.objects.Articles;
import fensatec.android.objects.Page;
import fensatec.android.objects.Section;
import fensatec.android.objects.TOC;
import fensatec.android.objects.User;

import java.util.ArrayList;

/**
 * Cơ sở dữ liệu trên máy: ấn phẩm đã lưu, trang, mục lục, bài viết và người dùng.
 * Mọi bảng có cột userid, mỗi người dùng một bộ dữ liệu riêng.
 */
public class Database extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "brataren.db";
	/**
	 * Raising this makes onUpgrade run, which drops every table and its data.
	 */
	private static final int DATABASE_VERSION = 1;

	private static final String TABLE_ANPHAM = "anpham";
	private static final String TABLE_USER = "user";
	private static final String TABLE_PAGE = "page";
	private static final String TABLE_TOC = "toc";
	private static final String TABLE_ARTICLES = "articles";

	/**
	 * Cached helper; replaced whenever a different application context is passed in.
	 */
	private static Database instance;
	private Context context;

	private Database(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * Một đối tượng cho mỗi Application (context của ứng dụng).
	 */
	public static synchronized Database getInstance(Context context) {
		Context app = context.getApplicationContext();
		// Compares against the application context, so calling with any Activity reuses one
		// instance and the helper never holds an Activity.
		if (instance == null || instance.context != app) {
			instance = new Database(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The (maanpham, userid) key lets two users save the same item separately. vitri defaults
		// to -1, the same value getPosition returns when nothing is stored.
		db.execSQL("create table " + TABLE_ANPHAM + " (maanpham integer, tenanpham text, ngayphathanh text, "
				+ "sotrang integer, maloaianpham integer, userid integer, tenloaianpham text, hinhdaidien text, "
				+ "allowfull integer, needlogin integer, allowpreview integer, previewpagecount integer, "
				+ "saleonline integer, priceonline integer, saleprint integer, priceprint integer, tenhinh text, "
				+ "isdownloaded integer, inlibrary integer, ngaymua text, ngaydoc text, salesms integer, "
				+ "pricesms integer, isremove integer, soky integer, unread integer, giamgia integer, "
				+ "vitri integer default -1, primary key (maanpham, userid))");
		// The user table has no primary key, so insertUser can add several rows for one userid;
		// timUser then returns whichever matching row comes first.
		db.execSQL("create table " + TABLE_USER + " (userid integer, email text, password text, "
				+ "islogin integer, isendlogin integer)");
		// The (matrang, userid) key makes insertPage overwrite a page saved earlier for the same
		// user.
		db.execSQL("create table " + TABLE_PAGE + " (matrang integer, maanpham integer, sothutu integer, "
				+ "fullurl text, thumburl text, tenhinhfull text, tenhinhthumb text, userid integer, "
				+ "fulldownloaded integer, thumbdownloaded integer, primary key (matrang, userid))");
		db.execSQL("create table " + TABLE_TOC + " (tocid integer, maanpham integer, isarticle integer, "
				+ "itemid integer, title text, pagenumber integer, sortnum integer, sectionid integer, "
				+ "sectionname text, ordinal integer, userid integer, primary key (tocid, userid))");
		// một bài viết có thể nằm trên hai trang nên khóa gồm cả matrang
		db.execSQL("create table " + TABLE_ARTICLES + " (mabaiviet integer, matrang integer, tieude text, "
				+ "noidung text, sothutu integer, userid integer, maanpham integer, "
				+ "primary key (mabaiviet, matrang, userid))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change discards all saved data and recreates the schema.
		db.execSQL("drop table if exists " + TABLE_ANPHAM);
		db.execSQL("drop table if exists " + TABLE_USER);
		db.execSQL("drop table if exists " + TABLE_PAGE);
		db.execSQL("drop table if exists " + TABLE_TOC);
		db.execSQL("drop table if exists " + TABLE_ARTICLES);
		onCreate(db);
	}

	/**
	 * Turns ints into the String[] that rawQuery, update and delete take, bound to the
	 * placeholders in order; for example, thamSo(5, 12) gives {"5", "12"}.
	 */
	private static String[] thamSo(int... values) {
		String[] args = new String[values.length];
		for (int i = 0; i < values.length; i++)
			args[i] = Integer.toString(values[i]);
		return args;
	}

	/**
	 * Returns the first column of the first row, or 0 when the query returns no row.
	 */
	private int demSoLuong(String sql, String[] args) {
		Cursor c = getReadableDatabase().rawQuery(sql, args);
		int soluong = 0;
		if (c.moveToFirst())
			soluong = c.getInt(0);
		c.close();
		return soluong;
	}

	/* ================= USER ================= */

	private User layUser(Cursor c) {
		// Columns are looked up by name, so column order in the select does not matter.
		User u = new User();
		u.setUserID(c.getInt(c.getColumnIndex("userid")));
		u.setEmail(c.getString(c.getColumnIndex("email")));
		u.setPassword(c.getString(c.getColumnIndex("password")));
		u.setIsLogin(c.getInt(c.getColumnIndex("islogin")));
		u.setIsEndLogin(c.getInt(c.getColumnIndex("isendlogin")));
		return u;
	}

	private User timUser(String where, String[] args) {
		// where is concatenated, so callers pass a fixed clause with ? and put the values in args.
		// Only the first matching row is mapped, and null is returned when none matches.
		Cursor c = getReadableDatabase().rawQuery("select * from " + TABLE_USER + " where " + where, args);
		User u = null;
		if (c.moveToFirst())
			u = layUser(c);
		c.close();
		return u;
	}

	public User getUserLogined(int isLogin) {
		return timUser("islogin=?", thamSo(isLogin));
	}

	public User getUserEndLogin(int isEndLogin) {
		return timUser("isendlogin=?", thamSo(isEndLogin));
	}

	public User getUser(int userID) {
		return timUser("userid=?", thamSo(userID));
	}

	public boolean userIsExists(String email, String password) {
		// Matches on an exact comparison of the stored password text with the given string.
		return demSoLuong("select count(*) from " + TABLE_USER + " where email=? and password=?",
				new String[] { email, password }) > 0;
	}

	/** userid trên máy, 0 nếu không có */
	public int getUserId(String email, String password) {
		User u = timUser("email=? and password=?", new String[] { email, password });
		return u == null ? 0 : u.getUserID();
	}

	public void setUserIsLogin(int userID, int isLogin) {
		ContentValues values = new ContentValues();
		values.put("islogin", isLogin);
		getWritableDatabase().update(TABLE_USER, values, "userid=?", thamSo(userID));
	}

	public void setAllUserIsEndLogin(int isEndLogin) {
		ContentValues values = new ContentValues();
		values.put("isendlogin", isEndLogin);
		// A null where clause updates every row in user.
		getWritableDatabase().update(TABLE_USER, values, null, null);
	}

	public void setUserIsEndLogin(int userID, int isEndLogin) {
		ContentValues values = new ContentValues();
		values.put("isendlogin", isEndLogin);
		getWritableDatabase().update(TABLE_USER, values, "userid=?", thamSo(userID));
	}

	/** đổi mật khẩu lưu trên máy */
	public void updatePassword(int userID, String password) {
		ContentValues values = new ContentValues();
		values.put("password", password);
		getWritableDatabase().update(TABLE_USER, values, "userid=?", thamSo(userID));
	}

	public void insertUser(User u) {
		ContentValues values = new ContentValues();
		values.put("userid", u.getUserID());
		values.put("email", u.getEmail());
		values.put("password", u.getPassword());
		values.put("islogin", u.getIsLogin());
		values.put("isendlogin", u.getIsEndLogin());
		getWritableDatabase().insert(TABLE_USER, null, values);
	}

	/** dòng có userid = 0 cùng email nhận userid và trạng thái đăng nhập của u */
	public void updateUserIdEqualZero(User u) {
		ContentValues values = new ContentValues();
		values.put("userid", u.getUserID());
		values.put("islogin", u.getIsLogin());
		values.put("isendlogin", u.getIsEndLogin());
		// Matches every row still holding userid 0 for this email and moves it to u's id and login
		// flags; rows that already carry another id are not touched.
		getWritableDatabase().update(TABLE_USER, values, "userid=0 and email=?",
				new String[] { u.getEmail() });
	}

	/** số ấn phẩm trong thư viện của người dùng */
	public int laySoLuongSach(int userID) {
		// Rows with isremove other than 0 are not counted.
		return demSoLuong("select count(*) from " + TABLE_ANPHAM + " where userid=? and isremove=0",
				thamSo(userID));
	}

	/* ================= AN PHAM ================= */

	private AnPhamBrataRen layAnPham(Cursor c) {
		AnPhamBrataRen ap = new AnPhamBrataRen();
		// vitri is not read here; the reading position is fetched separately with getPosition.
		ap.setMaAnPham(c.getInt(c.getColumnIndex("maanpham")));
		ap.setTenAnPham(c.getString(c.getColumnIndex("tenanpham")));
		ap.setNgayPhatHanh(c.getString(c.getColumnIndex("ngayphathanh")));
		ap.setSoTrang(c.getInt(c.getColumnIndex("sotrang")));
		ap.setMaLoaiAnPham(c.getInt(c.getColumnIndex("maloaianpham")));
		ap.setUserID(c.getInt(c.getColumnIndex("userid")));
		ap.setTenLoaiAnPham(c.getString(c.getColumnIndex("tenloaianpham")));
		ap.setHinhDaiDien(c.getString(c.getColumnIndex("hinhdaidien")));
		ap.setAllowFull(c.getInt(c.getColumnIndex("allowfull")));
		ap.setNeedLogin(c.getInt(c.getColumnIndex("needlogin")));
		ap.setAllowPreview(c.getInt(c.getColumnIndex("allowpreview")));
		ap.setPreviewPageCount(c.getInt(c.getColumnIndex("previewpagecount")));
		ap.setSaleOnline(c.getInt(c.getColumnIndex("saleonline")));
		ap.setPriceOnline(c.getInt(c.getColumnIndex("priceonline")));
		ap.setSalePrint(c.getInt(c.getColumnIndex("saleprint")));
		ap.setPricePrint(c.getInt(c.getColumnIndex("priceprint")));
		ap.setTenHinh(c.getString(c.getColumnIndex("tenhinh")));
		ap.setIsDownloaded(c.getInt(c.getColumnIndex("isdownloaded")));
		ap.setInLibrary(c.getInt(c.getColumnIndex("inlibrary")));
		ap.setNgayMua(c.getString(c.getColumnIndex("ngaymua")));
		ap.setNgayDoc(c.getString(c.getColumnIndex("ngaydoc")));
		ap.setSaleSMS(c.getInt(c.getColumnIndex("salesms")));
		ap.setPriceSMS(c.getInt(c.getColumnIndex("pricesms")));
		ap.setIsRemove(c.getInt(c.getColumnIndex("isremove")));
		ap.setSoKy(c.getInt(c.getColumnIndex("soky")));
		ap.setUnRead(c.getInt(c.getColumnIndex("unread")));
		ap.setGiamGia(c.getInt(c.getColumnIndex("giamgia")));
		return ap;
	}

	/** chạy câu select trên bảng anpham (giá trị của các dấu ? trong args), trả về danh sách (không bao giờ null) */
	public ArrayList<AnPhamBrataRen> getAllAnPham_Follow(String sql, String... args) {
		ArrayList<AnPhamBrataRen> array = new ArrayList<AnPhamBrataRen>();
		// The caller's SQL must select every column layAnPham reads, as select * from anpham does,
		// or the name lookups fail.
		Cursor c = getReadableDatabase().rawQuery(sql, args);
		while (c.moveToNext())
			array.add(layAnPham(c));
		c.close();
		return array;
	}

	/** null nếu ấn phẩm chưa lưu */
	public AnPhamBrataRen getAnPham_Brataren_Save(int maAnPham, int userID) {
		Cursor c = getReadableDatabase().rawQuery(
				"select * from " + TABLE_ANPHAM + " where maanpham=? and userid=?", thamSo(maAnPham, userID));
		AnPhamBrataRen ap = null;
		if (c.moveToFirst())
			ap = layAnPham(c);
		c.close();
		return ap;
	}

	public boolean isExistAnPhamBrataren_Save(int maAnPham, int userID) {
		return demSoLuong("select count(*) from " + TABLE_ANPHAM + " where maanpham=? and userid=?",
				thamSo(maAnPham, userID)) > 0;
	}

	public boolean isAnPhamBrataRenSaveDownloaded(int maAnPham, int userID) {
		return demSoLuong("select count(*) from " + TABLE_ANPHAM
				+ " where maanpham=? and userid=? and isdownloaded=1", thamSo(maAnPham, userID)) > 0;
	}

	/** thêm hoặc ghi đè ấn phẩm (maanpham, userid) */
	public void insertAnPhamBrataRen_Save(AnPhamBrataRen ap) {
		ContentValues values = new ContentValues();
		values.put("maanpham", ap.getMaAnPham());
		values.put("tenanpham", ap.getTenAnPham());
		values.put("ngayphathanh", ap.getNgayPhatHanh());
		values.put("sotrang", ap.getSoTrang());
		values.put("maloaianpham", ap.getMaLoaiAnPham());
		values.put("userid", ap.getUserID());
		values.put("tenloaianpham", ap.getTenLoaiAnPham());
		values.put("hinhdaidien", ap.getHinhDaiDien());
		values.put("allowfull", ap.getAllowFull());
		values.put("needlogin", ap.getNeedLogin());
		values.put("allowpreview", ap.getAllowPreview());
		values.put("previewpagecount", ap.getPreviewPageCount());
		values.put("saleonline", ap.getSaleOnline());
		values.put("priceonline", ap.getPriceOnline());
		values.put("saleprint", ap.getSalePrint());
		values.put("priceprint", ap.getPricePrint());
		values.put("tenhinh", ap.getTenHinh());
		values.put("isdownloaded", ap.getIsDownloaded());
		values.put("inlibrary", ap.getInLibrary());
		values.put("ngaymua", ap.getNgayMua());
		values.put("ngaydoc", ap.getNgayDoc());
		values.put("salesms", ap.getSaleSMS());
		values.put("pricesms", ap.getPriceSMS());
		values.put("isremove", ap.getIsRemove());
		values.put("soky", ap.getSoKy());
		values.put("unread", ap.getUnRead());
		values.put("giamgia", ap.getGiamGia());
		// REPLACE deletes the existing (maanpham, userid) row and inserts a new one, so vitri,
		// which is not in values, goes back to its default of -1.
		getWritableDatabase().insertWithOnConflict(TABLE_ANPHAM, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void updateNgayPhatHanh(AnPhamBrataRen ap) {
		ContentValues values = new ContentValues();
		values.put("ngayphathanh", ap.getNgayPhatHanh());
		getWritableDatabase().update(TABLE_ANPHAM, values, "maanpham=? and userid=?",
				thamSo(ap.getMaAnPham(), ap.getUserID()));
	}

	public void updateAnPham_Brataren_Downloaded(AnPhamBrataRen ap) {
		ContentValues values = new ContentValues();
		// Only isdownloaded is written; all other columns keep their values.
		values.put("isdownloaded", ap.getIsDownloaded());
		getWritableDatabase().update(TABLE_ANPHAM, values, "maanpham=? and userid=?",
				thamSo(ap.getMaAnPham(), ap.getUserID()));
	}

	public void deleteAnPhamBrataRen_Save(int maAnPham, int userID) {
		// Removes only the anpham row; pages, articles and TOC rows have their own delete methods.
		getWritableDatabase().delete(TABLE_ANPHAM, "maanpham=? and userid=?", thamSo(maAnPham, userID));
	}

	/** vị trí trang đang đọc, -1 nếu chưa lưu */
	public int getPosition(int maAnPham, int userID) {
		Cursor c = getReadableDatabase().rawQuery(
				"select vitri from " + TABLE_ANPHAM + " where maanpham=? and userid=?", thamSo(maAnPham, userID));
		int vitri = -1;
		if (c.moveToFirst())
			vitri = c.getInt(0);
		c.close();
		return vitri;
	}

	public void updatePosition(int vitri, int maAnPham, int userID) {
		ContentValues values = new ContentValues();
		values.put("vitri", vitri);
		// Updates nothing when the anpham row does not exist, so a position is kept only for saved
		// items.
		getWritableDatabase().update(TABLE_ANPHAM, values, "maanpham=? and userid=?", thamSo(maAnPham, userID));
	}

	/* ================= PAGE ================= */

	private Page layPage(Cursor c, int userID) {
		Page p = new Page();
		p.setMaTrang(c.getInt(c.getColumnIndex("matrang")));
		p.setMaAnPham(c.getInt(c.getColumnIndex("maanpham")));
		p.setSoThuTu(c.getInt(c.getColumnIndex("sothutu")));
		p.setFullUrl(c.getString(c.getColumnIndex("fullurl")));
		p.setThumbUrl(c.getString(c.getColumnIndex("thumburl")));
		p.setTenHinhFull(c.getString(c.getColumnIndex("tenhinhfull")));
		p.setTenHinhThumb(c.getString(c.getColumnIndex("tenhinhthumb")));
		p.setUserID(c.getInt(c.getColumnIndex("userid")));
		p.setFullDownloaded(c.getInt(c.getColumnIndex("fulldownloaded")));
		p.setThumbDownloaded(c.getInt(c.getColumnIndex("thumbdownloaded")));
		// Each page runs one more query for its articles, so getAllPage costs one query plus one
		// per page.
		p.setBaiVietLienQuan(layBaiVietLienQuan(p.getMaTrang(), userID));
		return p;
	}

	/** lưu trang và các bài viết liên quan của trang */
	public void insertPage(Page p, int userID) {
		ContentValues values = new ContentValues();
		values.put("matrang", p.getMaTrang());
		values.put("maanpham", p.getMaAnPham());
		values.put("sothutu", p.getSoThuTu());
		values.put("fullurl", p.getFullUrl());
		values.put("thumburl", p.getThumbUrl());
		values.put("tenhinhfull", p.getTenHinhFull());
		values.put("tenhinhthumb", p.getTenHinhThumb());
		values.put("userid", userID);
		values.put("fulldownloaded", p.getFullDownloaded());
		values.put("thumbdownloaded", p.getThumbDownloaded());
		// After the page row is replaced, its articles are upserted one by one; articles saved
		// earlier for this page that are not in the new array stay in the table.
		getWritableDatabase().insertWithOnConflict(TABLE_PAGE, null, values, SQLiteDatabase.CONFLICT_REPLACE);

		if (p.getBaiVietLienQuan() != null) {
			for (Articles a : p.getBaiVietLienQuan()) {
				if (a != null)
					insertArticle(a, userID);
			}
		}
	}

	/** các trang của ấn phẩm theo SoThuTu (không bao giờ null) */
	public ArrayList<Page> getAllPage(int maAnPham, int userID) {
		ArrayList<Page> array = new ArrayList<Page>();
		// Pages come back in ascending sothutu, which is the order the gallery adapters index.
		Cursor c = getReadableDatabase().rawQuery("select * from " + TABLE_PAGE
				+ " where maanpham=? and userid=? order by sothutu", thamSo(maAnPham, userID));
		while (c.moveToNext())
			array.add(layPage(c, userID));
		c.close();
		return array;
	}

	/** null nếu không có */
	public Page getPage(int maTrang, int userID) {
		Cursor c = getReadableDatabase().rawQuery(
				"select * from " + TABLE_PAGE + " where matrang=? and userid=?", thamSo(maTrang, userID));
		Page p = null;
		if (c.moveToFirst())
			p = layPage(c, userID);
		c.close();
		return p;
	}

	public void deleteAllPage(int userID, int maAnPham) {
		// The parameters arrive as (userID, maAnPham), but thamSo gets (maAnPham, userID) to match
		// the order of the where clause.
		getWritableDatabase().delete(TABLE_PAGE, "maanpham=? and userid=?", thamSo(maAnPham, userID));
	}

	public int getNumberPage(int maAnPham, int userID) {
		return demSoLuong("select count(*) from " + TABLE_PAGE + " where maanpham=? and userid=?",
				thamSo(maAnPham, userID));
	}

	public int getNumberPageDownloaded(int maAnPham, int userID) {
		// Compared with getNumberPage this gives download progress, for example 12 of 40 pages.
		return demSoLuong("select count(*) from " + TABLE_PAGE
				+ " where maanpham=? and userid=? and fulldownloaded=1", thamSo(maAnPham, userID));
	}

	/**
	 * Parameter order is (userID, flag, maTrang); the flag is written as given.
	 */
	public void setFullDownloaded(int userID, int fullDownloaded, int maTrang) {
		ContentValues values = new ContentValues();
		values.put("fulldownloaded", fullDownloaded);
		getWritableDatabase().update(TABLE_PAGE, values, "matrang=? and userid=?", thamSo(maTrang, userID));
	}

	public void setThumbDownloaded(int userID, int thumbDownloaded, int maTrang) {
		ContentValues values = new ContentValues();
		values.put("thumbdownloaded", thumbDownloaded);
		getWritableDatabase().update(TABLE_PAGE, values, "matrang=? and userid=?", thamSo(maTrang, userID));
	}

	public boolean isFullDownloaded(int maTrang, int userID) {
		return demSoLuong("select count(*) from " + TABLE_PAGE
				+ " where matrang=? and userid=? and fulldownloaded=1", thamSo(maTrang, userID)) > 0;
	}

	/* ================= ARTICLES ================= */

	public void insertArticle(Articles a, int userID) {
		ContentValues values = new ContentValues();
		values.put("mabaiviet", a.getMaBaiViet());
		values.put("matrang", a.getMaTrang());
		values.put("tieude", a.getTieuDe());
		values.put("noidung", a.getNoiDung());
		values.put("sothutu", a.getSoThuTu());
		values.put("userid", userID);
		values.put("maanpham", a.getMaAnPham());
		// The key includes matrang, so an article on two pages is stored as two rows, one per
		// page.
		getWritableDatabase().insertWithOnConflict(TABLE_ARTICLES, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** bài viết của một trang theo thứ tự, null nếu trang không có bài viết */
	private Articles[] layBaiVietLienQuan(int maTrang, int userID) {
		ArrayList<Articles> array = new ArrayList<Articles>();
		Cursor c = getReadableDatabase().rawQuery("select * from " + TABLE_ARTICLES
				+ " where matrang=? and userid=? order by sothutu", thamSo(maTrang, userID));
		while (c.moveToNext()) {
			Articles a = new Articles();
			a.setMaBaiViet(c.getInt(c.getColumnIndex("mabaiviet")));
			a.setMaTrang(c.getInt(c.getColumnIndex("matrang")));
			a.setTieuDe(c.getString(c.getColumnIndex("tieude")));
			a.setNoiDung(c.getString(c.getColumnIndex("noidung")));
			a.setSoThuTu(c.getInt(c.getColumnIndex("sothutu")));
			a.setUserID(c.getInt(c.getColumnIndex("userid")));
			a.setMaAnPham(c.getInt(c.getColumnIndex("maanpham")));
			array.add(a);
		}
		c.close();
		// Returns null rather than an empty array, so callers must check; insertPage does.
		if (array.size() == 0)
			return null;
		return array.toArray(new Articles[array.size()]);
	}

	public void deleteAllArticle(int maAnPham, int userID) {
		getWritableDatabase().delete(TABLE_ARTICLES, "maanpham=? and userid=?", thamSo(maAnPham, userID));
	}

	/* ================= TOC ================= */

	private TOC layTOC(Cursor c) {
		TOC toc = new TOC();
		toc.setTocID(c.getInt(c.getColumnIndex("tocid")));
		toc.setMaAnPham(c.getInt(c.getColumnIndex("maanpham")));
		toc.setIsArticle(c.getInt(c.getColumnIndex("isarticle")));
		toc.setItemID(c.getInt(c.getColumnIndex("itemid")));
		toc.setTitle(c.getString(c.getColumnIndex("title")));
		toc.setPageNumber(c.getInt(c.getColumnIndex("pagenumber")));
		toc.setSortNum(c.getInt(c.getColumnIndex("sortnum")));
		toc.setSectionID(c.getInt(c.getColumnIndex("sectionid")));
		toc.setSectionName(c.getString(c.getColumnIndex("sectionname")));
		toc.setOrdinal(c.getInt(c.getColumnIndex("ordinal")));
		toc.setUserID(c.getInt(c.getColumnIndex("userid")));
		return toc;
	}

	private ArrayList<TOC> layDanhSachTOC(String where, String[] args) {
		ArrayList<TOC> array = new ArrayList<TOC>();
		Cursor c = getReadableDatabase().rawQuery("select * from " + TABLE_TOC + " where " + where
				+ " order by sortnum, ordinal, tocid", args);
		while (c.moveToNext())
			array.add(layTOC(c));
		c.close();
		return array;
	}

	public void insertTOC(TOC toc, int userID) {
		ContentValues values = new ContentValues();
		values.put("tocid", toc.getTocID());
		values.put("maanpham", toc.getMaAnPham());
		values.put("isarticle", toc.getIsArticle());
		values.put("itemid", toc.getItemID());
		values.put("title", toc.getTitle());
		values.put("pagenumber", toc.getPageNumber());
		values.put("sortnum", toc.getSortNum());
		values.put("sectionid", toc.getSectionID());
		values.put("sectionname", toc.getSectionName());
		values.put("ordinal", toc.getOrdinal());
		values.put("userid", userID);
		getWritableDatabase().insertWithOnConflict(TABLE_TOC, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** null nếu không có */
	public TOC getTOC(int tocID, int userID) {
		ArrayList<TOC> array = layDanhSachTOC("tocid=? and userid=?", thamSo(tocID, userID));
		// tocid and userid form the primary key, so the list holds at most one row.
		return array.size() > 0 ? array.get(0) : null;
	}

	/** các mục lục của một chuyên mục */
	public ArrayList<TOC> getListTOC(int sectionID, int userID) {
		return layDanhSachTOC("sectionid=? and userid=?", thamSo(sectionID, userID));
	}

	public ArrayList<TOC> getListTOC_MaAnPham(int maAnPham, int userID) {
		return layDanhSachTOC("maanpham=? and userid=?", thamSo(maAnPham, userID));
	}

	/** các chuyên mục (không trùng) của ấn phẩm theo thứ tự hiển thị */
	public ArrayList<Section> getListSection(int maAnPham, int userID) {
		ArrayList<Section> array = new ArrayList<Section>();
		// Each (sectionid, sectionname) pair appears once, ordered by the smallest sortnum,
		// ordinal and tocid among its rows; one sectionid stored with two names yields two
		// sections.
		Cursor c = getReadableDatabase().rawQuery("select sectionid, sectionname from " + TABLE_TOC
				+ " where maanpham=? and userid=? group by sectionid, sectionname"
				+ " order by min(sortnum), min(ordinal), min(tocid)", thamSo(maAnPham, userID));
		while (c.moveToNext()) {
			Section s = new Section();
			s.setSectionId(c.getInt(0));
			s.setSectionName(c.getString(1));
			array.add(s);
		}
		c.close();
		return array;
	}

	public void deleteAllTOC(int maAnPham, int userID) {
		// Clears the item's TOC rows for this user only; getListSection and getListTOC_MaAnPham
		// then return empty lists.
		getWritableDatabase().delete(TABLE_TOC, "maanpham=? and userid=?", thamSo(maAnPham, userID));
	}
}
