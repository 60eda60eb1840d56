/*
 * Turns XML page-link data into a map from page position to Link lists, read either from a URL or
 * from a saved file. The online path reads the body as bytes, parses it with docLinks and only
 * then hands the same bytes to luuFileXml, which takes its target folder from Cache state. The
 * offline path reads that saved copy back. fullUrl prefixes relative href and thumb values with
 * Link.SERVER.
 */
package fensatec.android.xmlpaser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import android.content.Context;
import android.os.Environment;
import fensatec.android.cache.Cache;
import fensatec.android.objects.Link;
import fensatec.android.objects.Page;

/**
 * Đọc XML link của các trang: <links><page index="0"><link type href external x y width height
 * thumb autoplay/></page></links>. Key của map là vị trí trang (0 là trang đầu).
 */
public class UtilsPaser {

	/** Tải XML, đọc, rồi lưu lại thành <maAnPham>.xml để lần sau đọc offline */
	public static HashMap<Integer, ArrayList<Link>> getAllLinksOnline(String url)
			throws Exception {
		// Backslashes become forward slashes before the request, and the whole entity is held in
		// memory so the same bytes can be parsed and saved.
		HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url
				.replace("\\", "/")));
		byte[] data = EntityUtils.toByteArray(response.getEntity());
		HashMap<Integer, ArrayList<Link>> listLinks = docLinks(new ByteArrayInputStream(
				data));
		// Reached only when parsing succeeded, so a body that fails to parse throws out of this
		// method and is never saved.
		luuFileXml(data);
		return listLinks;
	}

	/** Đọc file XML đã lưu. Map rỗng nếu không có file hoặc file lỗi */
	public static HashMap<Integer, ArrayList<Link>> getAllLinksOffline(String path) {
		try {
			InputStream is = new FileInputStream(path);
			try {
				return docLinks(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A missing file and malformed XML both give an empty map instead of an exception, so
			// callers see the same result as a file with no pages.
			return new HashMap<Integer, ArrayList<Link>>();
		}
	}

	private static HashMap<Integer, ArrayList<Link>> docLinks(InputStream is)
			throws Exception {
		HashMap<Integer, ArrayList<Link>> listLinks = new HashMap<Integer, ArrayList<Link>>();
		NodeList pages = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(is).getElementsByTagName("page");
		for (int i = 0; i < pages.getLength(); i++) {
			Element page = (Element) pages.item(i);
			// Each page needs a numeric index, and each link needs numeric type, external, x, y,
			// width and height. A missing attribute reads as an empty string, parseInt then
			// throws, and the whole parse fails.
			int viTri = Integer.parseInt(page.getAttribute("index"));
			ArrayList<Link> list = new ArrayList<Link>();
			NodeList links = page.getElementsByTagName("link");
			for (int j = 0; j < links.getLength(); j++) {
				Element e = (Element) links.item(j);
				Link link = new Link();
				link.setType(Integer.parseInt(e.getAttribute("type")));
				link.setHref(fullUrl(e.getAttribute("href")));
				link.setExternal(Integer.parseInt(e.getAttribute("external")));
				link.setX(Integer.parseInt(e.getAttribute("x")));
				link.setY(Integer.parseInt(e.getAttribute("y")));
				link.setWidth(Integer.parseInt(e.getAttribute("width")));
				link.setHeight(Integer.parseInt(e.getAttribute("height")));
				link.setThumb(fullUrl(e.getAttribute("thumb")));
				// Only the exact value 1 turns autoplay on; an absent attribute gives false.
				link.setAutoPlay(e.getAttribute("autoplay").equals("1"));
				link.setViTri(viTri);
				list.add(link);
			}
			// Two page elements with the same index leave only the later one's list.
			listLinks.put(viTri, list);
		}
		return listLinks;
	}

	/** Link không bắt đầu bằng http là đường dẫn trên Link.SERVER */
	private static String fullUrl(String s) {
		// An empty value stays empty instead of becoming Link.SERVER alone, and anything starting
		// with http, https included, is kept as it is.
		if (s.equals("") || s.startsWith("http")) {
			return s;
		}
		return Link.SERVER + s;
	}

	/**
	 * Lưu vào thư mục của ấn phẩm đang mở (<PICTURES>/<userID>/<maAnPham>), lấy maAnPham từ
	 * Cache.getArrayPage() mà SimpleViewPagerActivity vừa đặt. Không ghi đè file đã có.
	 */
	private static void luuFileXml(byte[] data) {
		ArrayList<Page> arrayPage = Cache.getArrayPage();
		// Nothing is saved while Cache.cache is unset or no pages are stored, since the issue code
		// comes from the first page.
		if (Cache.cache == null || arrayPage.size() == 0) {
			return;
		}
		int maAnPham = arrayPage.get(0).getMaAnPham();
		int userID = Cache.cache.getSharedPreferences(
				Cache.SHARED_REFERENCES_FILE, Context.MODE_PRIVATE).getInt("userID", 0);
		// The target is userID/maAnPham/maAnPham.xml under the pictures folder, with userID 0 when
		// none is stored; for example, user 7 and issue 1101 give 7/1101/1101.xml. The folder is
		// not created here.
		File f = new File(Cache.cache
				.getExternalFilesDir(Environment.DIRECTORY_PICTURES), userID + "/"
				+ maAnPham + "/" + maAnPham + ".xml");
		if (f.exists()) {
			return;
		}
		try {
			FileOutputStream os = new FileOutputStream(f);
			os.write(data);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
