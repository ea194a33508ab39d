/*
 * Buffers bytes written for its ZipRepositoryEntry and, on close, passes them to the entry's
 * writeContents, but only while the entry still points at this stream; it then clears that link.
 */
package pearson.repository;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class CaptureOutputStream extends ByteArrayOutputStream {

    final ZipRepositoryEntry owner;

    CaptureOutputStream(final ZipRepositoryEntry owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void close() throws IOException {
        if (this.owner.outputStream == this) {
            this.owner.writeContents(this.toByteArray());
            this.owner.outputStream = null;
        }
        super.close();
    }
}
