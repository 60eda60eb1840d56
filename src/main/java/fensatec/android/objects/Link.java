/*
 * Describes one active area on a page, with only plain accessors. It holds a rectangle given by x,
 * y, width and height, the href it points to, a thumbnail, an autoplay flag, a type and further
 * int attributes.
 */
package fensatec.android.objects;

public class Link {
	/**
	 * Base server address kept as a constant; nothing in this class joins it with href.
	 */
	public static final String SERVER = "http://media.example/";
	public static final int TYPE_LINK = 0;
	public static final int TYPE_VIDEO = 1;
	public static final int TYPE_AUDIO = 2;
	
	private String href;
	private int external;
	private int x;
	private int y;
	private int width;
	private int height;
	private int viTri;
	private String thumb;
	private boolean isAutoPlay;
	/**
	 * The TYPE constants give 0, 1 and 2 for link, video and audio; the setter accepts any int
	 * without checking.
	 */
	private int type;
	
	public String getHref() {
		return href;
	}
	public void setHref(String href) {
		this.href = href;
	}
	public int getExternal() {
		return external;
	}
	public void setExternal(int external) {
		this.external = external;
	}
	public int getX() {
		return x;
	}
	public void setX(int x) {
		this.x = x;
	}
	public int getY() {
		return y;
	}
	public void setY(int y) {
		this.y = y;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getViTri() {
		return viTri;
	}
	public void setViTri(int viTri) {
		this.viTri = viTri;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public boolean isAutoPlay() {
		return isAutoPlay;
	}
	public void setAutoPlay(boolean isAutoPlay) {
		this.isAutoPlay = isAutoPlay;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
