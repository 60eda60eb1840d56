/*
 * Holds every stored attribute of one publication as a serializable bean. The attributes are its
 * id and title, release date, page count, category id and name, and cover image names. It also
 * keeps access flags for full download, login and preview, sale flags with prices for the online,
 * print and SMS channels, and the reader's local state: downloaded, in library, purchase and read
 * dates, removed, unread count and discount. Every method is a plain getter or setter with no
 * validation or derived value, so each field holds exactly what the last caller set. Flags are
 * ints, not booleans.
 */
package fensatec.android.objects;

import java.io.Serializable;

/**
 * Tất cả thông tin về một n?n báo
 * */

public class AnPhamBrataRen implements Serializable {
	
	/**
	 * Both public constants hold their own names as values; nothing in this class reads them.
	 */
	public static final String ANPHAM = "ANPHAM";
	public static final String MAANPHAM = "MAANPHAM";
	
	
	private int MaAnPham;
	private String TenAnPham;
	/**
	 * Kept as a String and never parsed here, so its format is whatever the source supplied.
	 */
	private String NgayPhatHanh;
	private int SoTrang;
	private int MaLoaiAnPham;
	private int UserID;
	private String tenLoaiAnPham;
	private String HinhDaiDien;
	private int AllowFull; //Cho phép tải về bản full
	private int NeedLogin; // Cần đăng nhập trước khi xem
	private int AllowPreview; // Cho phép xem trước một số trang báo
	private int PreviewPageCount; // Số trang được xem trước
	/**
	 * Each channel keeps a Sale flag and a Price value side by side; nothing ties the two, so a
	 * price may be set while its sale flag is off.
	 */
	private int SaleOnline;
	private int PriceOnline;
	private int SalePrint;
	private int PricePrint;
	private String TenHinh;
	private int isDownloaded;
	
	private int InLibrary;
	
	/**
	 * NgayMua and NgayDoc are plain strings like NgayPhatHanh, so comparing or sorting them
	 * depends on the format callers store.
	 */
	private String NgayMua;
	private String NgayDoc;
	private int SaleSMS;
	private int PriceSMS;
	private int IsRemove;
	
	/**
	 * soKy and giamGia are set to 0 explicitly, which equals the int default, so a new object
	 * reports 0 for both until set.
	 */
	private int soKy = 0;
	private int unRead;
	
	private int giamGia = 0;

	public int getIsRemove() {
		return IsRemove;
	}

	public void setIsRemove(int isRemove) {
		IsRemove = isRemove;
	}

	public int getUnRead() {
		return unRead;
	}

	public void setUnRead(int unRead) {
		this.unRead = unRead;
	}

	public int getMaAnPham() {
		return MaAnPham;
	}

	public void setMaAnPham(int maAnPham) {
		MaAnPham = maAnPham;
	}

	public String getTenAnPham() {
		return TenAnPham;
	}

	public void setTenAnPham(String tenAnPham) {
		TenAnPham = tenAnPham;
	}

	public String getNgayPhatHanh() {
		return NgayPhatHanh;
	}

	public void setNgayPhatHanh(String ngayPhatHanh) {
		NgayPhatHanh = ngayPhatHanh;
	}

	public int getSoTrang() {
		return SoTrang;
	}

	public void setSoTrang(int soTrang) {
		SoTrang = soTrang;
	}

	public int getMaLoaiAnPham() {
		return MaLoaiAnPham;
	}

	public void setMaLoaiAnPham(int maLoaiAnPham) {
		MaLoaiAnPham = maLoaiAnPham;
	}

	public String getTenLoaiAnPham() {
		return tenLoaiAnPham;
	}

	/**
	 * The parameter name drops the "ten" prefix, but the value goes into tenLoaiAnPham, the name
	 * field, not into the MaLoaiAnPham id.
	 */
	public void setTenLoaiAnPham(String loaiAnPham) {
		this.tenLoaiAnPham = loaiAnPham;
	}

	public String getHinhDaiDien() {
		return HinhDaiDien;
	}

	public void setHinhDaiDien(String hinhDaiDien) {
		HinhDaiDien = hinhDaiDien;
	}

	public int getAllowFull() {
		return AllowFull;
	}

	public void setAllowFull(int allowFull) {
		AllowFull = allowFull;
	}




	public int getNeedLogin() {
		return NeedLogin;
	}

	public void setNeedLogin(int needLogin) {
		NeedLogin = needLogin;
	}

	public int getAllowPreview() {
		return AllowPreview;
	}

	public void setAllowPreview(int allowPreview) {
		AllowPreview = allowPreview;
	}

	public int getPreviewPageCount() {
		return PreviewPageCount;
	}

	public void setPreviewPageCount(int previewPageCount) {
		PreviewPageCount = previewPageCount;
	}

	public int getSaleOnline() {
		return SaleOnline;
	}

	public void setSaleOnline(int saleOnline) {
		SaleOnline = saleOnline;
	}

	public int getPriceOnline() {
		return PriceOnline;
	}

	public void setPriceOnline(int priceOnline) {
		PriceOnline = priceOnline;
	}

	public int getSalePrint() {
		return SalePrint;
	}

	public void setSalePrint(int salePrint) {
		this.SalePrint = salePrint;
	}

	public int getPricePrint() {
		return PricePrint;
	}

	public void setPricePrint(int pricePrint) {
		PricePrint = pricePrint;
	}

	public int getSaleSMS() {
		return SaleSMS;
	}

	public void setSaleSMS(int saleSMS) {
		SaleSMS = saleSMS;
	}

	public int getPriceSMS() {
		return PriceSMS;
	}

	public void setPriceSMS(int priceSMS) {
		PriceSMS = priceSMS;
	}

	public int getInLibrary() {
		return InLibrary;
	}

	public void setInLibrary(int inLibrary) {
		InLibrary = inLibrary;
	}

	public String getTenHinh() {
		return TenHinh;
	}

	public void setTenHinh(String tenHinh) {
		TenHinh = tenHinh;
	}

	public int getIsDownloaded() {
		return isDownloaded;
	}

	public void setIsDownloaded(int isDownloaded) {
		this.isDownloaded = isDownloaded;
	}

	public int getUserID() {
		return UserID;
	}

	public void setUserID(int userID) {
		UserID = userID;
	}

	public String getNgayMua() {
		return NgayMua;
	}

	public void setNgayMua(String ngayMua) {
		NgayMua = ngayMua;
	}

	public String getNgayDoc() {
		return NgayDoc;
	}

	public void setNgayDoc(String ngayDoc) {
		NgayDoc = ngayDoc;
	}

	public int getSoKy() {
		return soKy;
	}

	public void setSoKy(int soKy) {
		this.soKy = soKy;
	}

	public int getGiamGia() {
		return giamGia;
	}

	public void setGiamGia(int giamGia) {
		this.giamGia = giamGia;
	}
	
}
