/*
 * Feeds the Base64 decoder from a Base64InputStream: read fills the requested range from the
 * stream's current input, and close closes that input.
 */
package pearson.R;

import java.io.IOException;

/*package*/ final class Base64Reader extends Base64Decoder {
   final Base64InputStream source;
   
   Base64Reader(Base64InputStream in) {
      source = in;
   }

   @Override protected final void close() throws IOException {
      source.closeInput();
   }

   @Override protected final int read(byte[] b, int off, int len) 
                                   throws IOException {
      if (len == 0)
         return 0;
      int sz;
      int total = 0;
      // Keeps reading until the range is full or the stream ends; -1 is returned only when nothing
      // at all was read.
      while ((total < len) && (((sz = source.input().read(b, off+total, len-total))) >= 0))
         total += sz;
         
      return total > 0 ? total : -1;
   }
}
