/*
 * Reads and writes the signature line that opens a file: "#+" followed by four space-separated
 * tokens, a date and a time in yyyy/MM/dd HH:mm:ss form, a type word and an integer version. The
 * stream constructor parses it and raises the stream's FormatException for a missing or short
 * line, a wrong prefix, a token count other than four, a bad date or a non-numeric version; write
 * emits the line followed by a blank one.
 */
package pearson.ini;

import com.dorlera.util.Date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.StringTokenizer;

public final class Signature {

    private String type;

    private int version;

    private Date date;

    private final IniFile stream;

    public Signature(IniFile stream, String type, int version, Date date) {
        this.stream = stream;
        this.type = type;
        this.version = version;
        this.date = new Date(date);
    }

    protected Signature(IniFile stream) throws FormatException {
        String signature;
        String line;
        StringTokenizer words;
        String versionStr;
        this.stream = stream;
        line = stream.readLogicalLine();
        // A null or one-character line is reported as a premature end of file.
        if (line == null || line.length() < 2) {
            throw stream.newError("Premature end of file");
        }
        // limit the amount of text we display
        signature = line.substring(0, Math.min(120, line.length()));
        if (!"#+".equals(line.substring(0, 2))) {
            throw stream.lineError("Invalid signature: \"" + signature + "\"");
        }
        // split the rest of the line into tokens using spaces
        words = new StringTokenizer(line.substring(2));
        // The date and the time count as two tokens, so exactly four are needed.
        if (words.countTokens() != 4) {
            throw stream.lineError("Invalid signature: \"" + signature + "\"");
        }
        try {
            // attempt to get the date information, we expect the first two tokens to be one timestamp
            date = Date.parse(words.nextToken() + " " + words.nextToken(), new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"));
            // and the next to be the type
            type = words.nextToken();
        } catch (ParseException e) {
            throw stream.lineError("Bad date in signature: \"" + line + "\" (" + e.getMessage() + ")");
        }
        // and the last to be the version
        versionStr = words.nextToken();
        try {
            version = Integer.parseInt(versionStr);
        } catch (NumberFormatException e) {
            throw stream.lineError("Bad version number in signature: \"" + versionStr + "\".");
        }
    }

    public final String getType() {
        return type;
    }

    public final int getVersion() {
        return version;
    }

    /**
     * A null type is rejected before anything is written; a missing date is filled with Date.now()
     * and kept in the field.
     */
    protected final void write() throws FormatException {
        if (type == null) {
            throw stream.newError("Signature type field is null");
        }
        if (date == null) {
            date = Date.now();
        }
        stream.writeLine("#+" + date.format(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")) + " " + type + " " + version);
        stream.writeNewline();
    }

    public final void setDate(Date date) {
        this.date = new Date(date);
    }

    public final void setVersion(int version) {
        this.version = version;
    }

}
