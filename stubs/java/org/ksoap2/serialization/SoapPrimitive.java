// Stands in for ksoap2-android's org.ksoap2.serialization.SoapPrimitive: a text-only element of a reply.
package org.ksoap2.serialization;

public class SoapPrimitive {
	private String value;

	/**
	 * Namespace and name are dropped here, while ksoap2 keeps them for getNamespace and getName.
	 */
	public SoapPrimitive(String namespace, String name, String value) {
		this.value = value;
	}

	public String toString() {
		return value;
	}
}
