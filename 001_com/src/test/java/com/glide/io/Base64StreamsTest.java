/*
 * Checks Base64EncodingOutStr and Base64DecodingInStr against the JDK encoder and against each
 * other, and checks CountingInputStream's byte count. Data is written in chunks of uneven size
 * with a flush between them, and decoded from a Reader that hands out uneven pieces, so state
 * carried from one call to the next is exercised.
 */
package com.glide.io;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Random;

import org.junit.Test;

public class Base64StreamsTest {

	/**
	 * Reads one byte per call until -1, so the single-byte read path of the stream under test is
	 * the one used.
	 */
	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1)
			out.write(b);
		return out.toByteArray();
	}

	@Test
	public void roundTripOfSeveralChunks() throws IOException {
		// 7001 random bytes from a fixed seed. Since 7001 mod 3 is 2, the last group needs one
		// padding character.
		byte[] data = new byte[7001];
		new Random(3).nextBytes(data);
		for (boolean lines : new boolean[] { false, true }) {
			StringWriter text = new StringWriter();
			Base64EncodingOutStr out = new Base64EncodingOutStr(text, lines);
			// 5000 mod 3 is 2, so the flush comes in the middle of a group. The comparison below
			// shows it must not emit padding there.
			out.write(data, 0, 5000);
			out.flush();
			out.write(data[5000]);
			out.write(Arrays.copyOfRange(data, 5001, data.length));
			out.close();
			// With the CRLFs removed, the text must equal one continuous JDK encoding, and line
			// breaks must appear only when lines is true.
			assertEquals(java.util.Base64.getEncoder().encodeToString(data), text.toString().replaceAll("\r\n", ""));
			assertEquals(lines, text.toString().contains("\r\n"));
			assertArrayEquals(data, readAll(new Base64DecodingInStr(new StringReader(text.toString()))));
		}
	}

	@Test
	public void decodesAcrossShortReads() throws IOException {
		// The reader returns one piece per call: 8, 2, 4, 2 and 2 characters. The CRLF must be
		// skipped, and the last two pieces split one four-character group.
		Iterator<String> pieces = Arrays.asList("aGVsbG8g", "\r\n", "d29y", "bG", "Qh").iterator();
		Reader lineWise = new Reader() {
			public int read(char[] buf, int off, int len) {
				if (!pieces.hasNext())
					return -1;
				String piece = pieces.next();
				piece.getChars(0, piece.length(), buf, off);
				return piece.length();
			}

			public void close() {
			}
		};
		assertEquals("hello world!", new String(readAll(new Base64DecodingInStr(lineWise)), StandardCharsets.US_ASCII));
	}

	@Test
	public void countsEveryReadEvenAfterAFailure() throws IOException {
		InputStream failingOnce = new InputStream() {
			int fLeft = 10;

			public int read() throws IOException {
				// The first call throws and leaves fLeft at 9. The next nine calls return 0, and
				// after that -1.
				if (fLeft-- == 10)
					throw new IOException("once");
				return fLeft >= 0 ? 0 : -1;
			}
		};
		CountingInputStream in = new CountingInputStream(failingOnce);
		try {
			in.read(new byte[4]);
			fail("the inner stream did not fail");
		} catch (IOException expected) {
		}
		// The failed read counts nothing. The later reads of 4, 1 and 3 bytes, all within the nine
		// available, add up to 8.
		assertEquals(0, in.getBytesRead());
		assertEquals(4, in.read(new byte[4]));
		in.read();
		assertEquals(3, in.read(new byte[8], 0, 3));
		assertEquals(8, in.getBytesRead());
	}
}
