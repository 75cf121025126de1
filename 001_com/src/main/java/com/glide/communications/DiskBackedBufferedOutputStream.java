/*
 * Collects written bytes in memory until a write would pass the threshold. At that point it spills
 * the memory content and every later write to a buffered temp file. The content is read back with
 * writeTo or getInputStream, and either call marks it as delivered. Until that happens close does
 * nothing, so the bytes are not discarded before anyone reads them. After delivery, close closes
 * the file stream, deletes the temp file and resets the counters.
 */
package com.glide.communications;

import com.glide.util.FileUtil;
import com.glide.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/**
 * A disk backed buffered output stream is an output stream that has a limit
 * (size threshold) to how much can be written to memory.  
 * 
 * When the stream is overflowing the threshold, a temp file is used to store 
 * the rest of the bytes.
 * 
 *    o writeTo may be called again after the first call; later calls copy
 *      the same content once more
 *    
 *    o When setWriteUnzipped(true) is used, the bytes written are expected to
 *      be gzipped and are unzipped while being copied out
 */
public class DiskBackedBufferedOutputStream extends ByteArrayOutputStream {
    protected String fTmpFilePrefix, fTmpFileSuffix;
    /**
     * This is the spill limit. The size passed to super is only the starting capacity of the
     * memory buffer.
     */
    protected int fInMemorySizeThreshold;
    protected File fTempFile;
    protected OutputStream fOutputStream;
    protected boolean fIsClosed;
    protected boolean fWriteToCalled;
    /**
     * fOverflowBytes counts only bytes written straight to the file. The memory prefix copied at
     * spill time stays in count, so count plus fOverflowBytes is the total.
     */
    protected int fBytesWritten, fOverflowBytes;
    protected boolean fWriteUnzipped;
    
    private static final int FILE_IO_BUFFERED_OUTPUTSTREAM_BUFFER_SIZE = 32*1024;

    public DiskBackedBufferedOutputStream(int size, String tmpFilePrefix,
            String tmpFileSuffix) {
        this(size, size, tmpFilePrefix, tmpFileSuffix);
    }

    public DiskBackedBufferedOutputStream(int size, int threshold,
            String tmpFilePrefix, String tmpFileSuffix) {
        super(size);
        fInMemorySizeThreshold = threshold;
        fTmpFilePrefix = tmpFilePrefix;
        fTmpFileSuffix = tmpFileSuffix;
    }
    
    public int getBytesWritten() {
        return fBytesWritten;
    }

    protected final byte[] getByteArray() {
        return buf;
    }

    public byte[] toByteArray() {
        // After a spill, the memory buffer holds only the bytes written before it, so returning
        // them would give a truncated result.
        if (hasOverflowed()) throw new UnsupportedOperationException();
        return super.toByteArray();
    }

    public final int getCount() {
        // After delivery this reports the bytes copied out, which is the decompressed length when
        // unzipping. Before delivery, count 100 plus two spilled writes of 50 gives 150.
        if (fWriteToCalled) return fBytesWritten;
        return count + fOverflowBytes;
    }
    
    public synchronized void write(int i) {
        byte[] b = new byte[1];
        b[0] = (byte) i;
        write(b, 0, 1);
    }
    
    public synchronized void write(byte[] b) {
        write(b, 0, b.length);
    }

    public synchronized void write(byte[] b, int off, int len) {
        // The file stream is null here only after a read closed it. Reopening in append mode keeps
        // the existing file content. If reopening fails, the bytes are dropped and only logged.
        if ((fTempFile != null) && (fOutputStream == null)) {
            try {
                fOutputStream = new BufferedOutputStream(new FileOutputStream(
                        fTempFile, true), FILE_IO_BUFFERED_OUTPUTSTREAM_BUFFER_SIZE);
            } catch (FileNotFoundException e) {
                Log.error("DiskBackedOutputStream - error getting output stream", e);
                return;
            }
        }

        if (fOutputStream != null) {
            try {
                fOutputStream.write(b, off, len);
                fOverflowBytes += len;
            } catch (IOException e) {
                Log.error("DiskBackedOutputStream - error writing to temp file", e);
            }
            return;
        }

        // With a threshold of 1000 and count 900, a write of 100 stays in memory, but a write of
        // 101 spills.
        if ((count + len) <= fInMemorySizeThreshold) {
            super.write(b, off, len);
            return;
        }

        // The memory prefix is written to the file before this chunk, so the file holds the whole
        // content in order. count is not reset.
        try {
            fTempFile = new File(FileUtil.createTempFileName(fTmpFilePrefix, fTmpFileSuffix, this));
            fOutputStream = new BufferedOutputStream(new FileOutputStream(fTempFile), 
                    FILE_IO_BUFFERED_OUTPUTSTREAM_BUFFER_SIZE);
            super.writeTo(fOutputStream);
            fOutputStream.write(b, off, len);
            fOverflowBytes += len;
        } catch (IOException e) {
            Log.error("DiskBackedOutputStream - error creating temp file", e);
        }
    }

