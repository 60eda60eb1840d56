/*
 * A plain holder for one banner: its ID, title, image URL, navigation URL, display ordinal, and
 * category ID and name. Each field is set through its own setter, which stores the value unchanged
 * without checks.
 */
package fensatec.android.objects;

/**
 * Banner quảng cáo
 */
public class Banner {
	private int BannerID;
	private String Title;
	private String ImageUrl;
	private String NavigateUrl;
	private int Ordinal;
	private int CategoryID;
	private String CategoryName;

	public void setBannerID(int bannerID) {
		BannerID = bannerID;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public void setNavigateUrl(String navigateUrl) {
		NavigateUrl = navigateUrl;
	}

	public void setOrdinal(int ordinal) {
		Ordinal = ordinal;
	}

	public void setCategoryID(int categoryID) {
		CategoryID = categoryID;
	}

	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}
}
