// Stand-in for com.britevio.easyfacebookconnect.EasyLoginListener (a fork of EasyFacebookConnect):
// the login callbacks LoginActivity overrides, all no-ops here.
package com.britevio.easyfacebookconnect;

import com.facebook.FacebookRequestError;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;

public class EasyLoginListener {

	public void onStart() {
	}

	public void onCreated(Session session, SessionState state, Exception exception) {
	}

	public void onClosedLoginFailed(Session session, SessionState state, Exception exception) {
	}

	public void onClosed(Session session, SessionState state, Exception exception) {
	}

	public void onSuccess(Response response) {
	}

	public void onError(FacebookRequestError error) {
	}

	public void onFinish() {
	}
}
