package vue.exam.driver.ui.components.legacyexternalitem.bridgewrapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import pearson.R.Base64InputStream;
import pearson.R.SafeOutputStream;

/**
 * Class to work to incapsulate base 64 codec  operations
 */
final class Base64Codec {

    /**
     * Empty byte array to return for empty decode operations
     */
    private static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * Convert base64 encoded text back into a binary (array of bytes)
     * @param binary
     * @return
     */
    static byte[] decode(final String binary) {

        // Null and empty both decode to the same shared empty array, which must not be modified.
        if ((binary == null) || (binary.isEmpty()))
            return EMPTY_BYTES;
        ByteArrayOutputStream baos = null;
        {
            // Try to hopefully avoid small array reallocations
            int initialSize = (binary.length() / 4 + 1) * 3;
            baos = new ByteArrayOutputStream(initialSize);
        }
        InputStream b64is = null;
        Base64InputStream b64os = null;
        try {
            byte[] tmp = new byte[4096];
            int n;

            // Base64 text is ASCII, so ISO-8859-1 maps each character to one byte.
            b64is = new ByteArrayInputStream(binary.getBytes("iso-8859-1"));
            b64os = new Base64InputStream(b64is);
            // Reads until end of stream, where read returns a negative value. A zero-length read
            // just loops again.
            while ((n = b64os.read(tmp)) >= 0)
                baos.write(tmp, 0, n);
            baos.flush();
        } catch (IOException iox) {
            // We not expecting this since this is not an I/O based stream.
            throw new IllegalStateException("Unexpected exception using byte array streams.", iox);
        } finally {
            // Try to close the streams (just to be nicely tidy).
            if (b64is != null)
                try {
                    b64is.close();
                } catch (IOException iox2) {
                }
            if (b64os != null)
                try {
                    b64os.close();
                } catch (IOException iox3) {
                }
        }
        return baos.toByteArray();

    }

    /**
     * Convert a binary (array of bytes) into a base64 string that is suitable for text based transport
     * @param binary
     * @return
     */
    static String encode (final byte[] binary) {

        // Null and empty input both encode to "".
        if ((binary == null) || (binary.length == 0))
            return "";
        // 57 input bytes make one 76-character line. The size estimate adds two bytes per line for
        // line breaks. For example, 100 bytes gives 2 lines and (33+1)*4 + 4 + 4 = 144.
        int lineCount = binary.length / 57 + 1;
        // Try to hopefully avoid small array reallocations
        int initialSize = ((binary.length / 3 + 1) << 2) + (lineCount << 1 ) + 4;
        ByteArrayOutputStream baos = new ByteArrayOutputStream(initialSize);
        SafeOutputStream b64os =null;
        try {
            b64os = new SafeOutputStream(baos);
            b64os.write(binary);
            b64os.flush();
            baos.flush();
        } catch (IOException iox) {
            // We not expecting this since this is not an I/O based stream.
            throw new IllegalStateException("Unexpected exception using byte array streams.", iox);
        } finally {
            // Try to close the streams (just to be nicely tidy).
            if (b64os != null)
                try {
                    b64os.close();
                } catch (IOException iox2) {
                }

        }
        // Uses the platform default charset, which is sufficient for ASCII base64 output.
        return baos.toString();
    }
}
