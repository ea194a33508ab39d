package pearson.repository;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

public class CipherBufferOutputStream extends OutputStream {

  private final ByteArrayOutputStream buffer;
  private OutputStream delegate;

  /**
   * Constructs an instance of this class given the desired size of the internal buffer, along with a symmetric cipher scheme.
   * @param size the desired size of the internal buffer.
   * @param cipher the cipher instance to use for encryption; data is also compressed when it is set; can be <b>null</b>.
   * @throws IOException if there is an I/O exception while trying to construct the appropriate streams over the internal buffer.
   */
  public CipherBufferOutputStream(int size, Cipher cipher) throws IOException {
    buffer = new ByteArrayOutputStream(size);
    // With a cipher, writes are gzip-compressed and then encrypted into the buffer. Without one
    // they go straight to the buffer.
    if(null!=cipher) {
      CipherOutputStream cipherOut = new CipherOutputStream(buffer, cipher);
      delegate = new GZIPOutputStream(cipherOut);
    } else
      delegate = buffer;
  }

  /**
   * Flush also closes the delegate so the gzip trailer and final cipher block reach the buffer.
   * Writing after flush is therefore not supported when a cipher is used.
   */
  @Override
  public void flush() throws IOException {
    delegate.flush();
    delegate.close();
  }

  /**
   * Only the raw buffer is cleared; the delegate streams are not rebuilt.
   */
  public void reset() {
    buffer.reset();
  }

  public int size() {
    return buffer.size();
  }

  /**
   * The result is complete only after flush has finished the compressed and encrypted stream.
   */
  public byte[] toByteArray() {
    return buffer.toByteArray();
  }

  @Override
  public void write(int b) throws IOException {
    delegate.write(b);
  }
}
