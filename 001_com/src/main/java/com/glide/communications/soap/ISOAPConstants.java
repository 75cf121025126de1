/*
 * Collects the SOAP 1.1 namespace URIs, tag names, buffer size and fault texts shared by the SOAP
 * classes, including a ready-made empty envelope string built from those same constants.
 */
package com.glide.communications.soap;

/**
 * Implementing classes, as SOAPDocument does, use these names unqualified; interface fields are
 * implicitly public, static and final, so those declared without public are still visible outside
 * the package.
 */
public interface ISOAPConstants {

    /** The system property that specifies the MessageFactory implementation */
    public static final String JAVAX_XML_SOAP_MESSAGEFACTORY = "javax.xml.soap.MessageFactory";
    /** SOAP Envelope URI */
    static final String ENVELOPE_URI   = "http://schemas.xmlsoap.org/soap/envelope/";
    /** XML schema URI */
    static final String XML_SCHEMA_URI = "http://www.w3.org/2001/XMLSchema";
    /**
     * Bound to the xsi prefix in the default envelope below.
     */
    static final String XML_SCHEMA_INSTANCE_URI = "http://www.w3.org/2001/XMLSchema-instance";
    // Envelope tags
    static final public String SOAP_ENVELOPE_TAG = "SOAP-ENV:Envelope";
    /**
     * These tag names carry the SOAP-ENV prefix that the default envelope declares;
     * SOAPDocument.getBody searches for this literal body name.
     */
    static final public String SOAP_BODY_TAG = "SOAP-ENV:Body";
    static final public String SOAP_FAULT_TAG = "SOAP-ENV:Fault";

    static final String TIMESTAMP               = "Timestamp";
    static final String CONTENT                 = "Content";
    static final String XMLNS                   = "xmlns";
    static final String SOAP_NS_PREFIX          = "SOAP-ENV";
    static final String ENVELOPE_TAG            = "Envelope";
    static final String HEADER_TAG              = "Header";
    static final String BODY_TAG                = "Body";
    static final String FAULT_TAG               = "Fault";
    static final String FAULT_CODE_TAG          = "faultcode";
    static final String FAULT_STRING_TAG        = "faultstring";
    static final String FAULT_DETAIL_TAG        = "detail";
    static final String SOAPACTION       = "SOAPAction";
    /**
     * 64 * 1024 = 65536 bytes.
     */
    public static final int    SOAP_BUFFER_SIZE = 1024 * 64; //64K
    public static final String SOAP_QUOTA_EXCEEDED_FAULTSTRING = "Maximum Time Exceeded";
    /**
     * The message ends with a CRLF pair.
     */
    public static final String SOAP_QUOTA_EXCEEDED_MESSAGE =
        "The transaction exceeded the maximum permissible duration." + "\r\n";
    /**
     * Declares the xsd, xsi, SOAP-ENV and SOAP-ENC prefixes, sets SOAP encoding style, and holds
     * one empty Body and no Header; SOAPDocument.initDefaults loads it as the starting document.
     */
    public static final String SOAP_DEFAULT_ENVELOPE = 
			"<SOAP-ENV:Envelope" +
			" xmlns:xsd=\"" + XML_SCHEMA_URI + "\"" +
			" xmlns:xsi=\"" + XML_SCHEMA_INSTANCE_URI + "\"" +
			" xmlns:SOAP-ENV=\"" + ENVELOPE_URI + "\"" +
			" xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\"" +
			" SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" >" +
			"<" + SOAP_BODY_TAG + "></" + SOAP_BODY_TAG + ">" +
			"</" + SOAP_ENVELOPE_TAG + ">";
    
}
