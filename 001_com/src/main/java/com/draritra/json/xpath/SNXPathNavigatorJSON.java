package com.draritra.json.xpath;

import java.io.InputStream;

import javax.json.Json;

/**
 * Reads JSON documents for SNXPathJSON
 */
public class SNXPathNavigatorJSON {

	/**
	 * @return the root Element of the JSON read from the stream
	 */
	public Object getDocument(InputStream inputStream) {
		return new Element(null, Json.createReader(inputStream).readValue());
	}
}
