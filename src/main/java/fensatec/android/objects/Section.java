/*
 * A table-of-contents section made of an id and a name, with plain getters and setters and no
 * validation.
 */
package fensatec.android.objects;

/**
 * Một chuyên mục trong mục lục
 */
public class Section {
	private int sectionId;
	private String sectionName;

	public int getSectionId() {
		return sectionId;
	}

	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}
}
