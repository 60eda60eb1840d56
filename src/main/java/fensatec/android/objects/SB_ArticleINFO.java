/*
 * A data holder for one article search result, filled field by field through setters. It stores
 * the article, page, news and edition IDs, the page number, the title, contents, publish number,
 * edition and category names, the image and thumbnail URLs, a DoublePage flag, and two page URLs.
 * Each setter stores its argument unchanged with no checks, so nulls and zero IDs pass through as
 * given.
 */
package fensatec.android.objects;

/**
 * Thông tin một bài viết (kết quả tìm kiếm)
 */
public class SB_ArticleINFO {
	private int ArticleID;
	private int PageID;
	private int PageNumber;
	private int NewsID;
	private int EditionID;
	private String ArticleTitle;
	private String ImageUrl;
	private String ThumbUrl;
	private String Contents;
	private String PublishNumber;
	private String EditionName;
	private String CategoryName;
	private boolean DoublePage;
	private String PageUrl1;
	private String PageUrl2;

	public void setArticleID(int articleID) {
		ArticleID = articleID;
	}

	public void setPageID(int pageID) {
		PageID = pageID;
	}

	public void setPageNumber(int pageNumber) {
		PageNumber = pageNumber;
	}

	public void setNewsID(int newsID) {
		NewsID = newsID;
	}

	public void setEditionID(int editionID) {
		EditionID = editionID;
	}

	public void setArticleTitle(String articleTitle) {
		ArticleTitle = articleTitle;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		ThumbUrl = thumbUrl;
	}

	public void setContents(String contents) {
		Contents = contents;
	}

	public void setPublishNumber(String publishNumber) {
		PublishNumber = publishNumber;
	}

	public void setEditionName(String editionName) {
		EditionName = editionName;
	}

	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}

	public void setDoublePage(boolean doublePage) {
		DoublePage = doublePage;
	}

	public void setPageUrl1(String pageUrl1) {
		PageUrl1 = pageUrl1;
	}

	public void setPageUrl2(String pageUrl2) {
		PageUrl2 = pageUrl2;
	}
}
