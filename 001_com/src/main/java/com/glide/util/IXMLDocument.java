/*
 * Contract for a stateful DOM wrapper: newDocument, setDocument, parse or load fill it, setCurrent
 * and getCurrentElement track a current element, and tag, XPath and text lookups plus string or
 * file output read it back.
 */
package com.glide.util;

import java.io.File;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public interface IXMLDocument {

	Element createElement(String pName, String pValue);

	Element createCDATAElement(String pName, String pValue);

	void newDocument(String pName);

	void setDocument(String pXML);

	Element createElement(String pName);

	Comment createComment(String pText);

	void setCurrent(Element pElement);

	Element getCurrentElement();

	void pop();

	Document getDocument();

	Element getDocumentElement();

	Element getElementByTagName(String pTagName);

	String getElementValueByTagName(String pTagName);

	String getChildTextByTagName(Element pElement, String pTagName);

	String toIndentedString();

	/**
	 * Redeclaring toString adds no obligation, since every class inherits one from Object.
	 */
	String toString();

	void setAttribute(String pName, String pValue);

	void setText(Element pElement, String pText);

	boolean parse(String xmlText);

	void load(File file);

	void writeFile(String fileName);

	boolean isValid();

	Node selectSingleNode(String pXPath);

	Node selectSingleNode(Node pNode, String pXPath);

	String selectSingleNodeText(String pXPath);

	void setNamespaceAware(boolean namespaceAware);

	boolean isNamespaceAware();

	Node selectFirstNode(String pXPath);

	/**
	 * Takes a node instead of a path, unlike selectFirstNode.
	 */
	Node selectNextNode(Node pNode);

}