    public boolean hasOverflowed() {
        return (fTempFile != null);
    }

    public void setWriteUnzipped(boolean b) {
        fWriteUnzipped = b;
    }

    /**
     * Closes out after copying, so the caller's stream cannot be written to again. The return
     * value counts decompressed bytes when unzipping.
     */
    protected int copyStream(InputStream is, OutputStream out) throws IOException {
        if (fWriteUnzipped) {
            is = new GZIPInputStream(is);
        }
        int bytesWritten=0;
        int bytesRead = 0;
        byte[] tmpbuf = new byte[FILE_IO_BUFFERED_OUTPUTSTREAM_BUFFER_SIZE];
        while ((bytesRead = is.read(tmpbuf)) != -1) {
            out.write(tmpbuf, 0, bytesRead);
            bytesWritten += bytesRead;
        }
        out.flush();
        out.close();
        return bytesWritten;
    }

    /**
     * Mirrors the first writeTo. On the file path it leaves fBytesWritten as the first call set
     * it.
     */
    protected void writeToAgain(OutputStream out) throws IOException {
        if (fIsClosed) throw new IOException("Output stream is closed");
        if (!hasOverflowed()) {
            if (fWriteUnzipped) {
                ByteArrayInputStream bis = new ByteArrayInputStream(getByteArray());
                fBytesWritten = copyStream(bis, out);
            } else {
                super.writeTo(out);
                fBytesWritten = getCount();
            }
            return;
        }

        // Flushing and closing the file stream first makes sure every buffered byte is on disk
        // before the file is read.
        clearOutputStream();
        InputStream is = new BufferedInputStream(new FileInputStream(fTempFile));
        try {
            copyStream(is, out);
        } finally {
            is.close();
        }
    }

    public synchronized void writeTo(OutputStream out) throws IOException {
        if (fIsClosed) throw new IOException("Output stream is closed");
        if (fWriteToCalled) {
            writeToAgain(out);
            return;
        }
        
        if (!hasOverflowed()) {
            if (fWriteUnzipped) {
                ByteArrayInputStream bis = new ByteArrayInputStream(getByteArray());
                fBytesWritten = copyStream(bis, out);
            } else {
                // Unlike copyStream, super.writeTo leaves out open.
                super.writeTo(out);
                fBytesWritten = getCount();
            }
        } else {
            clearOutputStream();
            InputStream is = new BufferedInputStream(new FileInputStream(fTempFile));
            try {
                fBytesWritten = copyStream(is, out);
            } finally {
                is.close();
            }
        }
        // This flag makes later writeTo calls go through writeToAgain and lets close clean up.
        fWriteToCalled = true;
    }

    public void flush() throws IOException {
        if (fOutputStream != null) fOutputStream.flush();
    }

    /**
     * Clears memory, counters and the temp file. If the file cannot be deleted now, it is deleted
     * at JVM exit. fWriteToCalled and fIsClosed are left unchanged.
     */
    public void reset() {
        super.reset();
        fBytesWritten = 0;
        fOverflowBytes = 0;
        try { clearOutputStream(); } catch (IOException e) { Log.error(e); }
        if ((fTempFile != null) && !fTempFile.delete()) { fTempFile.deleteOnExit(); }
        fTempFile = null;
    }

    /**
     * Counts as delivery just like writeTo. From then on, close deletes the temp file that the
     * returned stream reads.
     */
    public synchronized InputStream getInputStream() throws IOException {
        if (fIsClosed) throw new IOException("Output stream is closed");
        InputStream is = null;
        if (!hasOverflowed()) {
            is = new ByteArrayInputStream(toByteArray());
        } else {
            clearOutputStream();
            is = new BufferedInputStream(new FileInputStream(fTempFile));
        }
        fBytesWritten = getCount();
        fWriteToCalled = true;
        return is;
    }

    public DBBOSAutoClosingInputStream getAutoClosingInputStream() {
        return new DBBOSAutoClosingInputStream(this);
    }

    /**
     * A no-op until writeTo or getInputStream has run. Once closed, further reads throw
     * IOException.
     */
    public void close() {
    	try {
    		if (!fWriteToCalled) { return; }
    		fIsClosed = true;
    		// These closes and deletes are specifically not done in other
    		// write() calls because multiple calls of multiple types can be
			// made to the methods that precede this method.
	        if (fOutputStream != null) {
	            fOutputStream.close(); fOutputStream = null;
	        }
	        if (fTempFile != null) {
    	        if (!fTempFile.delete()) { fTempFile.deleteOnExit(); }
	        	fTempFile = null;
	        }
	        reset();
		} catch (IOException e) { Log.error(e); }
    }

    /**
     * Safe to call repeatedly. It leaves fOutputStream null, so the next write reopens the temp
     * file in append mode.
     */
    private void clearOutputStream() throws IOException {
        if (fOutputStream != null) {
            fOutputStream.flush();
            fOutputStream.close();
            fOutputStream = null;
        }
    }
}
