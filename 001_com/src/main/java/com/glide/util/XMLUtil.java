package com.glide.util;

import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Static DOM helpers: parse, serialise and look up elements.
 */
public class XMLUtil {

	private XMLUtil() {
	}

	/**
	 * Parses the text into a namespace-aware document.
	 * 
	 * @return the document, or null when the text is not well-formed XML
	 */
	public static Document parse(String xml) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			Log.warn("Could not parse XML: " + e.getMessage());
			return null;
		}
	}

	/**
	 * @return the document serialised without an XML declaration, or null for a null document
	 */
	public static String toString(Document doc) {
		if (doc == null)
			return null;

		StringWriter writer = new StringWriter();
		transform(doc, new StreamResult(writer), true);
		return writer.toString();
	}

	/**
	 * Writes the document, with its XML declaration, to the stream in UTF-8.
	 */
	public static void writeStream(Document doc, OutputStream os) {
		transform(doc, new StreamResult(os), false);
	}

	/**
	 * @param qualifiedName the tag name as written, prefix included (such as "SOAP-ENV:Body")
	 * @return the first element of that name in document order, or null if there is none
	 */
	public static Element getElementByTagName(Document doc, String qualifiedName) {
		if (doc == null)
			return null;

		NodeList nodes = doc.getElementsByTagName(qualifiedName);
		return nodes.getLength() == 0 ? null : (Element) nodes.item(0);
	}

	private static void transform(Document doc, Result result, boolean omitDeclaration) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, omitDeclaration ? "yes" : "no");
			transformer.transform(new DOMSource(doc), result);
		} catch (Exception e) {
			throw new IllegalStateException("Could not serialise XML document", e);
		}
	}
}
