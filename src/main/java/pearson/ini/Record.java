/*
 * Holds one record of a section: its key and one string per field of the providing DataSection,
 * where a section with zero or one field still gives one value. The String constructor parses a
 * raw line with parseValues and the List constructor copies an already split list; both throw the
 * stream's FormatException when the count differs. getValues is a read-only view, while setValue
 * replaces a value in place.
 */
package pearson.ini;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Record {

    public static final List<String> EMPTY_VALUES = Collections.unmodifiableList(new ArrayList<String>(0));

    private final List<String> values;

    private final String name;

    /**
     * Example: a section with three fields makes fieldCount 3, and "a,b" parses to a, b and an
     * empty third value.
     */
    protected Record(DataSection providing, String name, String value) throws FormatException {
        int fieldCount = providing.fieldCount() > 1 ? providing.fieldCount() : 1;
        this.name = name;
        values = parseValues(providing.getStream(), value, fieldCount);
        if (values.size() != fieldCount) {
            throw providing.getStream().lineError(
                    "Wrong field count in record \"" + name + "\": expected " + providing.fieldCount() + "; read "
                            + values.size() + ".");
        }
    }

    /**
     * The list is copied, so later changes to the caller's list do not reach the record.
     */
    protected Record(DataSection providing, String name, List<String> values) throws FormatException {
        Validator.requireNonNull("values", (Object) values);
        int fieldCount = providing.fieldCount() > 1 ? providing.fieldCount() : 1;
        if (values.size() != fieldCount) {
            throw providing.getStream().lineError(
                    "Wrong number of field values in record \"" + name + "\": expected " + fieldCount + "; got "
                            + values.size() + ".");
        }
        this.name = name;
        this.values = new ArrayList<String>(values);
    }

    public final String getValue(int index) {
        return this.values.get(index);
    }

    /**
     * Read-only but live: changes made through setValue show through it.
     */
    public final List<String> getValues() {
        return Collections.unmodifiableList(values);
    }

    public final String getName() {
        return name;
    }

    /**
     * Splits record into exactly fieldCount values, left to right. Leading whitespace is skipped;
     * a value opening with a double quote runs to the next unescaped quote, which may be followed
     * only by whitespace and then a comma or the end, and it keeps its inner whitespace. Other
     * values end at a comma, or at the line's end when there is one field, and lose trailing
     * whitespace. Missing values become empty strings, and text left after the last one is an
     * error. Example with three fields: a , "b,c" ,d gives a, then b,c, then d.
     */
    private static List<String> parseValues(IniFile stream, String record, int fieldCount) throws FormatException {
        int curr, delim, max, bufferSize;
        boolean quoted, inquote;
        StringBuilder buf;
        List<String> values;
        char ch;

        // a starting buffer size
        bufferSize = 50;
        buf = new StringBuilder(bufferSize);

        // stores the values
        values = new ArrayList<String>(fieldCount);

        max = record.length();

        curr = 0;
        for (int x = 0; x < fieldCount; x++) {
            while (curr < max && Character.isWhitespace(record.charAt(curr))) {
                curr++;
            }

            if (curr < max && record.charAt(curr) == '"') {
                quoted = true;
                delim = '"';
                inquote = false;
                curr++;
            }
            else {
                quoted = false;
                inquote = false;
                // With one field the delimiter is the char 0, so commas stay inside the single
                // value.
                delim = fieldCount > 1 ? ',' : 0;
            }

            buf.setLength(0);
            while (curr < max) {
                ch = record.charAt(curr);
                if (ch != delim) {
                    switch (ch) {
                    // escaped characters
                    case '\\':
                        // A backslash as the last character is kept as itself, and an unknown
                        // escape such as \q keeps the character after the backslash. An escaped
                        // quote or comma is taken literally, since the delimiter test runs before
                        // the escape is read.
                        if (curr == max - 1) {
                            // backslash at the end of the record
                            break;
                        }
                        ch = record.charAt(++curr);
                        switch (ch) {
                        // single character escaped sequences
                        case 't':
                            ch = '\t';
                            break;
                        case 'r':
                            ch = '\r';
                            break;
                        case 'n':
                            ch = '\n';
                            break;
                        case 'f':
                            ch = '\f';
                            break;
                        case 'b':
                            ch = '\b';
                            break;
                        case '"':
                            ch = '"';
                            break;
                        case '\\':
                            ch = '\\';
                            break;
                        // 16 bit character code (4 hexidecimal digits)
                        case 'u':
                            ch = (char) ((Character.digit(record.charAt(++curr), 16) << 12)
                                    | (Character.digit(record.charAt(++curr), 16) << 8)
                                    | (Character.digit(record.charAt(++curr), 16) << 4) | (Character.digit(
                                    record.charAt(++curr), 16)));
                            break;
                        // 8 bit character code (2 hexidecimal digits)
                        case 'x':
                            // Example: \x41 gives 4 * 16 + 1 = 65, the letter A.
                            ch = (char) (Character.digit(record.charAt(++curr), 16) * 16 + Character.digit(
                                    record.charAt(++curr), 16));
                            break;
                        }
                    }
                    // Grows the capacity five-fold once the buffer is three quarters full, until
                    // the tracked size reaches 10K: from 50, a length of 37 makes room for at
                    // least 250.
                    if (bufferSize < 10 * 1024 && buf.length() >= (3 * bufferSize / 4)) {
                        buf.ensureCapacity(5 * bufferSize);
                        bufferSize = buf.capacity();
                    }
                    buf.append(ch);
                    curr++;
                    continue;
                }

                // A closing quote marks the quoted value as terminated; for an unquoted value the
                // delimiter is the comma, which is simply skipped.
                if (delim == '"') {
                    inquote = true;
                    curr++;
                    while (curr < max && Character.isWhitespace(record.charAt(curr))) {
                        curr++;
                    }
                    if (curr >= max) {
                        break;
                    }

                    if (record.charAt(curr) != ',') {
                        throw stream.lineError("Unexpected text follows quoted field value.");
                    }
                }
                curr++;
                break;
            }

            // A quoted value that never meets its closing quote is an error.
            if (quoted) {
                if (!inquote) {
                    throw stream.lineError("Unterminated quoted field.");
                }
            }
            else {
                int pos = buf.length();
                while (pos > 0 && Character.isWhitespace(buf.charAt(pos - 1))) {
                    pos--;
                }
                buf.setLength(pos);
            }
            values.add(buf.toString());
        }
        if (curr < max) {
            throw stream.lineError("Record contains too many fields.");
        }
        return values;
    }

    public final void setValue(String value, int index) {
        this.values.set(index, value);
    }

}
