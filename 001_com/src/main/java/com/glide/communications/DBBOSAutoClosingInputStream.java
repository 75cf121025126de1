/*
 * Lets a DiskBackedBufferedOutputStream be read back as input: getStream opens the buffered
 * content on first use, and close runs the parent close and then closes the buffer.
 */
package com.glide.communications;

import com.glide.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class DBBOSAutoClosingInputStream extends AutoClosingInputStream {
    private DiskBackedBufferedOutputStream fDbbos;
    private InputStream fISFromDbbos;
    
    public DBBOSAutoClosingInputStream(DiskBackedBufferedOutputStream dbbos) {
        fDbbos = dbbos;
    }
    
    public void close() throws IOException {
        super.close();
        if (fDbbos != null) {
            fDbbos.close();
        }
    }

    public InputStream getStream() {
        // The opened stream is cached, so repeated calls share one reader. On an IOException the
        // warning is logged, null is returned, and the next call tries again.
        if (fISFromDbbos == null) {
            try {
                fISFromDbbos = fDbbos.getInputStream();
            } catch (IOException e) {
                Log.warn("Exception reading input stream from Disk backed " + 
                        "Output stream: " + e.getMessage());
            }
        }
        return fISFromDbbos;
    }

}
