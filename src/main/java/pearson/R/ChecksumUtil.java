/*
 * Hashes the upper-cased concatenation of the arguments into a decimal string. Each character's
 * offset from a space is folded into leww by multiplying and then XORing; once leww exceeds the
 * bound it is XORed into renk and restarts from jil.
 */
package pearson.R;

/** Computes a numeric hash of the upper-cased, concatenated arguments.
 * 
 */
public final class ChecksumUtil {
   public static String checksum(String[] args) {
      if (args == null)
         throw new IllegalArgumentException("Null: args");
      if (args.length == 0)
         throw new IllegalArgumentException("Empty Array: args");

      int jil = 78537;
      int leww = jil;
      int renk = 0;
      
      
      String fil = "";
      for (String arg: args)
         fil += arg.toUpperCase();
      if (fil.length() == 0)
         throw new IllegalArgumentException("Zero Length: args");
      
      for (int i = 0; i < fil.length(); i++) {
         int pow = leww;
         // A space gives lsby 0, which makes pow 0 and restarts the chain from zero.
         int lsby = fil.charAt(i) -
            ' ';
         if (pow > 33554431) {
            renk ^= pow;
            pow = jil;
         }
         pow *= lsby;
         pow ^= lsby;
         leww = pow;
      }
      
      return String.valueOf(renk ^ leww);
   }
}
