// Stands in for ksoap2-android's org.ksoap2.SoapFault: a SOAP Fault in a reply.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
	/**
	 * Only a message here, while ksoap2's SoapFault has faultcode, faultstring and detail fields.
	 */
	public SoapFault(String faultstring) {
		super(faultstring);
	}
}
