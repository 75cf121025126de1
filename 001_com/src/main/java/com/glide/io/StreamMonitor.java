/*
 * Pairs a fixed total stream size with a listener, so callers report only the bytes done and each
 * report forwards that count together with the total.
 */
package com.glide.io;

public class StreamMonitor
{
	private final long fStreamSize;
	private final ProgressListener fProgressListener;

	public StreamMonitor(long streamSize, ProgressListener progressListener)
	{
		fStreamSize = streamSize;
		fProgressListener = progressListener;
	}

	public long getStreamSize()
	{
		return fStreamSize;
	}

	public void notifyProgressListener(long streamedBytes)
	{
		fProgressListener.notify(streamedBytes, fStreamSize);
	}

	public interface ProgressListener
	{
		public void notify(long bytesDone, long bytesTotal);
	}
}
