/*
 * Feeds JSON text to JSONStreamParser with a path that names an array of objects. The tests check
 * the headers it derives from a sample of rows and the key/value tuples it yields for each row.
 * The rows helper drains hasNext/getNext into "key=value;" strings so a whole run compares at
 * once. Headers come only from the first sampleSize objects, while rows keep coming past the
 * sample.
 */
package com.glide.communications.json;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class JSONStreamParserTest {

	/**
	 * The int is how many objects are sampled for headers; the boolean decides whether nested
	 * objects are expanded into columns of their own.
	 */
	private static JSONStreamParser parser(String path, String json, int sampleSize, boolean expand) throws Exception {
		return new JSONStreamParser(path, new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)), sampleSize, expand);
	}

	private static List<String> rows(JSONStreamParser parser) throws Exception {
		List<String> rows = new ArrayList<>();
		while (parser.hasNext()) {
			StringBuilder row = new StringBuilder();
			for (Tuple tuple : parser.getNext())
				row.append(tuple.getKey()).append('=').append(tuple.getValue()).append(';');
			rows.add(row.toString());
		}
		return rows;
	}

	@Test
	public void readsEachObjectOfTheArrayAsARow() throws Exception {
		JSONStreamParser parser = parser("/result/result",
				"{\"result\":[{\"a\":\"x\",\"n\":1,\"o\":{\"p\":true},\"arr\":[1]},{\"a\":\"y\",\"b\":null}]}", 10, false);

		// The array value "arr" gives no header and no tuple, while a null value keeps its key.
		// The lengths are those of the sampled text: "x" and 1 give 1, the object rendered as {"p"
		// : true} gives 12, and null gives 0.
		assertEquals(Arrays.asList("a", "n", "o", "b"), parser.getHeaders());
		assertEquals("a", parser.getHeaderMap().get("a").getName());
		assertEquals(1, parser.getHeaderMap().get("n").getLength());
		assertEquals(12, parser.getHeaderMap().get("o").getLength());
		assertEquals(0, parser.getHeaderMap().get("b").getLength());
		assertEquals(Arrays.asList("a=x;n=1;o={\"p\" : true};", "a=y;b=null;"), rows(parser));
	}

	@Test
	public void headersComeFromTheSampleAndLaterRowsStillFollow() throws Exception {
		JSONStreamParser parser = parser("/d/r/r",
				"{\"d\":{\"r\":[{\"a\":\"long value\"},{\"a\":\"xy\"},{\"c\":\"z\"}],\"r2\":1}}", 2, false);

		// With a sample of 2, "c" from the third object gets no header but its row is still
		// returned. The length 10 is "long value", the longest sampled value.
		assertEquals(Arrays.asList("a"), parser.getHeaders());
		assertEquals(10, parser.getHeaderMap().get("a").getLength());
		assertEquals(Arrays.asList("a=long value;", "a=xy;", "c=z;"), rows(parser));

		// A sample of 1 sees only "xy", so the length stays 2 even though a later row is longer.
		parser = parser("/d/r/r", "{\"d\":{\"r\":[{\"a\":\"xy\"},{\"a\":\"long value\"}]}}", 1, false);
		assertEquals(2, parser.getHeaderMap().get("a").getLength());
		assertEquals(2, rows(parser).size());
	}

	@Test
	public void expandChildrenAddsAColumnPerNestedValue() throws Exception {
		JSONStreamParser parser = parser("/r/r", "{\"r\":[{\"o\":{\"p\":1,\"q\":{\"s\":\"t\"},\"arr\":[2]}}]}", 1, true);

		// With expansion on, each nested value adds a column named by its slash-joined path, with
		// deeper columns listed before their parent. Parent columns still carry the whole object
		// text, and the array is still skipped.
		assertEquals(Arrays.asList("o/p", "o/q/s", "o/q", "o"), parser.getHeaders());
		assertEquals(Arrays.asList("o/p=1;o/q/s=t;o/q={\"s\" : \"t\"};o={\"p\" : 1, \"q\" : {\"s\" : \"t\"}};"), rows(parser));
	}

	@Test
	public void refusesAnEmptyStepAndAnArrayPathWithoutTheRepeatedName() throws Exception {
		// An empty step between two slashes is rejected while the parser is built.
		try {
			parser("/result//result", "{\"result\":[{\"a\":1}]}", 1, false);
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("invalid element //"));
		}
		// A path to an array must repeat the array's name as its last step, as in /result/result.
		try {
			parser("/result", "{\"result\":[{\"a\":1}]}", 1, false);
			fail();
		} catch (Exception e) {
			assertEquals("/result refers to an array without duplicating the array name 'result'", e.getMessage());
		}
	}
}
