/*
 * An Application subclass that also acts as a process-wide store. onCreate publishes the instance
 * through a static field. Static fields hold data that screens share: page, table-of-contents,
 * article and library lists, display and sort choices, the user key and the agreement flag. Static
 * helpers build a blink animation, map screen dimensions to a rotation constant, derive a user key
 * from a user name and look up a local IP address. getInstance returns null until the framework
 * has called onCreate.
 */
package fensatec.android.cache;

import android.app.Application;
import android.view.Surface;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import fensatec.android.MyListAdapter;
import fensatec.android.objects.AnPhamBrataRen;
import fensatec.android.objects.Articles;
import fensatec.android.objects.Link;
import fensatec.android.objects.Page;
import fensatec.android.objects.TOC;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

public class Cache extends Application {

	/**
	 * Set only in onCreate, so it is null before the Application exists.
	 */
	public static Cache cache;
	public static int timeout = 10000;
	public static int timeoutQuangCao = 5000;
	
	private static byte[] iv = null;
	
	// Link website
	public static HashMap<Integer, ArrayList<Link>> listLinks = new HashMap<Integer, 
			ArrayList<Link>>();
	
	public static MyListAdapter.ViewHolder activeHolder;
	//theo doi viewholder danh cho GetInforAsynTask
	public static MyListAdapter.ViewHolder getThongTinHolder;
	
	private static ArrayList<Page> arrayPage = new ArrayList<Page>();
	private static ArrayList<TOC> listToc = new ArrayList<TOC>();
	private static ArrayList<Articles> listArticles = new ArrayList<Articles>();
	
	private static ArrayList<AnPhamBrataRen> arrayLibrary = new ArrayList<AnPhamBrataRen>();
	
	// tùy chọn hiển thị
	public static int choiceHienThi = 0;
	public static final int VIEW_FULL = 1;
	public static final int PREVIEW = 2;
	public static final int	VIEW_DETAIL = 3;
	
	//tùy chọn sắp xếp
	public static int choiceSapXep = 1;
	
	public static int choiceLibrary = 0;
	
	/**
	 * hủy tải xuống khi dừng tải
	 */
	private static int vitri = 0;
	public static boolean isDownload = false;
	
	/**
	 * Mã số người dùng
	 */
	public static String userKey = "vsoft_vsoft_vsof";
	
	/**
	 * kiểm tra người dùng đồng ý gửi hay ko đồng ý
	 */
	private static int isDongY = 0;
	
	
	
	// các biến thiết lập cho layout trên máy 7''
	/** 1 may 7'' nho hon*/
	public static final int SMALLER_7_INCH = 0;
	/** 1 may co kick thuoc 7''*/
	public static final int EQUAN_7_INCH = 1;
	/** 1 may 7'' lon hon*/
	public static final int BIGGER_7_INCH = 2;
	
	/** kich thuoc man hinh cua 1 he may 7''*/
	public static final int SEVEN_INCH_VER = 600;
	
	public static float tyle = 1f;
	
	/** Install And Run Again */
	public static final String IS_SHOW_PAGER_EXIST = "isShowPagerExist";
	/** Check Time to Updating Libarary */
	public static final String LIBRARY_DOWNLOADING = "LibraryDownloading";
	/** Check Time to Updating Explore */
	public static final String BACKGROUND_DOWNLOADING = "BackgroundDownloading";
	/** Load Explore from DB */
	public static final String IS_EXPLORE_EXIST = "isExploreExist";
	/** Load Library from DB */
	public static final String IS_LIBRARY_EXIST = "isLibraryExist";
	/** name of file save data/time when download library/explore, is install and run again app */
	public static final String SHARED_REFERENCES_FILE = "MyFileRef";
	
	
	public static final int THANH_TOAN_QUA_NGANLUONG = 4;
	public static final int THANH_TOAN_QUA_VISAPBAO = 8;
	public static final int THANH_TOAN_QUA_SMS = 5;
	public static final int THANH_TOAN_QUA_PAYPAL = 7;
	public static boolean isChina = false;
	public static String URL = "http://ws.epaper-service.example/NewMobileWS/MobileService.asmx"; 
	public static int systemID = 1;
	public static String smsOrder="";
	public static String sPassword = "YOUR_SERVICE_PASSWORD";
	public static final String TWITTER = "Twitter";
	public static final String GOOGLE_PLUS = "Google Plus";
	public static final String FACEBOOK = "Facebook";
	public static final int OPERATING_SYSTEM = 3;
	public static final int MALOAIANPHAM = 11;
	public static final String TENLOAIANPHAM = "Mobile Review";
	/** Permission of the app's own broadcasts that pay or log in (a signature permission of the manifest) */
	public static final String BROADCAST_PERMISSION = "brataren.android.mobilereview.permission.BROADCAST";
	
