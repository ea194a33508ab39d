/*
 * Exposes a byte array as an input stream. Reads and close go to one stream picked at
 * construction: either the plain buffer, or a gzip decoder over a cipher stream over that buffer.
 * Reset acts on the plain buffer only.
 */
package pearson.repository;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

/**
 * Reads the given bytes as they are, or deciphered and gunzipped when a cipher is given.
 */
public class CipherGzipInputStream extends InputStream {

    private final ByteArrayInputStream byteBuffer;
    private InputStream stream;

    public CipherGzipInputStream(final byte[] data, final Cipher cipher) throws IOException {
        this.byteBuffer = new ByteArrayInputStream(data);
        if (cipher != null) {
            final CipherInputStream cin = new CipherInputStream(this.byteBuffer, cipher);
            // The cipher is applied first, so the bytes must be encrypted gzip data. The
            // GZIPInputStream constructor reads the gzip header at once, so a bad header fails
            // here with IOException.
            this.stream = new GZIPInputStream(cin);
        } else {
            this.stream = this.byteBuffer;
        }
    }

    @Override
    public int read() throws IOException {
        return this.stream.read();
    }

    @Override
    public void close() throws IOException {
        this.stream.close();
    }

    @Override
    public void reset() {
        this.byteBuffer.reset();
    }

}
