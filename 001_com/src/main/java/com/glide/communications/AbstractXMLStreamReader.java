package com.glide.communications;

import java.io.InputStream;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;

import org.codehaus.stax2.XMLInputFactory2;
import org.codehaus.stax2.XMLStreamReader2;

/**
 * This class provides an abstract implementation for reading a character stream via an
 * XML parser.  This provides much of the implementation leaving minimal work to implementers. 
 */
public abstract class AbstractXMLStreamReader {
	
	protected XMLStreamReader2 fScanner;
	protected StreamReader fStreamReader;
	
	/**
	 * The cast requires the StAX provider on the classpath to implement XMLInputFactory2; with any
	 * other provider, class initialisation fails with ClassCastException.
	 */
	private static final XMLInputFactory2 fXmlInputFactory = (XMLInputFactory2)XMLInputFactory.newInstance();
	
	private int         fTextPos;
	private String        fTextFragment;
	
	/**
	 * Both values are passed to the parser as Woodstox-specific properties in initXMLReader.
	 */
	private static int PARSER_BUFFER_SIZE = 256000;
	private static int PARSER_TEXT_CHUNK_SIZE = 128000;
	
	// Set some static properties on the XML input factory.
	// Its important to note this is a singleton type - so the same settings will apply to all
	// reader classes in this implementation.
	//
	static {
		// Stops wstx from putting together contiguous chunks of character data.
		fXmlInputFactory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.FALSE);
		
		// Disable resolution of external entities.
		//
		fXmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		
		// Replace entity references with their replacement text.
		//
		fXmlInputFactory.setProperty(XMLInputFactory.IS_REPLACING_ENTITY_REFERENCES, Boolean.TRUE);
		
