/*
 * One article on a publication page, with plain accessors: the ids of the article, its page, its
 * publication and its user, plus an order number, a title and a body.
 */
package fensatec.android.objects;

/**
 * 
 * Objects danh sách các bài viết trong tr?n báo
 *
 */
public class Articles
{
	private int maBaiViet;
	/**
	 * ListSearchAdapter2 loads the article's Page from the database by this id and the saved user
	 * id.
	 */
	private int maTrang;
	private String tieuDe;
	/**
	 * ListSearchAdapter2 renders this body through Html.fromHtml, so it may hold HTML markup.
	 */
	private String noiDung;
	private int soThuTu;
	private int userID;
	private int maAnPham;
	
	public int getMaBaiViet() {
		return maBaiViet;
	}

	public void setMaBaiViet(int maBaiViet) {
		this.maBaiViet = maBaiViet;
	}

	public int getMaTrang() {
		return maTrang;
	}

	public void setMaTrang(int maTrang) {
		this.maTrang = maTrang;
	}

	public String getTieuDe() {
		return tieuDe;
	}

	public void setTieuDe(String tieuDe) {
		this.tieuDe = tieuDe;
	}

	public String getNoiDung() {
		return noiDung;
	}

	public void setNoiDung(String noiDung) {
		this.noiDung = noiDung;
	}

	public int getSoThuTu() {
		return soThuTu;
	}

	public void setSoThuTu(int soThuTu) {
		this.soThuTu = soThuTu;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public int getMaAnPham() {
		return maAnPham;
	}

	public void setMaAnPham(int maAnPham) {
		this.maAnPham = maAnPham;
	}
}
