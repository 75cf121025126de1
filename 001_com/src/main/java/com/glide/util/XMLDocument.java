package com.glide.util;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

/**
 * A DOM document that starts with an empty root element of the given name.
 */
public class XMLDocument {

	private Document fDocument;

	/**
	 * Creates a document holding only an empty root element named rootTagName. The constructor
	 * does not call {@link #initDefaults()}.
	 */
	public XMLDocument(String rootTagName) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			fDocument = factory.newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
		fDocument.appendChild(fDocument.createElement(rootTagName));
	}

	/**
	 * Fills the document with its default content; subclasses override it, and this one does
	 * nothing.
	 */
	public void initDefaults() {
	}

	/**
	 * Replaces the document with the parsed XML text (null if the text is not well-formed).
	 */
	public void setDocument(String xml) {
		fDocument = XMLUtil.parse(xml);
	}

	public Document getDocument() {
		return fDocument;
	}

	/**
	 * @return the document serialised, or null when there is none
	 */
	@Override
	public String toString() {
		return XMLUtil.toString(fDocument);
	}
}
