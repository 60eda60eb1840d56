// Stands in for ksoap2-android's org.ksoap2.SoapEnvelope (not served by any registry).
// Only what the app calls: VER11, bodyIn and setOutputSoapObject.
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

public abstract class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/** The first element of the reply's Body (a SoapFault for a Fault) */
	public Object bodyIn;
	public Object bodyOut;

	/**
	 * The version is ignored here, while ksoap2 stores it and picks the envelope namespaces from
	 * it.
	 */
	public SoapEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The request, as the XML text of a whole envelope */
	public abstract String write();

	/** Reads a reply envelope into bodyIn */
	public abstract void parse(InputStream is) throws IOException,
			XmlPullParserException;
}
