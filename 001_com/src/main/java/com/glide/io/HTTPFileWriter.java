/*
 * Saves an HTTP GET response body to a file by streaming it into a sibling temp file with a
 * ".downloading" suffix, then renaming that file onto the target only when the byte count matches
 * the declared content length or the length is unknown. Progress goes to an optional listener and
 * to the log. Failures are reported through the boolean result and getLastError rather than
 * thrown.
 */
package com.glide.io;

import com.glide.communications.HTTPDownloader;
import com.glide.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.httpclient.methods.GetMethod;

public class HTTPFileWriter
	implements HTTPDownloader.Writer
{
	private static final int DOWNLOAD_CHUNK = 1024 * 1000;
	private static final String DOWNLOADING = "downloading";

	private File fTargetFile;
	private File fTempFile;
	private String fLastError;
	private StreamMonitor.ProgressListener fStreamProgressListener;

	public HTTPFileWriter(String targetFilePath)
	{
		setTargetFile(new File(targetFilePath));
	}

	public void setTargetFile(File targetFile)
	{
		fTargetFile = targetFile;
		// The temp file sits in the target's directory, so the final rename stays within one
		// directory.
		fTempFile = new File(targetFile.getParentFile(), targetFile.getName() + "." + DOWNLOADING);
	}

	public File getTargetFile()
	{
		return fTargetFile;
	}

	public String getLastError()
	{
		return fLastError;
	}

	public void setStreamProgressListener(StreamMonitor.ProgressListener streamProgressListener)
	{
		fStreamProgressListener = streamProgressListener;
	}

	public boolean writeResponse(GetMethod method)
	{   
		boolean succeeded = false;
		long bodyLen = 0;
		long downloaded = 0;
		boolean failed = false;
		if(fTargetFile == null || fTempFile == null)
		{
			return false;
		}
		InputStream is = null;
		OutputStream os = null;
		try
		{
			// A length of -1 means unknown, which the completion checks below accept once the body
			// has been read to its end.
			bodyLen = method.getResponseContentLength();
			is = method.getResponseBodyAsStream();
			byte[] s_buffer = new byte[DOWNLOAD_CHUNK];
			int len;
			long prevCount = -1;

			// write to the temp file until the download is complete
			os = new FileOutputStream(fTempFile);

			while((len = is.read(s_buffer)) > 0)
			{
				downloaded += len;
				os.write(s_buffer, 0, len);
				// Progress is reported only when downloaded enters a new 1,024,000-byte unit.
				// prevCount starts at -1, so the first read always reports: 500 bytes gives unit 0
				// and reports, and 1,100,000 gives unit 1 and reports again.
				long count = downloaded / DOWNLOAD_CHUNK;
				if(count != prevCount)
				{
					prevCount = count;
					if(fStreamProgressListener != null)
					{
						fStreamProgressListener.notify(downloaded, bodyLen);
					}
					Log.info("Downloading " + fTargetFile.getAbsolutePath() + ", " + downloaded + " bytes");
				}
			}
		}
		catch(Exception e)
		{
			// Errors are recorded, not thrown, and the download counts as failed.
			failed = true;
			fLastError = e.getMessage();
			Log.error(e);
		}
		finally
		{
			try
			{
				if(os != null)
				{
					os.close();
				}
				if(is != null)
				{
					is.close();
				}
			}
			catch(IOException e)
			{
			}
			if(method != null)
			{
				// The connection is released whether or not the transfer succeeded.
				method.releaseConnection();
			}
		}
		// make sure that what we downloaded is complete
		if(!failed && downloaded == bodyLen)
		{
			succeeded = true;
		}
		// An unknown length (-1) counts as success once the stream was read to its end.
		if(!failed && bodyLen == -1)
		{
			// the content length is unknown
			succeeded = true;
		}
		if(!succeeded)
		{
			// incomplete download
			fLastError = "Incomplete download " + fTargetFile.getAbsolutePath() + ", " + downloaded + " of " + bodyLen
							+ " bytes";
			Log.info(fLastError);
			if(fTempFile != null && fTempFile.exists())
			{
				fTempFile.delete();
			}
		}
		else
		{
			// move the completed temp file into place
			Log.info("Downloaded " + fTargetFile.getAbsolutePath() + ", " + downloaded + " bytes");
			// If the rename fails, the temp file is left in place and the call reports failure
			// with a rename error.
			if(!fTempFile.renameTo(fTargetFile))
			{
				succeeded = false;
				fLastError = "Could not rename " + fTempFile.getAbsolutePath() + " to " + fTargetFile.getAbsolutePath();
			}
		}
		return succeeded;
	}
}
