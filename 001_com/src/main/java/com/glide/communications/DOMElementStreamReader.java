/*
 * Reads an XML stream one element at a time, turning the element at the current scanner position
 * into its own DOM Document with a DOMConverter.
 */
package com.glide.communications;

import com.glide.util.DOMConverter;

import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DOMElementStreamReader extends AbstractXMLStreamReader {
	private DOMConverter fDomConverter = new DOMConverter();

	public DOMElementStreamReader(InputStream is) throws Exception {
		super(is);
	}

	public DOMElementStreamReader(StreamReader sr) throws Exception {
		super(sr);
	}

	/**
	 * @return The next element after this one.
	 * Will perform a scanToNextElement if !isStartElement()
	 * @throws Exception
	 */
	public Element nextElement() throws Exception {
		Element recordElement = null;
		// When the reader is already on a start element, no scan happens. If it is not, and
		// scanning finds no element, null is returned.
		if (isStartElement() || scanToNextElement()) {
			Document doc = fDomConverter.buildDocument(fScanner);
			recordElement = doc.getDocumentElement();
		}
		return recordElement;
	}
}
