/*
 * Holds XML Schema names with the xsd: prefix, plus ticket operation names, entry and a Record
 * suffix.
 */
package com.glide.util;

public interface IXSDConstants extends IConstants {
	/**
	 * Interface fields are implicitly public static final, so the lone final modifier changes
	 * nothing.
	 */
	final String XSD_SCHEMA = "xsd:schema";
	final String XSD_COMPLEXTYPE = "xsd:complexType";
	final String XSD_SEQUENCE = "xsd:sequence";
	final String XSD_ALL = "xsd:all";
	final String XSD_ELEMENT = "xsd:element";
	final String XSD_STRING = "xsd:string";
	final String XSD_INTEGER = "xsd:integer";
	final String XSD_DECIMAL = "xsd:decimal";
	final String XSD_BOOLEAN = "xsd:boolean";
	final String NILLABLE = "nillable";
	/**
	 * Declares the xsd prefix that the other XSD_ names use.
	 */
	final String XMLNS_XSD = "xmlns:xsd";
	final String TICKET_NEW = "ticketNew";
	final String TICKET_UPDATE = "ticketUpdate";
	final String TICKET_CANCEL = "ticketCancel";
	final String TICKET_CLOSE = "ticketClose";
	final String MAX_OCCURS = "maxOccurs";
	final String MIN_OCCURS = "minOccurs";
	final String ENTRY = "entry";
	final String RECORD_SUFFIX = "Record";
	final String XSD_ANY_TYPE = "xsd:anyType";

}
