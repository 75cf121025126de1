package com.glide.communications;

/**
 * Pulls the elements of a SOAP response from its stream, with the reading methods of
 * {@link AbstractXMLStreamReader}.
 */
public class SOAPStreamReader extends AbstractXMLStreamReader {

	public SOAPStreamReader(StreamReader sr) throws Exception {
		super(sr);
	}
}
