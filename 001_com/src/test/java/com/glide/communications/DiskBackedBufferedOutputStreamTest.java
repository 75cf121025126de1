/*
 * Checks that DiskBackedBufferedOutputStream keeps content in memory up to a threshold and moves
 * it to a temporary file beyond that. Every way of reading it back must return the bytes written:
 * toByteArray, writeTo, getInputStream, and the auto-closing stream that deletes the file once
 * read.
 */
package com.glide.communications;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

public class DiskBackedBufferedOutputStreamTest {

	private static final byte[] TEXT = "0123456789abcdefghij".getBytes(StandardCharsets.US_ASCII);

	/**
	 * Uses all three write forms, first five bytes, then one byte, then the rest, so 20 bytes
	 * cross an 8-byte threshold partway.
	 */
	private static DiskBackedBufferedOutputStream stream(int threshold, byte[] content) {
		DiskBackedBufferedOutputStream out = new DiskBackedBufferedOutputStream(threshold, "dbbos-test", ".tmp");
		out.write(content, 0, 5);
		out.write(content[5]);
		out.write(content, 6, content.length - 6);
		return out;
	}

	@Test
	public void keepsSmallContentInMemoryAndLargeContentOnDisk() throws IOException {
		// 20 bytes under a 64-byte threshold stay in memory.
		DiskBackedBufferedOutputStream small = stream(64, TEXT);
		assertFalse(small.hasOverflowed());
		assertArrayEquals(TEXT, small.toByteArray());
		ByteArrayOutputStream copy = new ByteArrayOutputStream();
		small.writeTo(copy);
		assertArrayEquals(TEXT, copy.toByteArray());
		assertEquals(20, small.getCount());

		DiskBackedBufferedOutputStream large = stream(8, TEXT);
		assertTrue(large.hasOverflowed());
		assertEquals(20, large.getCount());
		try {
			// Once content has gone to disk, toByteArray throws rather than return part of it.
			large.toByteArray();
			fail("a part of the content was returned");
		} catch (UnsupportedOperationException expected) {
		}
		copy.reset();
		large.writeTo(copy);
		assertArrayEquals(TEXT, copy.toByteArray());
		// The file is taken beforehand, to check it is deleted after the auto-closing stream is
		// drained.
		File temp = large.fTempFile;
		InputStream in = large.getAutoClosingInputStream();
		assertArrayEquals(TEXT, in.readAllBytes());
		assertFalse(temp.exists());

		// written after a first writeTo, and copied by the next
		DiskBackedBufferedOutputStream again = stream(8, TEXT);
		again.writeTo(new ByteArrayOutputStream());
		// Four bytes written after a writeTo are appended to the earlier 20 by the next writeTo.
		again.write(TEXT, 0, 4);
		copy.reset();
		again.writeTo(copy);
		assertEquals("0123456789abcdefghij0123", copy.toString());
		again.close();
	}

	@Test
	public void writesGzippedContentOutUnzipped() throws IOException {
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
			gzip.write(TEXT);
		}
		DiskBackedBufferedOutputStream out = stream(16, zipped.toByteArray());
		// writeTo then inflates the gzip data, and getCount reports the 20 unzipped bytes.
		out.setWriteUnzipped(true);
		ByteArrayOutputStream copy = new ByteArrayOutputStream();
		out.writeTo(copy);
		assertArrayEquals(TEXT, copy.toByteArray());
		assertEquals(20, out.getCount());
	}

	@Test
	public void countsStayAfterGetInputStream() throws IOException {
		// For both thresholds, in memory and on disk, reading the input stream leaves both counts
		// at 20.
		for (int threshold : new int[] { 8, 64 }) {
			DiskBackedBufferedOutputStream out = stream(threshold, TEXT);
			try (InputStream in = out.getInputStream()) {
				assertArrayEquals(TEXT, in.readAllBytes());
			}
			assertEquals(20, out.getCount());
			assertEquals(20, out.getBytesWritten());
			out.close();
		}
	}
}
