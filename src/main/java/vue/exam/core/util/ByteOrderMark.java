/*
 * Detects a byte order mark at the start of a stream and maps it to an encoding with a short and a
 * long charset name. fromStream reads up to four bytes and recognises the UTF-8 mark EF BB BF, or
 * FE FF and FF FE for UTF-16 big- and little-endian. It pushes back every byte read beyond the
 * mark, so the caller continues right after it.
 */
package vue.exam.core.util;

import java.io.IOException;
import java.io.PushbackInputStream;

public enum ByteOrderMark {

    /**
     * String representing the UTF-8 encoding.
     */
    UTF8("UTF-8", "UTF-8"),
    /**
     * String representing the UTF 16 big-endian encoding.
     */
    UTF16BE("UTF-16", "UTF-16BE"),
    /**
     * String representing the UTF 16 little-endian encoding.
     */
    UTF16LE("UTF-16", "UTF-16LE");

    private String longName;
    private String shortName;

    ByteOrderMark(String shortName, String longName) {
        if (shortName == null) {
            throw new IllegalArgumentException("Null: shortName");
        }
        if (longName == null) {
            throw new IllegalArgumentException("Null: longName");
        }
        this.shortName = shortName;
        this.longName = longName;
    }

    public static ByteOrderMark fromStream(PushbackInputStream stream) throws IOException {
        byte bom[] = new byte[4];
        int n, unread;
        // read may return fewer than four bytes, or -1 on an empty stream, so unread can be
        // negative.
        n = stream.read(bom, 0, bom.length);
        // With no mark, UTF8 is returned and all bytes read are pushed back.
        ByteOrderMark bomEncoding = UTF8;

        if ((bom[0] == (byte) 0xEF) && (bom[1] == (byte) 0xBB) && (bom[2] == (byte) 0xBF)) {
            bomEncoding = UTF8;
            unread = n - 3;
        } else if ((bom[0] == (byte) 0xFE) && (bom[1] == (byte) 0xFF)) {
            bomEncoding = UTF16BE;
            unread = n - 2;
        } else if ((bom[0] == (byte) 0xFF) && (bom[1] == (byte) 0xFE)) {
            bomEncoding = UTF16LE;
            unread = n - 2;
        } else {
            unread = n;
        }
        if (unread > 0) {
            // For example, FE FF 00 41 gives n = 4 and unread = 2, so 00 41 are pushed back from
            // offset 2. The stream's pushback buffer must hold that many bytes, or unread throws
            // IOException.
            stream.unread(bom, (n - unread), unread);
        } else if (unread < -1) {
            stream.unread(bom, 0, 0);
        }
        return bomEncoding;
    }

    public final String getLongName() {
        return longName;
    }

    public final String getShortName() {
        return shortName;
    }
}
