// Stand-in for the Facebook Android SDK 3.x type com.facebook.SessionState.
// The app names it only as a parameter type of EasyLoginListener callbacks.
package com.facebook;

/**
 * A plain class here, while in the SDK SessionState is an enum of session states.
 */
public class SessionState {
}
