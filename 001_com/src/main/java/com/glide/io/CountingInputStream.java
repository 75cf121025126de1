/*
 * Counts the bytes actually delivered by the wrapped stream, readable through getBytesRead.
 */
package com.glide.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream
	extends FilterInputStream
{
	private int fBytesRead;
	private int fReading;

	public CountingInputStream(InputStream is)
	{
		super(is);
	}

	public int read()
		throws IOException
	{
		// fReading tracks nesting depth. FilterInputStream.read(byte[]) delegates to the
		// overridden read(byte[], int, int), so only the outermost call (depth 1) adds to the
		// count, and bytes are not counted twice.
		fReading++;
		try
		{
			int answer = super.read();
			if(answer != -1)
			{
				if(fReading == 1)
				{
					incrementLength(1);
				}
			}
			return answer;
		}
		finally
		{
			fReading--;
		}
	}

	public int read(byte[] b, int off, int len)
		throws IOException
	{
		fReading++;
		try
		{
			int answer = super.read(b, off, len);
			if(answer != -1)
			{
				if(fReading == 1)
				{
					// A zero-length read adds 0, and end of stream (-1) is not counted.
					incrementLength(answer);
				}
			}
			return answer;
		}
		finally
		{
			fReading--;
		}
	}

	public int read(byte[] b)
		throws IOException
	{
		fReading++;
		try
		{
			int answer = super.read(b);
			if(answer != -1)
			{
				if(fReading == 1)
				{
					incrementLength(answer);
				}
			}
			return answer;
		}
		finally
		{
			fReading--;
		}
	}

	public int getBytesRead()
	{
		return fBytesRead;
	}

	private void incrementLength(int length)
	{
		fBytesRead += length;
	}
}
