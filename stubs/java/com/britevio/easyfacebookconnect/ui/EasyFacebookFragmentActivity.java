// Stand-in for com.britevio.easyfacebookconnect.ui.EasyFacebookFragmentActivity (a fork of
// EasyFacebookConnect over the Facebook SDK 3.x), the base class of LoginActivity.
// It signs nobody in: connect() reports a failed login unless a test has set an identity
// with setTestIdentity(id, email, name); then it reports success with those values.
package com.britevio.easyfacebookconnect.ui;

import android.support.v4.app.FragmentActivity;

import com.britevio.easyfacebookconnect.EasyLoginListener;
import com.facebook.Response;

public class EasyFacebookFragmentActivity extends FragmentActivity {
	private static String testId, testEmail, testName;

	private boolean connected = false;
	private String userId, userEmail, userName;

	/** Only for tests: the Facebook identity the next connect() signs in (null: none). */
	public static void setTestIdentity(String id, String email, String name) {
		testId = id;
		testEmail = email;
		testName = name;
	}

	public boolean isConnected() {
		return connected;
	}

	public void connect(EasyLoginListener listener) {
		listener.onStart();
		if (testId == null) {
			listener.onClosedLoginFailed(null, null, null);
		} else {
			userId = testId;
			userEmail = testEmail;
			userName = testName;
			connected = true;
			listener.onSuccess(new Response());
		}
		listener.onFinish();
	}

	public String getUserEmail() {
		return userEmail;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserId_2() {
		return userId;
	}
}
