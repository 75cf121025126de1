/*
 * Checks that DOMElementStreamReader walks an XML stream one start tag at a time and can build
 * each repeated record as a DOM Element. The built elements keep entities, CDATA and namespaces
 * intact. A second case checks that the reader can read comma-delimited tokens from element text.
 */
package com.glide.communications;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.w3c.dom.Element;

public class DOMElementStreamReaderTest {

	@Test
	public void readsRepeatedRecordsAsElementsOneByOne() throws Exception {
		String xml = "<?xml version=\"1.0\"?><export xmlns:a=\"urn:a\"><count>3</count>"
				+ "<record id=\"1\"><name>one &amp; only</name><a:tag>x</a:tag></record>"
				+ "<record id=\"2\"><name><![CDATA[<two>]]></name></record>\n"
				+ "<record id=\"3\"/></export>";
		DOMElementStreamReader reader = new DOMElementStreamReader(
				new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		// nextElementIsNamed moves to the next start tag and reports whether it has the given
		// name.
		assertTrue(reader.nextElementIsNamed("export"));
		assertTrue(reader.nextElementIsNamed("count"));
		assertEquals("3", reader.getCurrentElementText());

		// nextElement builds the whole next element, including the child whose prefix is declared
		// on the root, and leaves the reader on its end tag.
		Element first = reader.nextElement();
		assertEquals("record", first.getTagName());
		assertEquals("1", first.getAttribute("id"));
		assertEquals("one & only", first.getElementsByTagName("name").item(0).getTextContent());
		assertEquals("x", first.getElementsByTagNameNS("urn:a", "tag").item(0).getTextContent());
		assertTrue(reader.isEndElement("record"));

		// The CDATA section comes out as literal text, markup included.
		assertEquals("<two>", reader.nextElement().getTextContent());
		Element third = reader.nextElement();
		assertEquals("3", third.getAttribute("id"));
		assertFalse(third.hasChildNodes());
		// After the last record, the root's end yields null.
		assertNull(reader.nextElement());
		reader.close();
	}

	@Test
	public void delimitedTokensAreReadFromTheStartOfEachTextAndSkipComments() throws Exception {
		String xml = "<t><a>x,yz,</a><b>1,<!--note-->2,<![CDATA[34,]]></b></t>";
		DOMElementStreamReader reader = new DOMElementStreamReader(
				new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		assertTrue(reader.nextElementIsNamed("t") && reader.nextElementIsNamed("a"));
		// Moves from the start tag onto its text.
		reader.nextXmlEvent();
		// Each call returns the text up to the next comma.
		assertEquals("x", reader.getNextDelimitedStringFromText(',', 5));
		assertEquals("yz", reader.getNextDelimitedStringFromText(',', 5));
		// The trailing comma leaves nothing before the end tag, so null ends the tokens.
		assertNull(reader.getNextDelimitedStringFromText(',', 5));
		assertTrue(reader.nextElementIsNamed("b"));
		reader.nextXmlEvent();
		assertEquals("1", reader.getNextDelimitedStringFromText(',', 5));
		// The comment between tokens is skipped.
		assertEquals("2", reader.getNextDelimitedStringFromText(',', 5));
		// CDATA text is split like plain text.
		assertEquals("34", reader.getNextDelimitedStringFromText(',', 5));
		reader.close();
	}
}
