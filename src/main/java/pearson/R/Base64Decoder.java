package pearson.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;

/** Decodes Base64 data read from another input source.  Subclasses
 *  implement the abstract 'read' method to supply the digits from an
 *  arbitrary source; line breaks between the digits are skipped.
 *
 */
public abstract class Base64Decoder {
   /**
    * Built on first read and kept; it pulls digits through the abstract read.
    */
   private InputStream decoded;
   private boolean     finished;

   /** Close the input source, if necessary.  Called by 'finish'.
    *
    */
   protected abstract void close() throws IOException;

   /** Reads Base64 digits from the input source.
    *
    * @return The number of digits read, or -1 at the end of the input.
    */
   protected abstract int read(byte[] b, int off, int len) throws IOException;

   private InputStream decoded() {
      // The MIME decoder skips characters outside the Base64 alphabet, which is what drops line
      // breaks.
      if (decoded == null)
         decoded = Base64.getMimeDecoder().wrap(new InputStream() {
            @Override public int read() throws IOException {
               byte[] one = new byte[1];
               int sz;
               // InputStream.read() must not return without a byte, so a source answering 0 is
               // asked again.
               while ((sz = Base64Decoder.this.read(one, 0, 1)) == 0)
                  ;
               // Masked to 0 to 255 so the byte 0xFF is not taken for end of input.
               return sz < 0 ? -1 : one[0] & 0xFF;
            }

            @Override public int read(byte[] b, int off, int len) throws IOException {
               return Base64Decoder.this.read(b, off, len);
            }
         });
      return decoded;
   }

   /** Decode a single byte.
    *
    * @return The next decoded byte, or -1 at the end of the input.
    */
   public final int read() throws IOException {
      return finished ? -1 : decoded().read();
   }

   /** Decode bytes into a sub-range of a byte array.
    *
    * @return The number of bytes decoded, or -1 at the end of the input.
    */
   public final int readRange(byte[] data, int offset, int length) throws IOException {
      // Zero length returns 0 without reading, even after finish.
      if (length == 0)
         return 0;
      return finished ? -1 : decoded().read(data, offset, length);
   }

   /** Stop decoding and close the input source.
    *
    */
   public final void finish() throws IOException {
      if (finished)
         return;
      // Set before close, so a failing close is not tried again.
      finished = true;
      close();
   }
}
