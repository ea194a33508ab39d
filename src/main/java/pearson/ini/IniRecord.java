package pearson.ini;

import com.dorlera.util.StringUtils2;

/**
 * A key=value record in a section. The key has its escapes decoded; the value
 * is kept as read.
 */
final class IniRecord
{
    /**
     * The section that contains this record.
     */
    final DataSection section;

    /**
     * Record keys may have embedded escapes and these are converted when the
     * record is parsed.
     */
    private String key;

    /**
     * The raw text after the first unescaped equal sign; never
     * <code>null</code>, but may have 0 length.
     */
    private String value;

    IniRecord(DataSection s, String line) throws FormatException
    {
        int i;

        this.section = s;
        // Equal signs preceded by a backslash are skipped, so the key ends at the first unescaped
        // '='. For example, in "a\=b=c" the key is "a=b" and the value is "c".
        for (i = line.indexOf('='); i > 0 && line.charAt(i - 1) == '\\'; i = line.indexOf('=',
                                                                                          i + 1))
        {
        }

        if (i < 0)
        {
            throw s.stream.lineError("Bad record: missing '='");
        }

        // An '=' at position 0 would give an empty key, which is rejected.
        if (i == 0)
        {
            throw s.stream.lineError("Bad record: missing key");
        }

        this.key = unescape(line.substring(0, i));
        // Unlike the key, the value is kept raw, with its escapes still in it.
        this.value = line.substring(i + 1);
    }

    final String getKey()
    {
        return this.key;
    }

    final String getValue()
    {
        return this.value;
    }

    /**
     * Decodes any String with escapes.
     * 
     * @param in any String, not <code>null</code>
     * @return the decoded string, never <code>null</code>
     * @throws FormatException on an illegal escape
     */
    final String unescape(String in) throws FormatException
    {
        char c;
        byte[] bytes;
        final int len = in.length();
        StringBuffer sb = new StringBuffer(len);

        for (int i = 0; i < len; i++)
        {
            switch (c = in.charAt(i))
            {
                case '\\':
                    // A backslash at the very end of the string has nothing to escape and is an
                    // error.
                    if (++i < len)
                    {
                        switch (c = in.charAt(i))
                        {
                            case 'b':
                                c = 8;
                                break;

                            case 't':
                                c = 9;
                                break;

                            case 'n':
                                c = 10;
                                break;

                            case 'f':
                                c = 12;
                                break;

                            case 'r':
                                c = 13;
                                break;

                            case '\\':
                                break;

                            case 'x':
                                // Two hex digits must follow the 'x', so the check is i + 2 < len.
                                if ((i + 2) < len)
                                {
                                    /**
                                     * A hex escape encodes a single byte.
                                     */
                                    bytes = StringUtils2.hexToBytes(in.substring(i + 1,
                                                                                 i + 3));
                                    // The byte is signed, so it is masked to keep a value of 0x80
                                    // or more in range; for example \xFF gives U+00FF.
                                    c = (char) (bytes[0] & 0xFF);
                                    i += 2;
                                    break;
                                }
                                else
                                {
                                    throw section.stream.lineError(new StringBuilder("Invalid hex escape sequence in string: \"").append(in).append("\".").toString());
                                }

                            case 'u':
                                if ((i + 4) < len)
                                {
                                    bytes = StringUtils2.hexToBytes(in.substring(i + 1,
                                                                                 i + 5));
                                    // The low byte is masked and the high byte is not, so a high
                                    // byte of 0x80 or more also sign-extends. This is harmless
                                    // only because the cast to char keeps just the low 16 bits.
                                    c = (char) ((bytes[0] << 8) | (bytes[1] & 0xFF));
                                    i += 4;
                                    break;
                                }
                                else
                                {
                                    throw section.stream.lineError(new StringBuilder("Invalid Unicode escape sequence in string: \"").append(in).append("\".").toString());
                                }

                            default:
                                // Any other escaped character, including '=', stands for itself
                                // with the backslash dropped.
                                break;
                        }
                        break;
                    }
                    else
                    {
                        throw section.stream.lineError(new StringBuilder("Trailing backslash in string: \"").append(in).append("\".").toString());
                    }

                default:
                    break;
            }

            sb.append(c);
        }

        /**
         * The original String is returned if no escapes were found.
         */
        if (len != sb.length())
        {
            in = sb.toString();
        }
        return in;
    }
}
