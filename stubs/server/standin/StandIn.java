// Stands in for the servers the app talks to: HTTP on 127.0.0.1:80 for every host of stubs/hosts (the mobile
// web service MobileService.asmx, the media files under /Upload/, the test control calls under /_test/: a test can
// make one SOAP method or media path fail once, /_test/fail?what=) and
// HTTPS on 127.0.0.1:443 for the NganLuong card API (nganluong.vn/mobile_card_api.php, SOAP CardCharge): it charges
// only the cards a test registered (/_test/card), each once, and keeps its charges for the deposits of the service.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandIn {

	private static MobileService ws;
	/** Cards a test registered, "SERIAL|PIN" -> value; a card leaves once charged */
	private static final Map<String, Integer> cacThe = new HashMap<String, Integer>();
	/** Charges the card API made, transaction id -> amount; a charge leaves once deposited */
	private static final Map<String, Integer> giaoDich = new HashMap<String, Integer>();
	private static int maGiaoDich = 100000;
	/** The SOAP method or media path a test made fail once (/_test/fail?what=) */
	private static String hong;

	/** Starts both servers once per JVM (classes may be loaded by more than one class loader). */
	public static void start() {
		synchronized (System.getProperties()) {
			if (System.getProperty("standin.running") != null)
				return;
			try {
				char[] pass = "changeit".toCharArray();
				KeyStore ks = KeyStore.getInstance(new File("target/https.jks"), pass);
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(ks, pass);
				SSLContext ssl = SSLContext.getInstance("TLS");
				ssl.init(kmf.getKeyManagers(), null, null);

				ws = new MobileService(StandIn.class.getResourceAsStream("catalog.xml"));
				HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
				http.createContext("/", StandIn::http);
				http.setExecutor(Executors.newCachedThreadPool(StandIn::daemon));
				http.start();
				HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
				https.setHttpsConfigurator(new HttpsConfigurator(ssl));
				https.createContext("/", StandIn::https);
				https.setExecutor(Executors.newCachedThreadPool(StandIn::daemon));
				https.start();
				System.setProperty("standin.running", "true");
			} catch (Exception e) {
				throw new RuntimeException("stand-in servers did not start", e);
			}
		}
	}

	private static Thread daemon(Runnable r) {
		Thread t = new Thread(r, "standin");
		t.setDaemon(true);
		return t;
	}

	private static void http(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String query = ex.getRequestURI().getQuery();
			if (path.endsWith("/MobileService.asmx")) {
				byte[] body = ex.getRequestBody().readAllBytes();
				if (hong(MobileService.phuongThuc(body).getLocalName())) {
					gui(ex, 503, "text/plain", "unavailable".getBytes());
					return;
				}
				String kq;
				int code = 200;
				try {
					kq = ws.goi(body);
				} catch (Exception e) {
					kq = MobileService.fault(e.toString());
					code = 500;
				}
				gui(ex, code, "text/xml; charset=utf-8", kq.getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/_test/orderPaid")) {
				boolean ok = ws.thanhToan(Integer.parseInt(thamSo(query, "id")));
				gui(ex, ok ? 200 : 404, "text/plain", (ok ? "ok" : "no such order").getBytes());
			} else if (path.equals("/_test/card")) {
				synchronized (StandIn.class) {
					cacThe.put(thamSo(query, "serial").toUpperCase() + "|" + thamSo(query, "pin"), Integer.parseInt(thamSo(query, "value")));
				}
				gui(ex, 200, "text/plain", "ok".getBytes());
			} else if (path.equals("/_test/fail")) {
				synchronized (StandIn.class) {
					hong = thamSo(query, "what");
				}
				gui(ex, 200, "text/plain", "ok".getBytes());
			} else {
				byte[] b = path.startsWith("/Upload/") && !hong(path) ? ws.media(path) : null;
				if (b == null)
					gui(ex, 404, "text/plain", "not found".getBytes());
				else
					gui(ex, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".xml") ? "text/xml; charset=utf-8"
							: "application/octet-stream", b);
			}
		} catch (Exception e) {
			e.printStackTrace();
			gui(ex, 500, "text/plain", e.toString().getBytes());
		}
	}

	/** NganLuong CardCharge (params "pin|type|ref|...|serial"): a registered card is charged once, for its value;
	 * "05" (card wrong or used) for any other. */
	private static void https(HttpExchange ex) throws IOException {
		try {
			if (!ex.getRequestURI().getPath().equals("/mobile_card_api.php")) {
				gui(ex, 404, "text/plain", "not found".getBytes());
				return;
			}
			Map<String, String> p = MobileService.thamSo(MobileService.phuongThuc(ex.getRequestBody().readAllBytes()));
			String[] the = p.get("params").split("\\|", -1);
			String kq = "05";
			synchronized (StandIn.class) {
				Integer giaTri = the.length == 8 ? cacThe.remove(the[7].toUpperCase() + "|" + the[0]) : null;
				if (giaTri != null) {
					giaoDich.put("" + (++maGiaoDich), giaTri);
					kq = "00|" + p.get("merchant_id") + "|" + maGiaoDich + "|" + giaTri;
				}
			}
			String s = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
					+ "<soap:Body><CardChargeResponse xmlns=\"NS\"><result>" + kq + "</result></CardChargeResponse></soap:Body></soap:Envelope>";
			gui(ex, 200, "text/xml; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			gui(ex, 500, "text/plain", e.toString().getBytes());
		}
	}

	/** True once for what a test made fail */
	private static synchronized boolean hong(String what) {
		if (!what.equals(hong))
			return false;
		hong = null;
		return true;
	}

	/** Uses a charge for a deposit: true when the card API made it for that amount and no deposit used it. */
	static synchronized boolean dungGiaoDich(String id, int soTien) {
		Integer v = giaoDich.get(id);
		if (v == null || v != soTien)
			return false;
		giaoDich.remove(id);
		return true;
	}

	private static String thamSo(String query, String ten) {
		if (query != null)
			for (String s : query.split("&"))
				if (s.startsWith(ten + "="))
					return s.substring(ten.length() + 1);
		return "";
	}

	private static void gui(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		// no kept-alive connections: a POST on one the server has dropped fails with "Connection reset"
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(code, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	/** User key as the app makes it (Cache.setUserKey): MD5 hex of the e-mail, first 16 characters. */
	static String userKey(String email) throws Exception {
		MessageDigest m = MessageDigest.getInstance("MD5");
		return new BigInteger(1, m.digest(email.getBytes(StandardCharsets.UTF_8))).toString(16).substring(0, 16);
	}

	/** AES/CBC/PKCS5Padding, IV "1234567890123456", key = the user key (mode Cipher.ENCRYPT_MODE or DECRYPT_MODE). */
	static byte[] aes(int mode, String key, byte[] data) throws Exception {
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
				new IvParameterSpec("1234567890123456".getBytes(StandardCharsets.UTF_8)));
		return c.doFinal(data);
	}

	/** A solid-colour RGB PNG. */
	static byte[] png(int w, int h, int rgb) throws IOException {
		byte[] row = new byte[1 + w * 3];
		for (int x = 0; x < w; x++) {
			row[1 + x * 3] = (byte) (rgb >> 16);
			row[2 + x * 3] = (byte) (rgb >> 8);
			row[3 + x * 3] = (byte) rgb;
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		DeflaterOutputStream d = new DeflaterOutputStream(z);
		for (int y = 0; y < h; y++)
			d.write(row);
		d.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 137, 80, 78, 71, 13, 10, 26, 10 });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}
}