	public static Cache getInstance() {
		return cache;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Publishing the instance here is what makes getInstance non-null for the rest of the
		// process.
		cache = this;
	}
	
	/**
	 * Fades from opaque to transparent over 300 ms, then repeats 3 times in reverse. It runs
	 * out-in-out-in for 1200 ms, ends opaque, and each call builds a new instance.
	 */
	public static AlphaAnimation getGlow() {

		AlphaAnimation blinkanimation = new AlphaAnimation(1, 0);
		blinkanimation.setDuration(300);
		blinkanimation.setInterpolator(new LinearInterpolator());
		blinkanimation.setRepeatCount(3);
		blinkanimation.setRepeatMode(Animation.REVERSE);

		return blinkanimation;
	}
	
	/**
	 * Rebuilds iv from the UTF-8 bytes of a fixed 16-character literal on every call. If the
	 * encoding failed, the previous iv would be returned, which is null on the first call.
	 */
	public static byte[] getIv() {
		try {
			iv = "1234567890123456".getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return iv;
	}
	
	/**
	 * 1280x800 gives ROTATION_90. Portrait and square screens both give ROTATION_0, because the
	 * else-if assigns the value that is already set.
	 */
	public static int changeOrientation(int widthScreen, int heightScreen) {
		
		int orientation = Surface.ROTATION_0;
		if(widthScreen > heightScreen) {
			// LAND
			orientation = Surface.ROTATION_90;
		} else if(widthScreen < heightScreen) {
			// PORTRAIT
			orientation = Surface.ROTATION_0;
		}
		return orientation;
	}

	public static ArrayList<Page> getArrayPage() {
		return arrayPage;
	}

	/**
	 * Stores the caller's list itself, so later changes the caller makes show through
	 * getArrayPage.
	 */
	public static void setArrayPage(ArrayList<Page> arrayPage) {
		Cache.arrayPage = arrayPage;
	}

	public static int getVitri() {
		return vitri;
	}

	public static void setVitri(int vitri) {
		Cache.vitri = vitri;
	}

	public static ArrayList<TOC> getListToc() {
		return listToc;
	}

	public static void setListToc(ArrayList<TOC> listToc) {
		Cache.listToc = listToc;
	}
	
	public static ArrayList<Articles> getListArticles() {
		return listArticles;
	}

	public static void setListArticles(ArrayList<Articles> listArticles) {
		Cache.listArticles = listArticles;
	}
	
	public static ArrayList<AnPhamBrataRen> getArrayLibrary() {
		return arrayLibrary;
	}
	public static void setArrayLibrary(ArrayList<AnPhamBrataRen> arrayLibrary) {
		Cache.arrayLibrary = arrayLibrary;
	}
	
	public static int getIsDongY() {
		return isDongY;
	}

	public static void setIsDongY(int isDongY) {
		Cache.isDongY = isDongY;
	}
	
	/**
	 * Stores and returns the new key. The default name keeps the default key. Any other name gets
	 * the first 16 characters of its MD5 digest written as an unsigned hex number, which drops
	 * leading zeros. If MD5 is unavailable, the previous key stays.
	 */
	public static String setUserKey(String userName){
		
		if(userName.equals("vsoft_vsoft_vsof")){
			
			userKey = "vsoft_vsoft_vsof";
			
		} else {
			
	        MessageDigest m;
			try {
				m = MessageDigest.getInstance("MD5");
				m.reset();
		        m.update(userName.getBytes());
		        byte[] digest = m.digest();
		        BigInteger bigInt = new BigInteger(1,digest);
		        userKey = bigInt.toString(16).substring(0, 16);
				
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
        
        return userKey;
	}
	
	// Lấy IP cục bộ của máy
	public static String getLocalIpAddress() { 
	     // Returns the first non-loopback address in interface enumeration order, which may be
	     // IPv4 or IPv6. When there is none, or enumeration fails, it returns the four-letter
	     // string "null", not a null reference.
	     try { 
	          for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
	               en.hasMoreElements();) { 
	               NetworkInterface intf = en.nextElement(); 
	               for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();    
	            		   enumIpAddr.hasMoreElements();) { 
	                    InetAddress inetAddress = enumIpAddr.nextElement(); 
	                    if (!inetAddress.isLoopbackAddress())
	                    	return inetAddress.getHostAddress(); 
	               }
	          }
	     } catch (SocketException ex ) {
	    	 ex.printStackTrace(); 
	     }
	 	
	  	return "null"; 
	}
}
