/*
 * One table-of-contents entry of a publication. It records which publication it belongs to
 * (MaAnPham), the item it points to and whether that item is an article, its title and page
 * number, its sort and ordinal positions, and its section id and name. Every accessor copies
 * values in and out unchanged.
 */
package fensatec.android.objects;

/**
 * Một mục lục của ấn phẩm
 */
public class TOC {
	private int TocID;
	private int MaAnPham;
	/**
	 * IsArticle is an int, not a boolean, and this class applies no rule to its value.
	 */
	private int IsArticle;
	private int ItemID;
	private String Title;
	private int PageNumber;
	/**
	 * SortNum and Ordinal are separate fields; nothing in this class compares or derives one from
	 * the other.
	 */
	private int SortNum;
	private int SectionID;
	private String SectionName;
	private int Ordinal;
	private int UserID;

	public int getTocID() {
		return TocID;
	}

	public void setTocID(int tocID) {
		TocID = tocID;
	}

	public int getMaAnPham() {
		return MaAnPham;
	}

	public void setMaAnPham(int maAnPham) {
		MaAnPham = maAnPham;
	}

	public int getIsArticle() {
		return IsArticle;
	}

	public void setIsArticle(int isArticle) {
		IsArticle = isArticle;
	}

	public int getItemID() {
		return ItemID;
	}

	public void setItemID(int itemID) {
		ItemID = itemID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public int getPageNumber() {
		return PageNumber;
	}

	public void setPageNumber(int pageNumber) {
		PageNumber = pageNumber;
	}

	public int getSortNum() {
		return SortNum;
	}

	public void setSortNum(int sortNum) {
		SortNum = sortNum;
	}

	public int getSectionID() {
		return SectionID;
	}

	public void setSectionID(int sectionID) {
		SectionID = sectionID;
	}

	public String getSectionName() {
		return SectionName;
	}

	public void setSectionName(String sectionName) {
		SectionName = sectionName;
	}

	public int getOrdinal() {
		return Ordinal;
	}

	public void setOrdinal(int ordinal) {
		Ordinal = ordinal;
	}


	public void setUserID(int userID) {
		UserID = userID;
	}
}
