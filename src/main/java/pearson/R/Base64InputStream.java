/*
 * Wraps an input stream as a filter whose reads are answered by a Base64Reader decoder built over
 * this object, and that reader pulls raw characters back through input(). closeInput(), reached
 * through the reader's close(), closes the wrapped stream and sets in to null, after which every
 * method guarded by ensureOpen() throws. Marks are not supported, reset does nothing beyond the
 * open check, and skip decodes one byte at a time.
 */
package pearson.R;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Base64InputStream extends FilterInputStream {
   private final Base64Decoder decoder;
   
   public Base64InputStream(InputStream in) {
      super(in);
      decoder = new Base64Reader(this);
   }
   
   /*package*/ final InputStream input() {
      return in;
   }

   /*package*/ final void closeInput() throws IOException {
      in.close();
      in = null;
   }

   private void ensureOpen() throws IOException {
      if (in == null)
         throw new IOException("Stream closed.");
   }

   @Override
   public final synchronized int available() throws IOException {
      ensureOpen();
      // This is an estimate: every four encoded characters give at most three bytes, so 10
      // available characters report 3 * (10 / 4) = 6.
      return 3 * (in.available() / 4);
   }

   @Override public final synchronized void close() throws IOException {
      decoder.finish();
   }

   @Override
   public final synchronized void mark(int ignored) {
      // Nothing.
   }

   @Override public final boolean markSupported() {
      // No marks, only forward progress.
      return false;
   }

   @Override
   public final synchronized int read() throws IOException {
      ensureOpen();
      return decoder.read();
   }

   @Override
   public final synchronized int read(byte[] buffer, int from, int count)
                                throws IOException {
      ensureOpen();
      if (buffer == null)
         throw new NullPointerException("No buffer.");
      if ((from < 0) || (count < 0) || (from + count < 0)
          || (buffer.length < from + count))
         throw new IndexOutOfBoundsException(
                      String.format(
                         "Defective range: size = %d, offset = %d, length = %d.",
                         Integer.valueOf(buffer.length),
                         Integer.valueOf(from),
                         Integer.valueOf(count)));
      return decoder.readRange(buffer, from, count);
   }

   @Override
   public final synchronized void reset() throws IOException {
      ensureOpen();
      // 
      // Can't reset this stream.
      // 
   }

   @Override
   public final synchronized long skip(long length) throws IOException {
      ensureOpen();
      long total = 0;
      // Stops early at end of input, so the returned count can be less than length.
      while ((total < length) && (read() >= 0))
         total++;
      return total;
   }
}
