// Stand-in for the Facebook Android SDK 3.x class com.facebook.Response.
// The app names it only as the parameter type of EasyLoginListener.onSuccess.
package com.facebook;

/**
 * Empty here, unlike the SDK's Response, which holds the Graph object and any error.
 */
public class Response {
}
