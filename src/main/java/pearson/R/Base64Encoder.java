package pearson.R;

import java.io.IOException;

/** Encodes a byte stream as Base64 data to another output 
 *  destination.  Subclasses implement the abstract 'writeOutput'
 *  method to send the digits to an arbitrary target.
 * 
 */
public abstract class Base64Encoder {
   /*package*/ final static byte[] alphabet =
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
         .getBytes();

   /*package*/ final static byte[] lineSeparator = { '\r', '\n' };

   private static final byte[] emptyBytes = new byte[0];
   
   /**
    * Holds up to three pending input bytes, and groupLength counts them. With line breaks on, a
    * separator goes before every 20th group of a line. This gives lines of 76 digits, with no
    * separator after the last group.
    */
   private final int[]         group      = new int[3];
   private int                 groupLength;
   /**
    * Starts with room for one group plus a separator, which also covers the padded group written
    * by finish(). encodeBlocks grows it as needed and never shrinks it.
    */
   private byte[]              outBuffer  = new byte[4 + lineSeparator.length];
   private int                 outLength;
   private final boolean       lineBreaks;
   private boolean             finished;
   private int                 lineCount;

   protected Base64Encoder(boolean lines) {
      lineBreaks = lines;
   }

   private void ensureNotFinished() {
      if (finished)
         throw new IllegalStateException("Encoder already flushed.");
   }

   /** Close the output destination, if necessary.  This allows 
    * client code to close the target output when the encoder is 
    * flushed by a call to 'finish'.  Subclasses should implement
    * this method as needed.
    *  
    */
   protected abstract void closeOutput() throws IOException;

   /** Encode a single byte.
    * 
    * @param b A byte to be encoded.
    */
   public final void writeByte(int b) throws IOException {
      ensureNotFinished();
      // Encodes the pending group first if it already holds three bytes, so the store below always
      // has room.
      encodeBlocks(emptyBytes, 0, emptyBytes.length);
      group[groupLength++] = b & 0xFF;
   }

   public final void writeAll(byte[] data) throws IOException {
      ensureNotFinished();
      if (data == null)
         throw new IllegalArgumentException("No bytes.");
      encodeBlocks(data, 0, data.length);
   }

   /** Encode a sub-range of a byte array.  
    * 
    * @param data   The array holding the bytes to be encoded.
    * @param offset The index of the first byte to be encoded.
    * @param length The number of bytes to be encoded.
    */
   public final void writeRange(byte[] data, int offset, int length)
                       throws IOException  {
      ensureNotFinished();
      if (data == null)
         throw new IllegalArgumentException("No source data.");
      if ((offset < 0) || (length < 0) || (offset + length < 0)
          || (data.length < offset + length))
         throw new IndexOutOfBoundsException(
            String.format(
               "Defective range: size = %d, offset = %d, length = %d.",
               Integer.valueOf(data.length), 
               Integer.valueOf(offset),
               Integer.valueOf(length)));
      if (length > 0)
         encodeBlocks(data, offset, length);
   }

   private void encodeGroup() {
      // Splits 24 bits into four 6-bit indices. For example, 'M', 'a', 'n' (77, 97, 110) give 19,
      // 22, 5, 46, which is "TWFu".
      outBuffer[outLength++] = alphabet[group[0] >>> 2];
      outBuffer[outLength++] = alphabet[((group[0] & 0b11) << 4)
                                        | (group[1] >>> 4)];
      outBuffer[outLength++] = alphabet[((group[1] & 0b1111) << 2)
                                        | (group[2] >>> 6)];
      outBuffer[outLength++] = alphabet[group[2] & 0b111111];
      groupLength = 0;
   }

   private void encodeBlocks(byte[] data, int from, int count) throws IOException {
      int groupCount;
      if (finished)
         groupCount = groupLength == 0 ? 0 : 1;
      else {
         groupCount = (groupLength + count) / 3;
         // Separators needed for this call are (lineCount + groupCount) / 19, rounded down. For
         // example, 18 groups already on the line plus 3 new ones need one.
         int lineCount = 
            lineBreaks ? (((this.lineCount + groupCount + 19) / 19) - 1) : 0;
         int minLength = 
            (groupCount * 4) + (lineSeparator.length * lineCount);
         if (minLength > outBuffer.length)
            outBuffer = new byte[minLength];
      }
      int pos = from;
      outLength = 0;
      for (int i = 0; i < groupCount; i++) {
         // The separator is written before a group, not after, once 19 groups sit on the current
         // line.
         if ((lineCount >= 19) && lineBreaks) {
            System.arraycopy(lineSeparator, 0, outBuffer, outLength,
                             lineSeparator.length);
            outLength += lineSeparator.length;
            lineCount = 0;
         }
         // Bytes left over from an earlier call are encoded ahead of the new data.
         while (groupLength < 3)
            group[groupLength++] = data[pos++] & 0xFF;
         encodeGroup();
         lineCount++;
      }
      // Cache the leftovers.
      for (int i = pos, l = from + count; i < l; i++)
         group[groupLength++] = data[i] & 0xFF;
      flushOutBuffer();
   }

   /** Flush any pending partial group, padded, to the output 
    *  destination and close it.  This should always be called at
    *  the end of the output stream to ensure that the end of the
    *  output can be interpreted correctly by the eventual recipient
    *  of the data.
    *   
    */
   public final void finish() throws IOException {
      // Repeated calls do nothing and never reach closeOutput() a second time.
      if (finished)
         return;
      finished = true;
      
      // Fill in any less-than-full groups.
      if (groupLength > 0) {
         // One pending byte gives two digits and "==", and two give three digits and "=". Three
         // can be left by writeByte and are encoded whole.
         switch (groupLength) {
         case 1:
            outBuffer[outLength++] = alphabet[group[0] >>> 2];
            outBuffer[outLength++] = alphabet[((group[0] & 0b11) << 4)];
            outBuffer[outLength++] = '=';
            outBuffer[outLength++] = '=';
            break;
         case 2:
            outBuffer[outLength++] = alphabet[group[0] >>> 2];
            outBuffer[outLength++] = alphabet[((group[0] & 0b11) << 4) | (group[1] >>> 4)];
            outBuffer[outLength++] = alphabet[(group[1] & 0b1111) << 2];
            outBuffer[outLength++] = '=';
            break;
         case 3:
            encodeGroup();
            break;
         default:
            throw new AssertionError("Impossible byte group size: " 
                                        + groupLength + ".");
         }
         lineCount++;
      }
      flushOutBuffer();
      // The output is closed only after the last digits have been handed to writeOutput.
      closeOutput();      
   }

   /** Writes the contents of the cached 'outBuffer' to the
    *  output destination.  
    *  
    * @param data   The array to be written.
    * @param length The number of chars to write to the destination.
    */
   protected abstract void writeOutput(byte[] data, int length) throws IOException;

   private void flushOutBuffer() throws IOException {
      if (outLength == 0)
         // Nothing to flush.
         return;
      writeOutput(outBuffer, outLength);
      outLength = 0;
   }
}
