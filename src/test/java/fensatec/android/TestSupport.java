/*
 * Helpers shared by the Robolectric tests: starting the StandIn servers and resetting static
 * isExist flags, cutting the network, pumping the main looper while app tasks run on other
 * threads, and creating accounts and cards through direct SOAP and HTTP calls. loggedIn must run
 * before LoadingActivity is built for the start to see that user, and next turns the last started
 * Intent into a live activity.
 */
package fensatec.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.EditText;

import brataren.android.mobilereview.R;

import fensatec.android.cache.Cache;
import fensatec.android.database.Database;
import fensatec.android.objects.User;
import fensatec.android.shop.NapTheCaoActivity;
import fensatec.android.shop.OrderActivity;

/** What the tests share: the stand-ins, waiting for the app's tasks, a user and the next screen. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the stand-in servers (once per JVM); a fresh start of the app: no screen of an earlier test is alive. */
	public static void startStandIns() {
		standin.StandIn.start();
		// These flags are static and outlive a test, so every test resets them here.
		OrderActivity.isExist = false;
		MyListActivity.isExist = false;
	}

	/** No network from now on in this test. */
	public static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Runs the main looper until the condition holds (the app's AsyncTasks work on real threads). */
	public static boolean waitFor(BooleanSupplier c) {
		// At most 400 rounds of draining the main looper and then sleeping 25 ms, about 10 seconds
		// plus looper time. The condition is checked after each drain, so one that already holds
		// returns after a single pass. An interrupt returns false at once.
		for (int i = 0; i < 400; i++) {
			ShadowLooper.idleMainLooper();
			if (c.getAsBoolean())
				return true;
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	/** Lets the app's tasks run for a while. */
	public static void idle(int ms) {
		long end = System.currentTimeMillis() + ms;
		// Reuses waitFor's loop with a deadline so the looper keeps draining; since waitFor stops
		// after about 10 seconds, longer waits are cut short.
		waitFor(() -> System.currentTimeMillis() >= end);
	}

	public static String newEmail() {
		// nanoTime makes every address distinct within the run, so each test registers a fresh
		// account.
		return "u" + System.nanoTime() + "@example.org";
	}

	/** A test's own call to the stand-in's control path, e.g. "/_test/orderPaid?id=3". */
	public static String control(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1" + path).openConnection();
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The \A delimiter makes one token of the whole body, and an empty body gives an empty
			// string.
			return s.useDelimiter("\\A").hasNext() ? s.next() : "";
		}
	}

	/** The PIN of the test cards. */
	private static final String PIN = "123456789012";

	/** A new card of that value registered with the card API stand-in (the test's own call); its serial. */
	public static String card(int value) throws Exception {
		String serial = "S" + System.nanoTime();
		control("/_test/card?serial=" + serial + "&pin=" + PIN + "&value=" + value);
		return serial;
	}

	/** Tops up with the card of that serial on the top-up screen, as the user types it. */
	public static void napThe(NapTheCaoActivity nap, String serial) {
		((EditText) nap.findViewById(R.id.txtMaTheCao)).setText(PIN);
		((EditText) nap.findViewById(R.id.txtSerialTheCao)).setText(serial.toLowerCase());
		// The serial is typed in lower case, while card creates it with an upper-case S.
		nap.findViewById(R.id.btnNap).performClick();
	}

	/** Calls the service directly, as a second device would. */
	public static String soap(String method, Object... nameValue) throws Exception {
		SoapObject request = new SoapObject("http://tempuri.org/", method);
		// Arguments alternate name and value, for example "UserID", 5, "NewsID", 1101. An odd
		// count throws when reading past the last name.
		for (int i = 0; i < nameValue.length; i += 2)
			request.addProperty((String) nameValue[i], nameValue[i + 1]);
		request.addProperty("SystemID", Cache.systemID);
		request.addProperty("SPassword", Cache.sPassword);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// dotNet marks the envelope for a .NET service; the SOAPAction is the tempuri namespace
		// plus the method name, and the result is the response's string form.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		new HttpTransportSE(Cache.URL, 30000).call("http://tempuri.org/" + method, envelope);
		return envelope.getResponse().toString();
	}

	/** Registers an account with the service, as from another device; its user id. */
	public static int registered(String email, String password) throws Exception {
		soap("DangKy_A", "Email", email, "Password", password, "FullName", "Test", "Phone", "0900000000",
				"RegisterOS", Cache.OPERATING_SYSTEM, "RegisterIP", "");
		// The login check's answer is parsed as the new user id, so an answer that is not a number
		// fails the test with NumberFormatException.
		return Integer.parseInt(soap("KiemTraDangNhap", "Email", email, "Password", password));
	}

	/** Registers an account with the service and leaves the app logged in as it, the way a login stores it. */
	public static int loggedIn(String email, String password) throws Exception {
		int userID = registered(email, password);
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferences.Editor e = app.getSharedPreferences("MyFileRef", Context.MODE_PRIVATE).edit();
		// commit writes synchronously, so the flags are in place before any activity reads them;
		// userKey comes from Cache.setUserKey of the email.
		e.putBoolean("isLogin", true).putInt("userID", userID).putString("userKey", Cache.setUserKey(email)).commit();
		User u = new User();
		u.setUserID(userID);
		u.setEmail(email);
		u.setPassword(password);
		u.setIsLogin(1);
		u.setIsEndLogin(1);
		Database db = Database.getInstance(app);
		db.insertUser(u);
		// All users are cleared of isEndLogin before this one is set, so after several loggedIn
		// calls only the latest user is marked, which AESCryptTest depends on when it switches
		// users.
		db.setAllUserIsEndLogin(0);
		db.setUserIsEndLogin(userID, 1);
		return userID;
	}

	/** Opens the screen that from has just started, checking it is the expected one. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		// getNextStartedActivity consumes the Intent, so asking twice for one start fails; the
		// Intent is passed to the new activity so it sees the extras.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}
}
