/*
 * Reversibly scrambles byte arrays in fixed-size blocks with a ScrambleKey built either from a
 * timestamp or from explicit block size, rotation and mask. Encryption rotates each block's bits
 * left by whole bytes plus a bit shift and XORs every output byte with the mask; decryption
 * removes the XOR first and then rotates back. Every method requires the length to be a whole
 * number of blocks; encrypt and decrypt return a new array of the same size, while the Blocks
 * methods write into the caller's array.
 */
package pearson.R;

import com.dorlera.util.Date;

import java.security.KeyException;

/*package*/ final class BlockScrambler {
   private final ScrambleKey key;

   /*package*/ BlockScrambler(Date timestamp) {
      key = new ScrambleKey(timestamp);
   }
   
   /*package*/ BlockScrambler(int blockSize, int rotations, int mask)
                                throws KeyException {
      key = new ScrambleKey(blockSize, rotations, mask);
   }

   private static void checkOutput(byte[] out, int offset, int length) {
      if (out == null)
         throw new IllegalArgumentException("Null: out");
      if ((offset < 0) || (length < 0) || (offset+length < 0) ||
          (out.length < offset+length)) {
         throw new IndexOutOfBoundsException(
                      String.format(
                         "Defective range: size = %d, offset = %d, length = %d.",
                         Integer.valueOf(out.length),
                         Integer.valueOf(offset),
                         Integer.valueOf(length)));
      }
   }

   private void checkInput(byte[] in, int offset, int length) {
      if (in == null)
         throw new IllegalArgumentException("Null: in");
      if ((offset < 0) || (length < 0) || (offset+length < 0) ||
          (in.length < offset+length)) {
         throw new IndexOutOfBoundsException(
                      String.format(
                         "Defective range: size = %d, offset = %d, length = %d.",
                         Integer.valueOf(in.length),
                         Integer.valueOf(offset),
                         Integer.valueOf(length)));
      }
      // Example: with block size 7, a length of 21 is accepted and 20 is rejected.
      if ((length % key.getBlockSize()) != 0)
         throw new IllegalArgumentException(
                      String.format(
                         "Extent (%d) incompatible with block size (%d).",
                         Integer.valueOf(length),
                         Integer.valueOf(key.getBlockSize())));
   }

   public final byte[] decrypt(byte[] in) {
      checkInput(in, 0, in.length);
      byte[] result = new byte[in.length];
      decryptBlocks(in, 0, result, 0, in.length);
      return result;
   }
   
   public final void decryptBlocks(byte[] in, int inOffset,
                                   byte[] out, int outOffset,
                                   int length) {
      checkInput(in, inOffset, length);
      checkOutput(out, outOffset, length);
      int blockSize = key.getBlockSize();
      int rotations = key.getRotation();
      int rShift = key.getShift();
      int lShift = 8 - rShift;
      int xorMask = key.getMask();

      for (int i = 0; i < length; i += blockSize) {
         int off = inOffset + i;
         // Output is filled from the end of the block backwards, so this starts at the source byte
         // that supplies the block's last output byte.
         int rot = rotations >= blockSize 
                      ? (2*blockSize - rotations) - 1
                      : (blockSize - rotations) - 1;
         int x = outOffset + i + (blockSize - 1);
         for (int j = 0; j < blockSize; j++) {
            int k = rot--;
            // Wraps the index so that every source byte comes from the current block.
            if (rot < 0)
               rot += blockSize;
            // The mask is removed before shifting, the reverse of the order used in encryptBlocks,
            // and each output byte joins the high bits of one source byte with the low bits of the
            // next.
            out[x--] = 
               (byte) ((((in[off+rot] ^ xorMask) & 0xFF) << rShift) |
                       (((in[off+k] ^ xorMask) & 0xFF) >> lShift));
         }
      }
   }

   public final byte[] encrypt(byte[] in) {
      checkInput(in, 0, in.length);
      byte[] result = new byte[in.length];
      encryptBlocks(in, 0, result, 0, in.length);
      return result;
   }
   
   public final void encryptBlocks(byte[] in, int inOffset,
                                   byte[] out, int outOffset,
                                   int length) {
      checkInput(in, inOffset, length);
      checkOutput(out, outOffset, length);
      int blockSize = key.getBlockSize();
      int rotations = key.getRotation();
      int lShift = key.getShift();
      int xorMask = key.getMask();
      // Keeps only the bits shifted down from the following byte, dropping the sign extension of
      // negative bytes.
      int rightMask = 0xFF >> lShift;
      int rShift = 8 - lShift;

      for (int i = 0; i < length; i += blockSize) {
         int off = inOffset + i;
         // Starting here, each output byte takes its high bits from byte k and its low bits from
         // byte k + 1.
         int rot = rotations >= blockSize ? rotations - blockSize : rotations;
         int x = outOffset + i;
         for (int j = 0; j < blockSize; j++) {
            int k = rot++;
            if (rot >= blockSize)
               rot -= blockSize;
            // Example: block size 4, rotation 1, shift 5 gives out[0] = (in[2] >>> 5) | (in[1] <<
            // 3), a left rotation of the block by 8 + 3 = 11 bits, followed by the XOR with the
            // mask.
            out[x++] = 
               (byte) ((((in[off+rot] >> lShift) & rightMask) |
                        ((in[off + k] << rShift))) ^ xorMask);
         }
      }
   }
   
   public final int getBlockSize() {
      return key.getBlockSize();
   }
}
