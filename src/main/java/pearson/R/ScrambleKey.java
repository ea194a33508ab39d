/*
 * Holds the block size, whole-byte rotation, bit shift and XOR mask that BlockScrambler uses. The
 * timestamp constructor multiplies each date field by the seconds value, packs the masked products
 * into a 33-bit string, then reads block size, rotation and mask from bits visited five positions
 * apart around it, forward or backward by parity. Both constructors pass through adjustRotation,
 * normalizeMask and configure, which splits a total bit rotation into whole bytes and a remaining
 * shift.
 */
package pearson.R;

import com.dorlera.util.Date;

import java.security.KeyException;
import java.util.BitSet;
import java.util.Calendar;

/*package*/ final class ScrambleKey {
   private int blockSize;
   private int mask;
   private int rotation;
   private int shift;
   
   ScrambleKey(Date timestamp) {
      if (timestamp == null)
         throw new IllegalArgumentException("Null: timestamp");
      java.util.Calendar cal = Date.getCalendar();
      cal.setTime(new java.util.Date(timestamp.getTime()));
      int seconds = cal.get(Calendar.SECOND);
      // Multiplication binds before &, so each field is the product kept to the width it gets in
      // the key; at second 0 every field and the whole key are 0.
      int year = seconds * (cal.get(Calendar.YEAR) % 100) & 0b1111111;
      int month = seconds * (cal.get(Calendar.MONTH) + 1) & 0b1111;
      int day = seconds * cal.get(Calendar.DAY_OF_MONTH) & 0b11111;
      int hour = seconds * cal.get(Calendar.HOUR_OF_DAY) & 0b11111;
      int mins = seconds * cal.get(Calendar.MINUTE) & 0b111111;
      int secs = seconds * seconds & 0b111111;
      // Pack the date fields into a single bit string.
      long key = ((((((((((long) year << 4)
                  + month) << 5)
                  + day) << 5)
                  + hour) << 6)
                  + mins) << 6)
                  + secs;
      // The field widths 7, 4, 5, 5, 6 and 6 add up to 33 bits.
      int bitLength = 33;
      char[] raw = Long.toBinaryString(key).toCharArray();
      BitSet digest = new BitSet(bitLength);
      int parity = 0;
      // Bit i of digest is bit i of key counted from the least significant end, and parity ends as
      // 1 when the key has an odd number of set bits.
      for (int i = 0, j = raw.length-1; i < raw.length; i++, j--) {
         if (raw[j] == '1') {
            digest.set(i);
            parity = parity == 0 ? 1 : 0;
         }
      }
      // The start position is the low six bits of the key reduced mod 33, e.g. 40 gives 7.
      int offset = (int) (key & 0b111111) % bitLength;
      int posStep = parity != 0 ? 5 : -5;
      int blockSize = 1;
      // Four bits give a block size of 1 to 16; a zero key gives 1, rotation 0 adjusted to 3 and
      // the replacement mask.
      for (int i = 1; i < (1 << 4); i <<= 1) {
         if (digest.get(offset))
            blockSize += i;
         offset += posStep;
         // Wraps the position around the 33 bits in either step direction.
         if (offset >= bitLength)
            offset -= bitLength;
         else
            if (offset < 0)
               offset += bitLength;
      }
      int rotation = 0;
      // Another four bits give a raw rotation of 0 to 15 bits, continuing from where the block
      // size left off.
      for (int i = 1; i < (1 << 4); i <<= 1) {
         if (digest.get(offset))
            rotation += i;
         offset += posStep;
         if (offset >= bitLength)
            offset -= bitLength;
         else
            if (offset < 0)
               offset += bitLength;
      }
      int mask = 0;
      // Eight bits give a mask of 0 to 255.
      for (int i = 1; i < (1 << 8); i <<= 1) {
         if (digest.get(offset))
            mask += i;
         offset += posStep;
         if (offset >= bitLength)
            offset -= bitLength;
         else
            if (offset < 0)
               offset += bitLength;
      }

      // 
      // Allocate generated parameters.
      // 
      configure(blockSize, adjustRotation(rotation), normalizeMask(mask));
   }

   /*package*/ ScrambleKey(int blockSize, int rotation, int mask)
                           throws KeyException {
      // The explicit constructor rejects values out of range instead of adjusting them.
      if (blockSize <= 0)
         throw new KeyException("Block size out of range: " + blockSize + " < 1");
      if (rotation < 0)
         throw new KeyException("Rotation count out of range: " + rotation + " < 0");
      if ((mask < 0) || (mask > 255))
         throw new KeyException("Mask " + mask + "out of range [0, 255]");
      configure(blockSize, adjustRotation(rotation), normalizeMask(mask));
   }

   /*package*/ final int getBlockSize() {
      return blockSize;
   }
   
   /*package*/ final int getShift() {
      return shift;
   }
   
   /*package*/ final int getMask() {
      return mask;
   }
   
   /*package*/ final int getRotation() {
      return rotation;
   }

   /**
    * Example: block size 7 and rotation 9 give r = 9 % 56 = 9, so rotation 1 byte and shift 8 - 1
    * = 7. Because adjustRotation leaves rotation % 8 nonzero and blockSize*8 is a multiple of 8, r
    * % 8 keeps that value, so shift is always 1 to 7.
    */
   private void configure(int blockSize, int rotation, int mask) {
      // 
      // Reduce absolute rotation count to a maximum of (block size * 8).
      // 
      int r = rotation % (blockSize*8);

      // 
      // Generate and allocate configuration parameters:
      //   o Block size.
      //   o Leftward rotation count:
      //   o Rightward shift count:
      //   o XOR mask.
      // 
      this.mask = mask;
      this.blockSize = blockSize;
      this.rotation = r/8;	  // The remaining eight 'rotations' will be performed with shifts.
      this.shift = 8 - (r % 8);
   }

   /**
    * A zero mask is replaced with a fixed nonzero value, and only the low byte is kept.
    */
   private static int normalizeMask(int mask) {
      // 
      // Ensure all assigned mask values have the low byte non-zero.
      // 
      if (mask == 0)
         mask = 0b10011011;
      return mask & 0xFF;
   }		

   private static int adjustRotation(int rotation) {
      // Multiples of 8 are moved off a byte boundary, e.g. 16 becomes 19 & 15 = 3 and 8 becomes
      // 11.
      if ((rotation % 8) == 0)
         return (rotation + 3) & 0b1111;
      return rotation;
   }		
}
