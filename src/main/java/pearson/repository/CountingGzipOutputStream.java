package pearson.repository;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 
 *         A version of GZIPOutputStream which exposes the number of bytes
 *         written to it.
 */
public class CountingGzipOutputStream extends GZIPOutputStream
{
    private int writtenBytes = 0;

    /**
     * Returns the total number of bytes written to this stream.
     * 
     * @return the total number of bytes written to this stream.
     */
    public int getWrittenByteCount()
    {
        return writtenBytes;
    }

    public CountingGzipOutputStream(OutputStream out) throws IOException
    {
        super(out);
    }

    @Override
    public synchronized void write(byte[] buf, int off, int len) throws IOException
    {
        // Counts the uncompressed length passed in, not the compressed output. It is added before
        // the write, so a write that throws is still counted.
        writtenBytes += len;
        super.write(buf, off, len);
    }

}
