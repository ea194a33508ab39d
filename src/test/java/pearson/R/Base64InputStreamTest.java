package pearson.R;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.jupiter.api.Test;

/**
 * Embedded images reach the content as Base64 text; the stream hands back the decoded bytes,
 * whether read a byte at a time or into a buffer, and skips the line breaks the encoder writes.
 */
class Base64InputStreamTest {

    @Test
    void decodesByteWiseAndIntoABuffer() throws IOException {
        InputStream in = new Base64InputStream(new ByteArrayInputStream("aGVsbG8=".getBytes()));
        StringBuilder text = new StringBuilder();
        for (int c; (c = in.read()) >= 0; ) {
            text.append((char) c);
        }
        assertEquals("hello", text.toString());

        in = new Base64InputStream(new ByteArrayInputStream("aGVsbG8=".getBytes()));
        byte[] buffer = new byte[10];
        // Reads into offset 2 with room for 8. Only the 5 decoded bytes arrive, so count is 5 and
        // buffer[0..1] stay untouched.
        int count = in.read(buffer, 2, 8);
        assertEquals("hello", new String(buffer, 2, count));
        // Once the input is used up, a buffered read reports -1, not 0.
        assertEquals(-1, in.read(buffer, 0, 8));
    }

    @Test
    void decodesWhatTheEncoderWroteWithLineBreaks() throws IOException {
        // 300 bytes cover every byte value, the negative Java bytes included, and encode to 400
        // characters.
        byte[] data = new byte[300];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        // The encoded bytes are taken only after the try block has closed the stream, so whatever
        // is written on close is included.
        try (OutputStream out = new SafeOutputStream(encoded)) {
            out.write(data, 0, data.length);
        }
        InputStream in = new Base64InputStream(new ByteArrayInputStream(encoded.toByteArray()));
        assertArrayEquals(data, in.readAllBytes());
    }
}
