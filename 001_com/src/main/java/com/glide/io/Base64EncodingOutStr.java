/*
 * Encodes bytes written to it as Base64 text on a Writer, buffering up to 3000 bytes and encoding
 * each full buffer as one piece. Every full buffer is a multiple of 3 bytes, and flush encodes
 * only whole 3-byte groups, so only close can encode a partial group, and the pieces join into one
 * Base64 stream.
 */
package com.glide.io;

import com.glide.util.Base64;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

public class Base64EncodingOutStr
	extends OutputStream
{
	private static final int CHUNKLET = 3;
	private static final int CHUNK_SIZE = 1000 * CHUNKLET;

	private Writer fWriter;
	private byte[] fBuffer;
	private int fIndex;
	private boolean fLineSeparator;

	public Base64EncodingOutStr(Writer writer, boolean lineSeparator)
	{
		fWriter = writer;
		fBuffer = new byte[CHUNK_SIZE];
		fIndex = 0;
		fLineSeparator = lineSeparator;
	}

	public Base64EncodingOutStr(Writer writer)
	{
		this(writer, false);
	}

	public void close()
		throws IOException
	{
		writeChunk();
		fWriter.close();
	}

	public void flush()
		throws IOException
	{
		// Only whole 3-byte groups are written, so no '=' padding lands mid-stream; the rest stays
		// buffered for later writes or close.
		int rest = fIndex % CHUNKLET;
		int whole = fIndex - rest;
		fIndex = whole;
		writeChunk();
		// With 7 bytes buffered, 6 are encoded and the seventh moves to index 0, leaving fIndex at
		// 1.
		System.arraycopy(fBuffer, whole, fBuffer, 0, rest);
		fIndex = rest;
		fWriter.flush();
	}

	public void write(int b)
		throws IOException
	{
		fBuffer[fIndex] = (byte)b;
		fIndex++;
		if(fIndex >= CHUNK_SIZE)
		{
			writeChunk();
		}
	}

	public void write(byte[] b, int off, int len)
		throws IOException
	{
		for(int i = off; i < off + len; i++)
		{
			write(b[i]);
		}
	}

	public void write(byte[] b)
		throws IOException
	{
		write(b, 0, b.length);
	}

	private void writeChunk()
		throws IOException
	{
		if(fIndex <= 0)
		{
			return;
		}
		byte[] buf = fBuffer;
		// A partial buffer is copied so the encoder sees exactly fIndex bytes and no stale data
		// past them.
		if(fIndex < CHUNK_SIZE)
		{
			buf = new byte[fIndex];
			System.arraycopy(fBuffer, 0, buf, 0, fIndex);
		}
		String enc = new String(Base64.encodeToChar(buf, fLineSeparator));
		fWriter.write(enc);
		fIndex = 0;
	}
}
