// Stands in for ksoap2-android's org.ksoap2.serialization.MarshalBase64: lets an envelope send byte[]
// values as base64Binary.
package org.ksoap2.serialization;

public class MarshalBase64 {
	/**
	 * Only sets a flag here, while ksoap2 adds a base64Binary mapping to the envelope.
	 */
	public void register(SoapSerializationEnvelope envelope) {
		envelope.base64 = true;
	}
}