		fXmlInputFactory.configureForSpeed();
	}

	/**
	 *  Constructor. Initializes the XML reader. 
	 * 
	 * @param sr Reference to a stream reader instance.
	 * @throws Exception Thrown when sr is null.
	 */
	public AbstractXMLStreamReader(StreamReader sr) throws Exception {
		if (sr == null) {
			throw new IllegalArgumentException("Null StreamReader passed to AbstractXMLStreamReader constructor");
		}
		fStreamReader = sr;
		this.initXMLReader(sr.getInputStream());
	}
	
	/**
	 *  Constructor. Initializes the XML reader. 
	 * 
	 * @param is InputStream instance.
	 * @throws Exception Thrown when is is null.
	 */	
	public AbstractXMLStreamReader(InputStream is) throws Exception {
		if (is == null) {
			throw new IllegalArgumentException("Null Inputstream passed to AbstractXMLStreamReader constructor");
		}
		this.initXMLReader(is);
	}
	
	/**
	 * Initialize the parser component on the given input stream.
	 * @param is The input stream to parse.
	 * @throws Exception Thrown when the XML parser cannot be created.
	 */
	protected void initXMLReader(InputStream is) throws Exception {
		fScanner = (XMLStreamReader2)fXmlInputFactory.createXMLStreamReader(is);
		// These cannot be specified statically on the XMLInputFactory so set them here.
		fScanner.setProperty("com.ctc.wstx.minTextSegment", new Integer(PARSER_TEXT_CHUNK_SIZE)); 
		fScanner.setProperty("com.ctc.wstx.inputBufferLength", new Integer(PARSER_BUFFER_SIZE)); 
		// Do not normalize line feeds.
		//
		fScanner.setProperty("com.ctc.wstx.normalizeLFs", Boolean.FALSE);
		// Clears leftover token state so that a pending fragment from an earlier stream is never
		// returned for this one.
		fTextPos = 0;
		fTextFragment = null;
	}
	
	public String getCurrentElementName() {
		String lname = null;
		if (fScanner.hasName()) {
			lname = fScanner.getLocalName();
		}
		return lname;
	}
	
	public boolean isStartElement() {
		return fScanner.isStartElement();
	}
	
	public boolean isAttribute() {
		return fScanner.getEventType() == XMLStreamConstants.ATTRIBUTE;
	}
	
	public boolean isStartElement(String elemName) {
		return fScanner.isStartElement() && (fScanner.getLocalName().equals(elemName));
	}
	
	public boolean isEndElement() {
		return fScanner.isEndElement();
	}
	
	public boolean isEndElement(String elemName) {
		return fScanner.isEndElement() && (fScanner.getLocalName().equals(elemName));
	}
	
	public boolean isStartOfDocument() {
		return fScanner.getEventType() == XMLStreamConstants.START_DOCUMENT;
	}
	
	public boolean isEndOfDocument() {
		return fScanner.getEventType() == XMLStreamConstants.END_DOCUMENT;
	}
	
	/**
	 * Returns the unescaped text found within the current element.
	 * 
	 * @return Returns the unescaped text within this element.
	 */
	public String getCurrentElementText() throws XMLStreamException {
		String returnStr = null;
		
		if ( this.fScanner.isStartElement() ) {
			returnStr = this.fScanner.getElementText();
		}
		return returnStr;
	}
	
	/**
	 * Returns the value of the attribute specified by the attrName parameter.
	 * 
	 * @param nsURI The namespace of the attribute.
	 * @param attrName The name of the attribute.
	 * @return The value of the attribute.
	 */
	public String getAttributeValue(String nsURI, String attrName) {
		if ( !this.isStartElement() && !this.isAttribute() ) {
			return null;
		} else {
			return fScanner.getAttributeValue(nsURI, attrName);
		}
	}

	/**
	 * Closes any resources associated with the XML reader.
	 * 
	 * @throws XMLStreamException
	 */
	public void close() throws XMLStreamException {
		fScanner.close();
		if (fStreamReader != null) {
			fStreamReader.close();
		}
	}


	/**
	 * Scans forward to the next start element in the XML document.
	 * 
	 * @return true when another element is found otherwise false.
	 */
	public boolean scanToNextElement() throws Exception {
		// Advancing at least once first means a call made while already on a start element moves
		// on to the next one instead of returning the same element. At end of document this
		// returns false.
		if ( fScanner.hasNext() ) {
			fScanner.next();
		}
		while ( fScanner.getEventType() != XMLStreamConstants.START_ELEMENT && fScanner.hasNext() ) {
			fScanner.next();
		}
		return fScanner.isStartElement();
	}
	
	/**
	 * Scans forward to the next start element in the XML document and checks its name. 
	 * 
	 * @return true when the next element is found and is named tagName, otherwise false.
	 */
	public boolean nextElementIsNamed(String tagName) throws Exception {
		boolean bElemFound = this.scanToNextElement();
		if ( bElemFound ) {
			bElemFound = this.isStartElement(tagName);
		}
		return bElemFound;
	}
	
	protected boolean hasNextXmlEvent() throws Exception {
		return this.fScanner.hasNext();
	}
	
	protected int nextXmlEvent() throws Exception {
		// The text of the next event is read from its start.
		fTextPos = 0;
		return this.fScanner.next();
	}
	
	protected boolean isCharacters() {
		return this.fScanner.isCharacters(); 
	}
	
	protected boolean hasText() {
		// A pending fragment from the previous token counts as text even when the parser has no
		// more.
		return this.fTextFragment != null ||  this.fScanner.hasText();
	}
	
    /**
     * Return the characters up to the first occurrence of a given character, reading at most
     * maxStringLength + 1 characters. The user of this method must only call it while the
     * parser is on character data.
     *
     * @param delimiter The delimiter
     * @param maxStringLength The maximum length of a token.
     * @return String containing the token or null.
     * @throws Exception - if there is a problem parsing the text to be obtained.
     */
    protected String getNextDelimitedStringFromText(char delimiter, int maxStringLength) throws Exception
    {
    	// When a fragment is pending, the event-type checks are skipped so that the leftover text
    	// is returned even if the parser has moved on.
    	if ( this.fTextFragment == null ) {
    		// Only character data is handled here.
    		//
    		if ( !this.isCharacters() ) {
    			return null;
    		}
    		if ( !this.hasText() ) {
    			return null;
    		}
    	}
    	
    	int charsObtained = 0;
    	// One extra character is read so that a delimiter just after a token of full length is
    	// still seen. For example, with maxStringLength 5 and ',' as the delimiter, up to 6
    	// characters are gathered.
    	int charsDesired = maxStringLength + 1;
    	char [] chars = new char [charsDesired];
    	
    	if ( this.fTextFragment != null ) {
    		// The fragment came from a buffer sized by the previous call's maxStringLength. If a
    		// later call passes a smaller value, the fragment can be longer than chars and
    		// arraycopy throws.
    		char [] fragArray = fTextFragment.toCharArray();
    		System.arraycopy( fragArray, 0, chars, 0, fragArray.length );
    		fTextFragment = null;
    		charsObtained = fragArray.length;
    		charsDesired -= charsObtained;
    	}
    	
    	int charsRead;
    	
    	while( charsDesired > 0 && hasText() )
    	{
    		// A comment is not part of the text, so it is passed over like used-up text.
    		charsRead = fScanner.getEventType() == XMLStreamConstants.COMMENT ? 0 : fScanner.getTextCharacters ( fTextPos, chars, charsObtained, charsDesired );

    		// When no characters are available from the current event, move on to the next event.
    		//
    		if (charsRead == 0) {
    			// nextXmlEvent starts again at the beginning of the next event's text.
    			nextXmlEvent();
    			continue;
    		} else {
    			fTextPos += charsRead;
    		}
    		charsObtained += charsRead;
    		charsDesired -= charsRead;
    	}
    	
    	// Nothing was gathered, for example when the text is used up.
    	if ( charsObtained == 0 )
    		return null;
    	
    	char [] tempChars = new char[charsObtained];

    	System.arraycopy( chars, 0, tempChars, 0, charsObtained );

    	String token = new String( tempChars );
    	
    	// Keep the text after the delimiter for the next call.
    	//
    	int ci = token.indexOf(delimiter);
    	// With no delimiter in the text, the token is accepted only at an end element, as the last
    	// token. Otherwise it is longer than maxStringLength. For example, with maxStringLength 5,
    	// the text "ab,cdefgh" first returns "ab" and keeps "cde". The next call reads "fgh" into
    	// "cdefgh", which has no comma, so it throws unless an end element has been reached.
    	if ( ci == -1 ) {
	    	if (this.isEndElement()) {
	    		return token;
    		} else {
    			throw new Exception("Error parsing tokens - found token longer than " + maxStringLength + " - " + token);
    		}
    	} else if ( ci < token.length() - 1 ) {
    		this.fTextFragment = token.substring( ci + 1);
    	}
    	// The delimiter itself is dropped from both the returned token and the kept fragment.
    	return token.substring( 0, ci );
    }
}
