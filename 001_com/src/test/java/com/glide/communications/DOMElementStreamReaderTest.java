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
		assertTrue(reader.nextElementIsNamed("export"));
		assertTrue(reader.nextElementIsNamed("count"));
		assertEquals("3", reader.getCurrentElementText());

		Element first = reader.nextElement();
		assertEquals("record", first.getTagName());
		assertEquals("1", first.getAttribute("id"));
		assertEquals("one & only", first.getElementsByTagName("name").item(0).getTextContent());
		assertEquals("x", first.getElementsByTagNameNS("urn:a", "tag").item(0).getTextContent());
		assertTrue(reader.isEndElement("record"));

		assertEquals("<two>", reader.nextElement().getTextContent());
		Element third = reader.nextElement();
		assertEquals("3", third.getAttribute("id"));
		assertFalse(third.hasChildNodes());
		assertNull(reader.nextElement());
		reader.close();
	}
}
