// Stands in for ksoap2-android's org.ksoap2.serialization.SoapObject: a request, or an element of a
// reply with child elements (named "anyType", the type ksoap2 gives an element without xsi:type).
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {
	String namespace;
	String name;
	ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/**
	 * Sets no type on the new PropertyInfo, unlike ksoap2, which takes the type from the value's
	 * class (OBJECT_CLASS for a null value).
	 */
	public SoapObject addProperty(String name, Object value) {
		PropertyInfo p = new PropertyInfo();
		p.setName(name);
		p.setValue(value);
		return addProperty(p);
	}

	public SoapObject addProperty(PropertyInfo p) {
		properties.add(p);
		return this;
	}

	public Object getProperty(int index) {
		return properties.get(index).getValue();
	}

	public Object getProperty(String name) {
		for (PropertyInfo p : properties) {
			if (p.getName().equals(name)) {
				return p.getValue();
			}
		}
		throw new RuntimeException("illegal property: " + name);
	}

	public int getPropertyCount() {
		return properties.size();
	}

	public String getPropertyAsString(int index) {
		return getProperty(index).toString();
	}

	public String toString() {
		StringBuilder sb = new StringBuilder(name + "{");
		for (PropertyInfo p : properties) {
			sb.append(p.getName()).append("=").append(p.getValue()).append("; ");
		}
		return sb.append("}").toString();
	}
}
