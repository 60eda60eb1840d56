/*
 * One category record of id, name, display ordinal and parent id; the four-argument constructor
 * fills all fields through the setters, and the empty one leaves them at 0 and null.
 */
package fensatec.android.objects;

public class Category {
	private int CategoryID;
	private String CategoryName;
	private int Ordinal;
	/**
	 * Stored as given; nothing here checks that it names an existing category.
	 */
	private int ParentID;
	
	public Category() {};
	public Category(int cateID, String cateName, int ord, int parentID) {
		setCategoryID(cateID);
		setCategoryName(cateName);
		setOrdinal(ord);
		setParentID(parentID);
	}
	
	public int getCategoryID() {
		return CategoryID;
	}
	public void setCategoryID(int categoryID) {
		CategoryID = categoryID;
	}
	public String getCategoryName() {
		return CategoryName;
	}
	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}
	public int getOrdinal() {
		return Ordinal;
	}
	public void setOrdinal(int ordinal) {
		Ordinal = ordinal;
	}
	public int getParentID() {
		return ParentID;
	}
	public void setParentID(int parentID) {
		ParentID = parentID;
	}
}
