// Stands in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope: writes the
// SoapObject request as SOAP 1.1 (always in the .NET style, children in the method's namespace)
// and reads the reply with the JDK's DOM.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.xmlpull.v1.XmlPullParserException;

import android.util.Base64;

public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;
	/** Set by MarshalBase64.register */
	boolean base64;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** The Result inside the ...Response element: null if empty, a Vector if several */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		SoapObject o = (SoapObject) bodyIn;
		if (o == null || o.getPropertyCount() == 0) {
			return null;
		}
		if (o.getPropertyCount() == 1) {
			return o.getProperty(0);
		}
		Vector<Object> v = new Vector<Object>();
		for (int i = 0; i < o.getPropertyCount(); i++) {
			v.add(o.getProperty(i));
		}
		return v;
	}

	public String write() {
		SoapObject o = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder();
		sb.append("<v:Envelope xmlns:i=\"" + XSI
				+ "\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\""
				+ " xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\""
				+ " xmlns:v=\"" + ENV + "\"><v:Header /><v:Body>");
		sb.append("<" + o.name + " xmlns=\"" + escape(o.namespace)
				+ "\" id=\"o0\" c:root=\"1\">");
		for (PropertyInfo p : o.properties) {
			Object value = p.getValue();
			sb.append("<" + p.getName());
			if (value == null) {
				sb.append(" i:nil=\"true\" />");
				continue;
			}
			String text;
			if (value instanceof byte[]) {
				if (!base64) {
					throw new RuntimeException("Cannot serialize: " + value);
				}
				sb.append(" i:type=\"d:base64Binary\">");
				text = Base64.encodeToString((byte[]) value, Base64.NO_WRAP);
			} else if (value instanceof Integer) {
				sb.append(" i:type=\"d:int\">");
				text = value.toString();
			} else {
				// Boolean, Long and any other value go out as d:string here, while ksoap2 types
				// Boolean and Long as d:boolean and d:long.
				sb.append(" i:type=\"d:string\">");
				text = escape(value.toString());
			}
			sb.append(text + "</" + p.getName() + ">");
		}
		sb.append("</" + o.name + "></v:Body></v:Envelope>");
		return sb.toString();
	}

	/**
	 * The Header is skipped here, while ksoap2 reads its elements into headerIn.
	 */
	public void parse(InputStream is) throws IOException,
			XmlPullParserException {
		Element body;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			body = (Element) f.newDocumentBuilder().parse(is)
					.getElementsByTagNameNS(ENV, "Body").item(0);
		} catch (Exception e) {
			throw new XmlPullParserException(e.toString());
		}
		Element e = body == null ? null : firstElement(body);
		if (e == null) {
			throw new XmlPullParserException("no SOAP Body");
		}
		if (ENV.equals(e.getNamespaceURI()) && "Fault".equals(e.getLocalName())) {
			// Only faultstring is read here, while ksoap2 also fills faultcode, faultactor and
			// detail.
			bodyIn = new SoapFault(text(e, "faultstring"));
		} else {
			bodyIn = read(e);
		}
	}

	/** An element: null if nil, SoapPrimitive if it holds only text, SoapObject otherwise */
	private static Object read(Element e) {
		if ("true".equals(e.getAttributeNS(XSI, "nil"))) {
			return null;
		}
		SoapObject o = new SoapObject(e.getNamespaceURI(), "anyType");
		String text = "";
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				o.addProperty(n.getLocalName(), read((Element) n));
			} else if (n instanceof Text) {
				text += n.getNodeValue();
			}
		}
		if (o.getPropertyCount() == 0 && text.length() > 0) {
			return new SoapPrimitive(e.getNamespaceURI(), e.getLocalName(), text);
		}
		return o;
	}

	private static Element firstElement(Element e) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String text(Element e, String name) {
		Node n = e.getElementsByTagNameNS("*", name).item(0);
		return n == null ? null : n.getTextContent();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}
}
