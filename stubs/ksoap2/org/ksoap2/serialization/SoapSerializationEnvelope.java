/*
 * Stand-in for the ksoap2 library's SoapSerializationEnvelope, which no registry here serves:
 * writes bodyOut as a SOAP 1.1 envelope and reads an answer's body back into SoapObjects and
 * SoapPrimitives, through the JDK's DOM.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope {

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyOut;
	public Object bodyIn;

	public void setOutputSoapObject(SoapObject soapObject) {
		bodyOut = soapObject;
	}

	/** The answer's first property (its return value); null when it has none. */
	public Object getResponse() {
		// A SOAP fault comes back here as a plain SoapObject, unlike ksoap2, which reads a Fault
		// into a SoapFault and throws it from getResponse.
		SoapObject in = (SoapObject) bodyIn;
		return in.getPropertyCount() > 0 ? in.getProperty(0) : null;
	}

	public void write(OutputStream out) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document doc = factory.newDocumentBuilder().newDocument();
			Element envelope = doc.createElementNS(ENV, "soap:Envelope");
			doc.appendChild(envelope);
			Element body = doc.createElementNS(ENV, "soap:Body");
			envelope.appendChild(body);
			SoapObject request = (SoapObject) bodyOut;
			body.appendChild(element(doc, request.getNamespace(), request.getName(), request));
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static Element element(Document doc, String namespace, String name, Object value) {
		Element e = namespace == null ? doc.createElement(name) : doc.createElementNS(namespace, "n:" + name);
		if (value instanceof SoapObject) {
			SoapObject so = (SoapObject) value;
			for (int i = 0; i < so.getPropertyCount(); i++) {
				e.appendChild(element(doc, null, so.names.get(i), so.getProperty(i)));
			}
		} else if (value != null) {
			e.setTextContent(String.valueOf(value));
		}
		return e;
	}

	public void parse(InputStream in) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
			// The first child element is taken as the body, so an answer with a soap:Header ahead
			// of its Body reads the header instead, unlike ksoap2, which parses headers apart into
			// headerIn.
			Element body = firstElement(envelope);
			bodyIn = object(firstElement(body));
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static Element firstElement(Node node) {
		for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c instanceof Element) {
				return (Element) c;
			}
		}
		return null;
	}

	private static Object read(Element e) {
		if (firstElement(e) == null) {
			return new SoapPrimitive(e.getNamespaceURI(), e.getLocalName(), e.getTextContent());
		}
		return object(e);
	}

	/** The element as a SoapObject whose properties are its child elements (an answer's body, even an empty one). */
	private static SoapObject object(Element e) {
		SoapObject so = new SoapObject(e.getNamespaceURI(), e.getLocalName());
		for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c instanceof Element) {
				so.addProperty(c.getLocalName(), read((Element) c));
			}
		}
		return so;
	}
}
