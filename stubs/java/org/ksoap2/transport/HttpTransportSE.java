// Stands in for ksoap2-android's org.ksoap2.transport.HttpTransportSE: POSTs the envelope to the
// service with HttpURLConnection and reads the reply back into it.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
	private String url;
	private int timeout;
	/**
	 * Never read here, while in ksoap2 debug keeps the request and reply text in requestDump and
	 * responseDump.
	 */
	public boolean debug;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope)
			throws IOException, XmlPullParserException {
		byte[] request = envelope.write().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("SOAPAction", soapAction);
		conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		conn.setFixedLengthStreamingMode(request.length);
		try {
			OutputStream os = conn.getOutputStream();
			os.write(request);
			os.close();
			int status = conn.getResponseCode();
			// A SOAP Fault comes with status 500
			InputStream is = status == 500 ? conn.getErrorStream() : conn
					.getInputStream();
			if (is == null) {
				throw new IOException("HTTP " + status);
			}
			try {
				envelope.parse(is);
			} finally {
				is.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
