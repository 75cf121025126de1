package com.glide.io;

import com.glide.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Decodes base64 text from a Reader into bytes, reading up to 4000 characters per refill and
 * stripping whitespace first.
 */
public class Base64DecodingInStr
	extends InputStream
{
	private static final int CHUNKLET = 4;
	private static final int CHUNK = 1000 * CHUNKLET;
	private static final int BYTE_MASK = 0xFF;

	private Reader fReader;
	private String fRemainder;
	private byte[] fBytes;
	private int fIndex;
	private char[] fChars;
	private boolean fEnded;

	public Base64DecodingInStr(Reader reader)
	{
		fReader = reader;
		fRemainder = "";
		fBytes = new byte[0];
		fIndex = 0;
		fChars = new char[CHUNK];
	}

	public int read()
		throws IOException
	{
		while(fIndex >= fBytes.length && !fEnded)
		{
			fBytes = getBytes();
			fIndex = 0;
		}
		if(fIndex >= fBytes.length)
		{
			return -1;
		}
		// Masked so a byte of 0xFF returns 255 rather than -1, which would mean end of stream.
		return BYTE_MASK & fBytes[fIndex++];
	}

	private byte[] getBytes()
		throws IOException
	{
		int read = fReader.read(fChars);
		fEnded = read < 0;
		int count = Math.max(0, read);
		String ins = new String(fChars, 0, count);
		ins = ins.replaceAll("\\s", "");
		count = ins.length();
		int use = fRemainder.length() + count;
		// Only whole 4-character quanta are decoded; e.g. 2 carried + 9 new = 11, so 8 decode now
		// and 3 carry over.
		int remaining = use % CHUNKLET;
		if(remaining != 0)
		{
			use -= remaining;
		}

		// carry the leftover characters that don't fill a full quantum over to the next chunk
		String all = fRemainder + ins;
		fRemainder = all.substring(all.length() - remaining);
		String b64 = all.substring(0, all.length() - remaining);
		// Once the reader is exhausted, the leftover is decoded padded with '='; a short read
		// before that only carries it over.
		if(fEnded)
		{
			b64 = fRemainder;
			fRemainder = "";
			while((count == 0) && (b64.length() % CHUNKLET != 0))
			{
				b64 += "=";
			}
		}
		return Base64.decode(b64);
	}
}
