package com.glide.communications;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class provides a simple wrapper around an input stream instance that closes the stream
 * at the end of the stream (EOF).
 * 
 * Wrap an InputStream object and return it by calling the getStream()
 * method.
 */
public abstract class AutoClosingInputStream extends InputStream {

	/**
	 * Every method calls this again, often twice, so it should return the same stream between
	 * calls.
	 */
	public abstract InputStream getStream();

	public int read() throws IOException {
		if (getStream() == null) {
			// With no wrapped stream, every read reports end of stream.
			return -1;
		}
		int byteCount = getStream().read();
		closeIfEndOfStream(byteCount);
		return byteCount;
	}
	
	public int read(byte[] b) throws IOException {
		if (getStream() == null) {
			return -1;
		}		
		int byteCount = getStream().read(b);
		closeIfEndOfStream(byteCount);
		return byteCount;
		
	}
	
	public int read(byte[] b,int off, int len) throws IOException {
		if (getStream() == null) {
			return -1;
		}		
		int byteCount = getStream().read(b,off,len);
		closeIfEndOfStream(byteCount);		
		return byteCount;
	}
	
	public void close() throws IOException {
		if (getStream() != null) {
			getStream().close();
		}
	}
	
	public int available() throws IOException {
		if (getStream() == null) {
			return -1;
		}		
		return getStream().available();
	}
	
	public void mark(int readlimit) {
		if (getStream() != null) {
			getStream().mark(readlimit);
		}
	}
	
	public boolean markSupported() {
		if (getStream() == null) {
			return false;
		}		
		return getStream().markSupported();
	}
	
	public void reset() throws IOException {
		if (getStream() != null) {
			getStream().reset();
		}		
	}
	
	public long skip(long n) throws IOException {
		if (getStream() == null) {
			return -1;
		}		
		return getStream().skip(n);
	}
	
	/**
	 * Each -1 result closes the wrapped stream, so reading again after end of stream calls close()
	 * again.
	 */
	private void closeIfEndOfStream(int byteCount) throws IOException {
		if (byteCount == -1) {
			close();
		}		
	}

}
