/*
 * Wraps an output stream so that bytes written to it go to an encoder built with this stream and a
 * line-break flag, not straight to the wrapped stream. Writes and flush first check that the
 * wrapped stream is still present. closeOutput closes the wrapped stream and clears the field,
 * after which those calls throw. Closing this stream only asks the encoder to finish.
 */
package pearson.R;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class SafeOutputStream extends FilterOutputStream {

  private final Base64Encoder encoder;

  public SafeOutputStream(OutputStream out) {

    // Defaults to line breaks on.
    this(out, true);
  }

  public SafeOutputStream(OutputStream out, boolean lineBreaks) {

    super(out);
    this.encoder = new Base64EncodingOutput(this, lineBreaks);
  }

  /*package*/ final OutputStream output() {

    return this.out;
  }

  /*package*/ final void closeOutput() throws IOException {

    this.out.close();
    // Clearing the field is what makes ensureOpen fail on later writes and flushes.
    this.out = null;
  }

  private void ensureOpen() throws IOException {

    if (this.out == null) {
      throw new IOException("Stream closed.");
    } else {
      return;
    }
  }

  @Override
  public final synchronized void close() throws IOException {

    this.encoder.finish();
  }

  @Override
  public final synchronized void flush() throws IOException {

    this.ensureOpen();
    this.out.flush();
  }

  @Override
  public final synchronized void write(int i) throws IOException {

    this.ensureOpen();
    this.encoder.writeByte(i);
  }

  @Override
  public final synchronized void write(byte[] buf, int position, int size) throws IOException {

    this.ensureOpen();

    if (buf == null) {
      throw new NullPointerException("No buffer.");
    } else if (position < 0 || size < 0 || ((position + size) < 0) || buf.length < (position + size)) {
      throw new IndexOutOfBoundsException(String.format("Defective range: size = %d, offset = %d, length = %d..", buf.length, position, size));
    } else {
      this.encoder.writeRange(buf, position, size);
    }
  }
}
