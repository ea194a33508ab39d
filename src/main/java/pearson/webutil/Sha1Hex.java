package pearson.webutil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Encapsulation of the sha1 hex function.
 */
public class Sha1Hex {
    /**
     * Private constructor to prevent instantiation.
     */
    private Sha1Hex() {
        throw new AssertionError("Non-instantiable class.");
    }

    /**
     * Compute the SHA-1 digest of the given string as lowercase hex.
     * @param plainText the string to hash
     * @return the lowercase hex SHA-1 digest of the UTF-8 bytes of {@code plainText}
     * @throws UnsupportedEncodingException thrown if the UTF-8 encoding is not supported
     * @throws NoSuchAlgorithmException thrown if no SHA-1 algorithm can be found
     */
    public static String encode(final String plainText) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // A new digest instance is created on every call, so concurrent callers share no state.
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        byte[] input = plainText.getBytes("UTF-8");
        sha1.update(input, 0, input.length);
        byte[] hash = sha1.digest();
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // The unsigned shift and the mask split each byte into two nibbles from 0 to 15; e.g.
            // byte -1 (0xFF) gives hi=15 and lo=15 and appends "ff".
            int hi = (b >>> 4) & 0x0F;
            int lo = b & 0x0F;
            int i = 0;
            // The body runs exactly twice, first for hi and then with hi set to lo. Nibbles 10 to
            // 15 become 'a' to 'f', so the 20-byte digest yields 40 lowercase characters.
            do {
                if (hi < 0 || hi > 9) {
                    hex.append((char) ('a' + (hi - 10)));
                } else {
                    hex.append((char) ('0' + hi));
                }
                hi = lo;
            } while (i++ <= 0);
        }
        return hex.toString();
    }
}
