// Stands in for the mobile web service MobileService.asmx (SOAP 1.1, namespace http://tempuri.org/) at
// /NewMobileWS/ and /MobileWS/, and for the media server: its own users, libraries, orders, balances, devices
// and the seed catalog of catalog.xml; covers, thumbnails, plain (IMG) and AES-encrypted (ENC) pages, links XML.
// A priced issue joins a library only through a paid order; nothing here marks an order paid by itself. Prices
// come from the catalog; a deposit credits only a card charge of the card API (StandIn), once.
package standin;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class MobileService {

	private static final String MEDIA = "http://media.example/Upload/11/";
	private static final String[] TRUONG = { "MaAnPham", "TenAnPham", "NgayPhatHanh", "SoTrang", "Description",
			"MaLoaiAnPham", "LoaiAnPham", "HinhDaiDien", "AllowFull", "NeedLogin", "AllowPreview", "PreviewPageCount",
			"SaleOnline", "PriceOnline", "SalePrint", "PricePrint", "SaleSMS", "PriceSMS", "InLibrary", "IsRemove",
			"UnRead", "SoKy", "GiamGia", "NgayMua" };
	private static final int VND_USD = 21000;

	private static class User {
		int id, soDu, daTru; // daTru: debited by updateAccountBalance, not yet spent on an order
		String email, password, fullName, phone, openID;
		ArrayList<String> thietBi = new ArrayList<String>();
	}

	private static class Muc {
		int userID, maAnPham;
		String ngayMua;
	}

	private static class DonHang {
		int id, userID, hinhThuc, soTien;
		boolean daTra;
		ArrayList<Element> cacKy = new ArrayList<Element>();
	}

	private final Element catalog;
	private final ArrayList<Element> cacKy = new ArrayList<Element>(); // newest first
	private final ArrayList<User> users = new ArrayList<User>();
	private final ArrayList<Muc> thuVien = new ArrayList<Muc>(); // in the order issues joined libraries
	private final ArrayList<DonHang> donHang = new ArrayList<DonHang>();
	private int nguoiDung; // the user this device last logged in or synced as

	MobileService(InputStream in) throws Exception {
		catalog = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		NodeList l = catalog.getElementsByTagName("issue");
		for (int i = 0; i < l.getLength(); i++)
			cacKy.add((Element) l.item(i));
	}

	/** Answers one SOAP request with the whole response envelope. */
	String goi(byte[] body) throws Exception {
		// The method is taken from the first element inside the SOAP Body, and the SOAPAction
		// header is never read, whereas an .asmx service routes by that header by default.
		Element m = phuongThuc(body);
		String ten = m.getLocalName(), kq;
		synchronized (this) {
			kq = tra(ten, thamSo(m));
		}
		String r = ten + "Result";
		if (ten.equals("getUserNewestListString")) {
			// one Result per new issue: the app posts a notification for each child of the Response
			StringBuilder sb = new StringBuilder();
			for (String dong : kq.split("\n"))
				if (!dong.isEmpty())
					sb.append("<" + r + ">" + dong + "</" + r + ">");
			return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><"
					+ ten + "Response xmlns=\"http://tempuri.org/\">" + sb + "</" + ten + "Response></soap:Body></soap:Envelope>";
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body><"
				+ ten + "Response xmlns=\"http://tempuri.org/\">" + (kq.isEmpty() ? "<" + r + "/>" : "<" + r + ">" + kq + "</" + r + ">")
				+ "</" + ten + "Response></soap:Body></soap:Envelope>";
	}

	static String fault(String s) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + esc(s) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
	}

	/** The method element: the first element inside the SOAP Body. */
	static Element phuongThuc(byte[] body) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Node n = f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getElementsByTagNameNS("*", "Body").item(0)
				.getFirstChild();
		while (!(n instanceof Element))
			n = n.getNextSibling();
		return (Element) n;
	}

	/** Parameters by local name. */
	static Map<String, String> thamSo(Element m) {
		Map<String, String> p = new HashMap<String, String>();
		for (Node n = m.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				p.put(n.getLocalName(), n.getTextContent());
		return p;
	}

	private String tra(String ten, Map<String, String> p) throws Exception {
		switch (ten) {
		case "KiemTraDangNhap": return "" + kiemTraDangNhap(p.get("Email"), p.get("Password"));
		case "DangKy_A": return "" + dangKy(p);
		case "KiemTraTenDangNhap": return "" + (timUser(p.get("Email")) != null);
		case "QuenMatKhau": return "" + quenMatKhau(p.get("Email"), p.get("NewPassword"));
		case "getUserID": return "" + getUserID(p.get("openID"), p.get("Email"), p.get("FullName"));
		case "updateDeviceLogin": return "" + updateDeviceLogin(p);
		case "updateUserView": return "" + (user(so(p, "UserID")) != null && ky(so(p, "NewsID")) != null);
		case "getTOC": return getTOC(so(p, "NewsID"));
		case "getUserLibrary": return getUserLibrary(so(p, "TopN"), so(p, "UserID"));
		case "getUserNewestListString": return getUserNewestListString(so(p, "UserID"));
		case "CreateOrderSingleIssue_A": return "" + createOrderSingleIssue(so(p, "UserID"), so(p, "PaymentMethodID"), so(p, "NewsID"));
		case "CreateOrderBooking_A": return "" + createOrderBooking(so(p, "UserID"), so(p, "PaymentMethodID"), so(p, "EditionID"),
				so(p, "NumOfPub"));
		case "GetPaypalCheckoutUrl": return getPaypalCheckoutUrl(so(p, "OrderID"));
		case "updateOrderPaySuccess": return "" + updateOrderPaySuccess(so(p, "OrderID"));
		case "getOrderPayStatus": return "" + getOrderPayStatus(so(p, "OrderID"));
		case "LayDanhSachTrangTheoAnPham": return layDanhSachTrangTheoAnPham(so(p, "MaAnPham"));
		case "getXMLLink": return getXMLLink(so(p, "NewsID"));
		case "getInfo": return getInfo(so(p, "MaAnPham"), so(p, "UserID"));
		case "getSingleIssueList_A": return getSingleIssueListA(so(p, "MaAnPham"), so(p, "UserID"));
		case "getSingleIssueList": return getSingleIssueList(so(p, "MaAnPham"), so(p, "MaLoaiAnPham"), so(p, "TopN"), so(p, "UserID"));
		case "convertVND2USD": return "" + Math.round(so(p, "val") * 100.0 / VND_USD) / 100.0;
		case "addToLibrary": return "" + addToLibrary(so(p, "UserID"), so(p, "NewsID"));
		case "CreateSMSOrder": return createSMSOrder(so(p, "UserID"), so(p, "NewsID"));
		case "getAccountBalance": return "" + getAccountBalance(so(p, "UserID"));
		case "updateAccountBalance": return "" + updateAccountBalance(so(p, "UserID"), so(p, "PayAmount"));
		case "userDeposit": return "" + userDeposit(p.get("t"));
		default: throw new IllegalArgumentException("Server did not recognize the value of SOAPAction: " + ten);
		}
	}

	/* ---------------------------- USER ---------------------------- */

	private int kiemTraDangNhap(String email, String password) {
		User u = timUser(email);
		if (u == null || u.password == null || !u.password.equals(password))
			return 0;
		nguoiDung = u.id;
		return u.id;
	}

	/** Registers an account that can log in at once (CreateAccountActivity logs in right after). */
	private boolean dangKy(Map<String, String> p) {
		String email = p.get("Email");
		if (email == null || email.equals("") || timUser(email) != null)
			return false;
		User u = themUser(email, p.get("FullName"));
		u.password = p.get("Password");
		u.phone = p.get("Phone");
		return true;
	}

	private boolean quenMatKhau(String email, String matKhau) {
		User u = timUser(email);
		if (u == null)
			return false;
		u.password = matKhau;
		return true;
	}

	/** Social login: finds the user by openID, then by e-mail, or makes one. */
	private int getUserID(String openID, String email, String fullName) {
		User u = null;
		for (User x : users)
			if (openID != null && !openID.equals("") && openID.equals(x.openID))
				u = x;
		if (u == null && email != null && !email.equals(""))
			u = timUser(email);
		if (u == null) {
			if ((openID == null || openID.equals("")) && (email == null || email.equals("")))
				return 0;
			u = themUser(email, fullName);
		}
		if (u.openID == null || u.openID.equals(""))
			u.openID = openID;
		nguoiDung = u.id;
		return u.id;
	}

	private boolean updateDeviceLogin(Map<String, String> p) {
		User u = user(so(p, "UserID"));
		if (u == null)
			return false;
		u.thietBi.add(p.get("Manufacturer") + " " + p.get("Model") + " " + p.get("FirmwareVersion"));
		return true;
	}

	private User themUser(String email, String fullName) {
		User u = new User();
		u.id = users.size() + 1;
		u.email = email == null ? "" : email;
		u.fullName = fullName;
		users.add(u);
		return u;
	}

	private User timUser(String email) {
		for (User u : users)
			if (email != null && !email.equals("") && u.email.equalsIgnoreCase(email))
				return u;
		return null;
	}

	private User user(int id) {
		return id > 0 && id <= users.size() ? users.get(id - 1) : null;
	}

	/* ---------------------------- ISSUES ---------------------------- */

	private String getUserLibrary(int topN, int userID) {
		if (user(userID) != null)
			nguoiDung = userID;
		StringBuilder sb = new StringBuilder();
		int n = 0;
		for (Element k : cacKy)
			if (muc(userID, ma(k)) != null && (topN <= 0 || n++ < topN))
				sb.append(anPham(k, userID));
		return sb.toString();
	}

	/** Plain text: the names of the issues not in the user's library, one a line. */
	private String getUserNewestListString(int userID) {
		StringBuilder sb = new StringBuilder();
		for (Element k : cacKy)
			if (muc(userID, ma(k)) == null)
				sb.append(sb.length() > 0 ? "\n" : "").append(esc(k.getAttribute("TenAnPham")));
		return sb.toString();
	}

	private String getInfo(int maAnPham, int userID) {
		Element k = ky(maAnPham);
		return k == null ? "" : truong(k, userID);
	}

	/** The other issues of the same title. */
	private String getSingleIssueListA(int maAnPham, int userID) {
		StringBuilder sb = new StringBuilder();
		for (Element k : cacKy)
			if (ma(k) != maAnPham)
				sb.append(anPham(k, userID));
		return sb.toString();
	}

	/** Issues of the edition, newest first (only MaAnPham when it is > 0). */
	private String getSingleIssueList(int maAnPham, int maLoaiAnPham, int topN, int userID) {
		StringBuilder sb = new StringBuilder();
		if (maLoaiAnPham != so(catalog, "MaLoaiAnPham"))
			return "";
		int n = 0;
		for (Element k : cacKy)
			if ((maAnPham <= 0 || ma(k) == maAnPham) && (topN <= 0 || n++ < topN))
				sb.append(anPham(k, userID));
		return sb.toString();
	}

	private String anPham(Element k, int userID) {
		return "<AnPham>" + truong(k, userID) + "</AnPham>";
	}

	/** The issue fields WebServices reads (getAnPhamBrataRen and dongBo_myLibrary). */
	private String truong(Element k, int userID) {
		Muc m = muc(userID, ma(k));
		StringBuilder sb = new StringBuilder();
		for (String t : TRUONG) {
			String v = k.getAttribute(t);
			if (t.equals("MaLoaiAnPham") || t.equals("LoaiAnPham"))
				v = catalog.getAttribute(t);
			else if (t.equals("HinhDaiDien"))
				v = MEDIA + ma(k) + "/cover.png";
			else if (t.equals("InLibrary"))
				v = m == null ? "0" : "1";
			else if (t.equals("NgayMua"))
				v = m == null ? "" : m.ngayMua;
			else if (v.equals("") && !t.equals("Description"))
				v = "0";
			sb.append(f(t, v));
		}
		return sb.toString();
	}

	/* ---------------------------- PAGES, TOC, ARTICLES ---------------------------- */

	private String layDanhSachTrangTheoAnPham(int maAnPham) {
		Element k = ky(maAnPham);
		StringBuilder sb = new StringBuilder();
		for (int n = 1; k != null && n <= so(k, "SoTrang"); n++) {
			String bv = baiViet(k, n, "Articles");
			sb.append("<Trang>").append(f("MaTrang", maAnPham * 100 + n))
					.append(f("FullUrl", MEDIA + maAnPham + "/IMG/p" + n + ".png"))
					.append(f("ThumbUrl", MEDIA + maAnPham + "/THUMB/p" + n + ".png"))
					.append(f("MaAnPham", maAnPham)).append(f("SoThuTu", n))
					.append("<BaiVietLienQuan>").append(bv.isEmpty() ? "<Articles xsi:nil=\"true\"/>" : bv)
					.append("</BaiVietLienQuan></Trang>");
		}
		return sb.toString();
	}

	/** Articles of page n (1-based). */
	private String baiViet(Element k, int n, String the) {
		StringBuilder sb = new StringBuilder();
		NodeList l = k.getElementsByTagName("article");
		int thuTu = 0;
		for (int i = 0; i < l.getLength(); i++) {
			Element a = (Element) l.item(i);
			if (so(a, "page") == n)
				sb.append("<" + the + ">").append(f("MaBaiViet", ma(k) * 100 + i + 1)).append(f("MaTrang", ma(k) * 100 + n))
						.append(f("TieuDe", a.getAttribute("TieuDe"))).append(f("NoiDung", a.getTextContent()))
						.append(f("ThuTu", ++thuTu)).append("</" + the + ">");
		}
		return sb.toString();
	}

	private String getTOC(int maAnPham) {
		Element k = ky(maAnPham);
		StringBuilder sb = new StringBuilder();
		NodeList l = k == null ? null : k.getElementsByTagName("toc");
		for (int i = 0; l != null && i < l.getLength(); i++) {
			Element t = (Element) l.item(i);
			sb.append("<TOC>").append(f("TOCID", maAnPham * 100 + i + 1)).append(f("NewsID", maAnPham)).append(f("IsArticle", 0))
					.append(f("ItemID", 0)).append(f("Title", t.getAttribute("Title"))).append(f("PageNumber", t.getAttribute("page")))
					.append(f("SortNum", i + 1)).append(f("SectionID", t.getAttribute("SectionID")))
					.append(f("SectionName", t.getAttribute("SectionName"))).append(f("Ordinal", t.getAttribute("SectionID")))
					.append("</TOC>");
		}
		return sb.toString();
	}

	private String getXMLLink(int maAnPham) {
		return ky(maAnPham) == null ? "" : MEDIA + maAnPham + "/links.xml";
	}

	/* ---------------------------- ORDERS, LIBRARY, WALLET ---------------------------- */

	private int createOrderSingleIssue(int userID, int hinhThuc, int maAnPham) {
		Element k = ky(maAnPham);
		if (user(userID) == null || k == null)
			return 0;
		DonHang d = taoDonHang(userID, hinhThuc, so(k, "SaleOnline") == 0 ? 0 : so(k, "PriceOnline"));
		d.cacKy.add(k);
		return d.id;
	}

	/** The bundle an issue offers (SoKy = numOfPub > 1): it and the issues before it, at n*price less its GiamGia
	 * percent (the Discount the request names is not used). 0 when no issue offers it. */
	private int createOrderBooking(int userID, int hinhThuc, int maLoaiAnPham, int numOfPub) {
		if (user(userID) == null || maLoaiAnPham != so(catalog, "MaLoaiAnPham") || numOfPub < 2)
			return 0;
		for (int i = 0; i < cacKy.size(); i++) {
			Element k = cacKy.get(i);
			if (so(k, "SoKy") == numOfPub) {
				int tien = numOfPub * so(k, "PriceOnline");
				DonHang d = taoDonHang(userID, hinhThuc, tien - tien * so(k, "GiamGia") / 100);
				for (int j = i; j < i + numOfPub && j < cacKy.size(); j++)
					d.cacKy.add(cacKy.get(j));
				return d.id;
			}
		}
		return 0;
	}

	/** "code|short number"; the SMS "brataren code" stands for the order, paid when the SMS reaches the
	 * operator (in tests: /_test/orderPaid?id=code). "0" when the issue is not sold by SMS. */
	private String createSMSOrder(int userID, int maAnPham) {
		Element k = ky(maAnPham);
		if (user(userID) == null || k == null || so(k, "SaleSMS") != 1)
			return "0";
		DonHang d = taoDonHang(userID, 0, so(k, "PriceSMS"));
		d.cacKy.add(k);
		return d.id + "|8785";
	}

	private DonHang taoDonHang(int userID, int hinhThuc, int soTien) {
		DonHang d = new DonHang();
		d.id = donHang.size() + 1;
		d.userID = userID;
		d.hinhThuc = hinhThuc;
		d.soTien = soTien;
		donHang.add(d);
		return d;
	}

	private DonHang donHang(int id) {
		return id > 0 && id <= donHang.size() ? donHang.get(id - 1) : null;
	}

	private String getPaypalCheckoutUrl(int orderID) {
		return donHang(orderID) == null ? "" : "EC-STANDIN" + orderID;
	}

	private boolean getOrderPayStatus(int orderID) {
		DonHang d = donHang(orderID);
		return d != null && d.daTra;
	}

	/** True when the order is paid, or can be paid from what updateAccountBalance debited. */
	private boolean updateOrderPaySuccess(int orderID) {
		DonHang d = donHang(orderID);
		if (d == null)
			return false;
		User u = user(d.userID);
		if (!d.daTra && u.daTru >= d.soTien) {
			u.daTru -= d.soTien;
			thanhToan(orderID);
		}
		return d.daTra;
	}

	/** Marks an order paid and puts its issues in the user's library (/_test/orderPaid and wallet payments). */
	synchronized boolean thanhToan(int orderID) {
		DonHang d = donHang(orderID);
		if (d == null)
			return false;
		d.daTra = true;
		for (Element k : d.cacKy)
			themVaoThuVien(d.userID, ma(k));
		return true;
	}

	/** Only a free issue (or one already held). */
	private boolean addToLibrary(int userID, int maAnPham) {
		Element k = ky(maAnPham);
		if (user(userID) == null || k == null)
			return false;
		if (so(k, "SaleOnline") == 0 || so(k, "PriceOnline") == 0)
			themVaoThuVien(userID, maAnPham);
		return muc(userID, maAnPham) != null;
	}

	private void themVaoThuVien(int userID, int maAnPham) {
		if (muc(userID, maAnPham) != null)
			return;
		Muc m = new Muc();
		m.userID = userID;
		m.maAnPham = maAnPham;
		m.ngayMua = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		thuVien.add(m);
	}

	private Muc muc(int userID, int maAnPham) {
		for (Muc m : thuVien)
			if (m.userID == userID && m.maAnPham == maAnPham)
				return m;
		return null;
	}

	private int getAccountBalance(int userID) {
		User u = user(userID);
		return u == null ? -1 : u.soDu;
	}

	private boolean updateAccountBalance(int userID, int payAmount) {
		User u = user(userID);
		if (u == null || payAmount < 0 || u.soDu < payAmount)
			return false;
		u.soDu -= payAmount;
		u.daTru += payAmount;
		return true;
	}

	/** t = AES of <result>...<amount/><token/>...</result> with a user's key: credits that user with a card charge
	 * (token = its transaction id, amount = what it charged) that no deposit has used. */
	private boolean userDeposit(String t) {
		byte[] b = Base64.getMimeDecoder().decode(t);
		for (User u : users) {
			Element r;
			try {
				byte[] xml = StandIn.aes(Cipher.DECRYPT_MODE, StandIn.userKey(u.email), b);
				r = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml))
						.getDocumentElement();
			} catch (Exception e) {
				continue; // not this user's key
			}
			int soTien = Integer.parseInt(text(r, "amount"));
			if (!StandIn.dungGiaoDich(text(r, "token"), soTien))
				return false;
			u.soDu += soTien;
			return true;
		}
		return false;
	}

	/* ---------------------------- MEDIA ---------------------------- */

	/** /Upload/11/<maAnPham>/(cover.png | IMG/p<n>.png | THUMB/p<n>.png | ENC/p<n>.png | links.xml | audio.mp3); null = 404. */
	synchronized byte[] media(String path) throws Exception {
		String[] s = path.split("/");
		Element k = s.length > 4 && s[2].equals(catalog.getAttribute("MaLoaiAnPham")) ? ky(Integer.parseInt(s[3])) : null;
		if (k == null)
			return null;
		if (s.length == 5 && s[4].equals("cover.png"))
			return StandIn.png(300, 400, mau(ma(k), 0));
		if (s.length == 5 && s[4].equals("links.xml"))
			return links(k).getBytes(StandardCharsets.UTF_8);
		if (s.length == 5 && s[4].equals("audio.mp3"))
			return new byte[] { 'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0 };
		if (s.length != 6 || !s[5].matches("p\\d+\\.png"))
			return null;
		int n = Integer.parseInt(s[5].substring(1, s[5].length() - 4));
		if (n < 1 || n > so(k, "SoTrang"))
			return null;
		if (s[4].equals("IMG"))
			return StandIn.png(600, 800, mau(ma(k), n));
		if (s[4].equals("THUMB"))
			return StandIn.png(120, 160, mau(ma(k), n));
		if (s[4].equals("ENC") && muc(nguoiDung, ma(k)) != null)
			return StandIn.aes(Cipher.ENCRYPT_MODE, StandIn.userKey(user(nguoiDung).email), StandIn.png(600, 800, mau(ma(k), n)));
		return null;
	}

	/** A colour per issue (red) and page (green, 0 = cover). */
	private static int mau(int maAnPham, int n) {
		return ((maAnPham % 10) * 40 + 20) << 16 | (n * 30 + 20) << 8 | 160;
	}

	private String links(Element k) {
		StringBuilder sb = new StringBuilder("<links>");
		NodeList l = k.getElementsByTagName("link");
		for (int trang = 0; trang < so(k, "SoTrang"); trang++) {
			StringBuilder p = new StringBuilder();
			for (int i = 0; i < l.getLength(); i++) {
				Element a = (Element) l.item(i);
				if (so(a, "page") == trang)
					p.append("\n\t\t<link type=\"" + a.getAttribute("type") + "\" href=\"" + esc(a.getAttribute("href"))
							+ "\" external=\"" + a.getAttribute("external") + "\" x=\"" + a.getAttribute("x") + "\" y=\""
							+ a.getAttribute("y") + "\" width=\"" + a.getAttribute("width") + "\" height=\""
							+ a.getAttribute("height") + "\" thumb=\"\" autoplay=\"0\"/>");
			}
			if (p.length() > 0)
				sb.append("\n\t<page index=\"" + trang + "\">").append(p).append("\n\t</page>");
		}
		return sb.append("\n</links>\n").toString();
	}

	/* ---------------------------- HELPERS ---------------------------- */

	private Element ky(int maAnPham) {
		for (Element k : cacKy)
			if (ma(k) == maAnPham)
				return k;
		return null;
	}

	private static int ma(Element k) {
		return so(k, "MaAnPham");
	}

	private static int so(Element e, String a) {
		String v = e.getAttribute(a);
		return v.equals("") ? 0 : Integer.parseInt(v);
	}

	private static int so(Map<String, String> p, String ten) {
		return Integer.parseInt(p.get(ten).trim());
	}

	private static String text(Element e, String ten) {
		return e.getElementsByTagName(ten).item(0).getTextContent().trim();
	}

	/** One field: <X>v</X>, or <X/> when empty. */
	private static String f(String ten, Object v) {
		String s = esc(String.valueOf(v));
		return s.equals("") ? "<" + ten + "/>" : "<" + ten + ">" + s + "</" + ten + ">";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
