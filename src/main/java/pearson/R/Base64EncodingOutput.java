/*
 * Adapts the Base64 encoder to a SafeOutputStream target: encoded digits are written to the stream
 * returned by its output(), and the encoder's closeOutput() is passed on to the target.
 */
package pearson.R;

import java.io.IOException;

/*package*/ final class Base64EncodingOutput extends Base64Encoder {
   final SafeOutputStream target;

   Base64EncodingOutput(SafeOutputStream out, boolean lines) {
      super(lines);
      target = out;
   }

   @Override protected final void closeOutput() throws IOException {
      target.closeOutput();
   }

   @Override protected final void writeOutput(byte[] data, int len) throws IOException {
      target.output().write(data, 0, len);
   }
}
