/*
 * Collects Base64 output in a caller's StringBuilder; the static encode turns text into bytes in a
 * named charset, writes them all, finishes the encoder and returns the built string. writeOutput
 * strips whitespace from each chunk before appending it, so the result holds no line separators
 * even when line breaks are requested.
 */
package pearson.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/** Encodes a byte stream as Base64 data into a String.
 * 
 */
public final class Base64StringEncoder 
       extends Base64Encoder {
   private final StringBuilder output;
   
   public Base64StringEncoder(StringBuilder out, boolean lines) {
      super(lines);
      if (out == null)
         throw new IllegalArgumentException("No string builder.");
      output = out;
   }

   @Override protected final void closeOutput() {
      // No need to close a string builder.
   }

   public static String encode(CharSequence text, String charset, boolean lines)
                        throws UnsupportedEncodingException {
      if (text == null)
         throw new IllegalArgumentException("No input.");
      if (charset == null)
         throw new IllegalArgumentException("No charset name.");
      byte[] rawBytes = text.toString().getBytes(charset);
      // The initial capacity is four thirds of the byte count, e.g. 9 bytes give 12 characters.
      StringBuilder out = new StringBuilder(4 * rawBytes.length / 3);
      Base64Encoder writer = new Base64StringEncoder(out, lines);
      try {
         writer.writeAll(rawBytes);
         writer.finish();
      }
      catch (IOException ex) {
         // Neither override here throws IOException, so reaching this catch is treated as an
         // internal error.
         throw new AssertionError(ex);
      }
      return out.toString();
   }

   @Override protected final void writeOutput(byte[] data, int len) {
      int pos = 0;
      // Compact data to remove any line-break characters.
      for (int i = 0; i < len; i++)
         if (!Character.isWhitespace(data[i]))
            data[pos++] = data[i];
      output.append(new String(data, 0, pos));
   }
}
