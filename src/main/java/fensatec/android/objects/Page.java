/*
 * Describes one page of a publication: its id, its publication id and its order number. It also
 * holds full and thumbnail image URLs with their local file names and downloaded flags, the owning
 * user, related articles and the links placed on the page. ListSearchAdapter2 uses the first
 * cached page's publication id as its image folder name and reads each page's full image file name
 * inside that folder.
 */
package fensatec.android.objects;

import java.util.ArrayList;

/**
 * Objects chứa thônh tin một trang
 * 
 *
 */
public class Page {
	private int MaTrang;
	private int MaAnPham;
	private int SoThuTu;
	private String FullUrl;
	private String ThumbUrl;
	private String TenHinhFull;
	private String TenHinhThumb; 
	
	/**
	 * Stays null until setBaiVietLienQuan is called.
	 */
	private Articles[] BaiVietLienQuan;
	private int UserID;
	private int FullDownloaded;
	private int ThumbDownloaded;
	/**
	 * Starts as an empty list so addLink works on a new page. setListLinks swaps in the caller's
	 * list, and getListLinks hands out the stored list itself, so changes made through either side
	 * show in the page.
	 */
	private ArrayList<Link> listLinks = new ArrayList<Link>();

	public int getFullDownloaded() {
		return FullDownloaded;
	}

	public void setFullDownloaded(int fullDownloaded) {
		FullDownloaded = fullDownloaded;
	}

	public int getThumbDownloaded() {
		return ThumbDownloaded;
	}

	public void setThumbDownloaded(int thumbDownloaded) {
		ThumbDownloaded = thumbDownloaded;
	}

	public String getTenHinhFull() {
		return TenHinhFull;
	}

	public void setTenHinhFull(String tenHinhFull) {
		TenHinhFull = tenHinhFull;
	}

	public String getTenHinhThumb() {
		return TenHinhThumb;
	}

	public void setTenHinhThumb(String tenHinhThumb) {
		TenHinhThumb = tenHinhThumb;
	}

	public int getMaTrang() {
		return MaTrang;
	}

	public void setMaTrang(int maTrang) {
		MaTrang = maTrang;
	}

	public int getMaAnPham() {
		return MaAnPham;
	}

	public void setMaAnPham(int maAnPham) {
		MaAnPham = maAnPham;
	}

	public int getSoThuTu() {
		return SoThuTu;
	}

	public void setSoThuTu(int soThuTu) {
		SoThuTu = soThuTu;
	}

	public String getFullUrl() {
		return FullUrl;
	}

	public void setFullUrl(String fullUrl) {
		FullUrl = fullUrl;
	}

	public String getThumbUrl() {
		return ThumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		ThumbUrl = thumbUrl;
	}

	public Articles[] getBaiVietLienQuan() {
		return BaiVietLienQuan;
	}

	public void setBaiVietLienQuan(Articles[] baiVietLienQuan) {
		BaiVietLienQuan = baiVietLienQuan;
	}

	public int getUserID() {
		return UserID;
	}

	public void setUserID(int userID) {
		UserID = userID;
	}

	public ArrayList<Link> getListLinks() {
		return listLinks;
	}

	public void setListLinks(ArrayList<Link> listLinks) {
		this.listLinks = listLinks;
	}
	
	public void addLink(Link link) {
		listLinks.add(link);
	}
}
