package com.glide.util;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;

import org.codehaus.stax2.XMLStreamReader2;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Turns the part of an XML stream under one element into a DOM document.
 */
public class DOMConverter {

	private final DocumentBuilderFactory fFactory = DocumentBuilderFactory.newInstance();

	public DOMConverter() {
		fFactory.setNamespaceAware(true);
	}

	/**
	 * Builds a new Document whose root is a copy of the element the reader is on, with its
	 * attributes, namespace declarations and everything it holds. The reader must be on a
	 * START_ELEMENT; it is left on the matching END_ELEMENT.
	 */
	public Document buildDocument(XMLStreamReader2 reader) throws XMLStreamException, ParserConfigurationException {
		if (!reader.isStartElement())
			throw new IllegalStateException("The reader is not on a start element");

		Document doc = fFactory.newDocumentBuilder().newDocument();
		Node parent = doc;
		int depth = 0;
		for (int event = reader.getEventType();; event = reader.next()) {
			switch (event) {
			case XMLStreamConstants.START_ELEMENT:
				Element element = doc.createElementNS(nilToNull(reader.getNamespaceURI()),
						qualifiedName(reader.getPrefix(), reader.getLocalName()));
				for (int i = 0; i < reader.getNamespaceCount(); i++) {
					String prefix = reader.getNamespacePrefix(i);
					element.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, qualifiedName(
							XMLConstants.XMLNS_ATTRIBUTE, prefix), reader.getNamespaceURI(i));
				}
				for (int i = 0; i < reader.getAttributeCount(); i++) {
					element.setAttributeNS(nilToNull(reader.getAttributeNamespace(i)), qualifiedName(
							reader.getAttributePrefix(i), reader.getAttributeLocalName(i)), reader.getAttributeValue(i));
				}
				parent.appendChild(element);
				parent = element;
				depth++;
				break;
			case XMLStreamConstants.END_ELEMENT:
				parent = parent.getParentNode();
				if (--depth == 0) {
					// the parser may hand one text in several pieces
					doc.normalize();
					return doc;
				}
				break;
			case XMLStreamConstants.CHARACTERS:
			case XMLStreamConstants.SPACE:
				parent.appendChild(doc.createTextNode(reader.getText()));
				break;
			case XMLStreamConstants.CDATA:
				parent.appendChild(doc.createCDATASection(reader.getText()));
				break;
			case XMLStreamConstants.COMMENT:
				parent.appendChild(doc.createComment(reader.getText()));
				break;
			case XMLStreamConstants.PROCESSING_INSTRUCTION:
				parent.appendChild(doc.createProcessingInstruction(reader.getPITarget(), reader.getPIData()));
				break;
			case XMLStreamConstants.END_DOCUMENT:
				throw new XMLStreamException("The document ended inside an element");
			default:
				break;
			}
		}
	}

	private static String qualifiedName(String prefix, String localName) {
		if (StringUtil.nil(prefix))
			return localName;
		if (StringUtil.nil(localName))
			return prefix;
		return prefix + ":" + localName;
	}

	private static String nilToNull(String s) {
		return StringUtil.nil(s) ? null : s;
	}
}
