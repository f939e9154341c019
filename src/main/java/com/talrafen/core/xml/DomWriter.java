package com.talrafen.core.xml;

import java.io.IOException;
import java.io.Writer;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Writes DOM nodes as XML text, through the JDK's transformer.
 */
public class DomWriter {

	private final Writer out;
	private final String encoding;
	private final boolean declaration;

	/**
	 * @param out where the XML goes
	 * @param encoding the encoding that the declaration names
	 * @param declaration whether a document starts with the XML declaration
	 */
	public DomWriter(Writer out, String encoding, boolean declaration) {
		this.out = out;
		this.encoding = encoding;
		this.declaration = declaration;
	}

	public void print(Node node) throws IOException {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, declaration && node instanceof Document ? "no" : "yes");
			transformer.transform(new DOMSource(node), new StreamResult(out));
		} catch (TransformerException e) {
			throw new IOException(e);
		}
	}
}
