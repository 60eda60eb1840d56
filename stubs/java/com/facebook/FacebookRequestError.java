// Stand-in for the Facebook Android SDK 3.x class com.facebook.FacebookRequestError.
// The app names it only as the parameter type of EasyLoginListener.onError.
package com.facebook;

/**
 * Empty here, unlike the SDK class, which carries the error code and message.
 */
public class FacebookRequestError {
}
