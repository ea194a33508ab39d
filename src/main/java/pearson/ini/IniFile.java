package pearson.ini;

import com.dorlera.util.Date;
import com.dorlera.util.FileUtil;
import com.dorlera.util.StringUtils2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class reads and writes INI files, which consist of a sequence of
 * sections. Each section begins with a section header followed by records
 * consisting of key=value pairs. Blank lines only serve to separate records
 * and are ignored when reading. Lines beginning with '\#' after the first line
 * are ignored as well and can be used for descriptive headers.
 */
public class IniFile
{
    /**
     * An immutable, empty list of sections.
     */
    public static final List<DataSection> EMPTY_SECTIONS = Collections.unmodifiableList(new ArrayList<DataSection>(0));

    /**
     * The contained sections, which are maintained in the order in which they
     * were read or added.
     */
    private final List<DataSection> sections = new ArrayList<DataSection>(10);

    /**
     * The input stream when reading; <code>null</code> when writing.
     */
    private BufferedReader reader;

    /**
     * A one-line lookahead buffer to enable some error recovery. It is
     * <code>null</code> if no line has been unread; an empty string stands for
     * an unread end of input.
     */
    private String pushedBackLine;

    /**
     * Current column when writing to the file, used for breaking long lines.
     */
    private int column;

    /**
     * Current line number when reading from a file.
     */
    private int lineNumber;

    /**
     * Logical name of the source, used for error context.
     */
    private String name;

    /**
     * The output stream when writing; <code>null</code> when reading.
     */
    private BufferedWriter writer;

    /**
     * Non-<code>null</code> if the creator specified the expected signature
     * type. If <code>null</code>, the section types are detected from the
     * header when reading.
     */
    private String signature;

    /**
     * The header of the file. It is created when reading, or lazily by
     * {@link #getHeader()}.
     */
    private Signature header;

    /**
     * Descriptors of the section types that may appear in the file.
     */
    protected FieldDescriptor[] sectionTypes;

    /**
     * Output lines are broken with a trailing backslash before they reach this
     * length; a value of 0 or less disables line breaking.
     */
    private int maxLineLength = 76;

    // Constructors

    /**
     * Constructor used when reading; the section types are detected from the
     * header.
     * 
     * @param name - the name that will be associated with this resource,
     *          usually a file name
     */
    public IniFile(String name)
    {
        this.name = name;
        this.signature = null;
    }

    /**
     * Constructor used by builders that set the signature type to write.
     * 
     * @param name - the name that will be associated with this resource
     * @param signature - the expected signature type
     * @param descriptors - describe the section types and names
     */
    public IniFile(String name, String signature,
                   FieldDescriptor[] descriptors)
    {
        this.name = name;
        this.signature = signature;
        this.sectionTypes = descriptors;
    }

    // Properties

    /**
     * This property is used for error-reporting.
     * 
     * @return the name given in the constructor (may be <code>null</code>)
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * Provides the header for this configuration, creating it if necessary.
     * 
     * @return the header, never <code>null</code>
     */
    public final Signature getHeader()
    {
        if (this.header == null)
        {
            // Only reached when no header was read; a header built here uses the configured
            // signature, which is null for a reading instance that has not yet read.
            this.header = new Signature(this, this.signature, 0, Date.now());
        }
        return this.header;
    }

    /**
     * This method makes it easy to use the name in query expressions. It
     * accepts a <code>null</code> for either argument.
     * 
     * @param sec - the section name from this file
     * @param in - the query name
     * @param match IF <code>true</code>, returns true if the query is empty or
     *          the first string begins with the second; otherwise returns true
     *          only if the strings are identical
     * @return true if the strings match; note that this is a case sensitive
     *         comparison
     */
    private static boolean sectionNameMatches(String sec, String in, boolean match)
    {
        // Null arguments are treated as empty strings, so a null query matches a null or empty
        // section name, and, with match set, matches every section.
        String s = sec == null ? "" : sec;
        String i = in == null ? "" : in;

        // An exact match always succeeds; a prefix match is allowed only when match is true. For
        // example "Item" matches "Item3" only with match set.
        return i.equals(s) || (match && ((i.length() == 0)
                || s.startsWith(i)));
    }

    // Subroutines

    public final FormatException newError(String s)
    {
        return new FormatException(String.format("%s: %s", this.name == null ? "unknown"
                : this.name, s), (Throwable) null);
    }

    /**
     * Unlike newError, this adds the current line number, which is only meaningful while reading;
     * when writing it is whatever the last read left behind.
     */
    public final FormatException lineError(String s)
    {
        return new FormatException(String.format("%s (%d): %s", this.name == null ? "<unknown"
                : this.name, this.lineNumber,
                                                 s));
    }

    /**
     * Breaks the current line with a trailing backslash if the requested
     * space would reach the maximum line length.
     * 
     * @param count how much space is needed on the current line
     */
    protected final void ensureSpace(int count) throws FormatException
    {
        // The check uses >=, so a line never reaches maxLineLength. With the default 76, a line at
        // column 74 that asks for 2 more characters is broken first.
        if ((this.maxLineLength > 0)
            && ((this.column + count) >= (this.maxLineLength)))
        {
            try
            {
                // The backslash is written without counting it against the column; writeNewline
                // then resets the column to 0. The reader joins this line with the next one, since
                // one trailing backslash is an odd count.
                this.writer.write('\\');
                writeNewline();
            }
            catch (IOException e)
            {
                throw lineError(new StringBuilder("I/O error: ").append(e.getMessage()).toString());
            }
        }
    }

    /**
     * Writes a line end and resets the column.
     */
    protected final void writeNewline() throws FormatException
    {
        try
        {
            // CRLF is always written, whatever the platform's line separator.
            this.writer.write("\r\n");
            this.column = 0;
        }
        catch (IOException e)
        {
            throw lineError(new StringBuilder("I/O error: ").append(e.getMessage()).toString());
        }
    }

    /**
     * Adds a section unless it is <code>null</code> or already present.
     * 
     * @param s the section to add
     */
    public final void addSection(DataSection s)
    {
        // Duplicates are found with contains, so they depend on how DataSection defines equals.
        if (s != null && !this.sections.contains(s))
        {
            this.sections.add(s);
        }
    }

    /**
     * Write a String, escaping control characters, backslashes, characters
     * above 0xFF and any additional requested characters.
     * 
     * @param in the String to write
     * @param extra A String of additional characters to be escaped; may be
     *          <code>null</code>
     * @throws FormatException on I/O error
     */
    protected final void writeEscaped(String in, String extra)
                                                              throws FormatException
    {
        // A null extra is the same as asking for no additional escapes.
        String s = (extra != null) ? extra : "";
        try
        {
            for (int i = 0; i < in.length(); i++)
            {
                char c = in.charAt(i);
                switch (c)
                {
                    case 8: // Backspace
                    case 9: // Tab
                    case 10: // Newline
                    case 12: // Form Feed
                    case 13: // Carriage Return
                    case 0x5C: // Backslash
                        // Space for both characters of an escape is reserved first, so a line
                        // break never splits a backslash from the character it escapes.
                        ensureSpace(2);
                        this.writer.write('\\');
                        switch (c)
                        {
                            case 8:
                                c = 'b';
                                break;
                            case 9:
                                c = 't';
                                break;
                            case 10:
                                c = 'n';
                                break;
                            case 12:
                                c = 'f';
                                break;
                            case 13:
                                c = 'r';
                                break;
                            case 0x5C:
                                c = '\\';
                                break;
                        }
                        this.writer.write(c);
                        this.column += 2;
                        break;

                    default:
                        // Extra characters are checked before the control and high ranges, but a
                        // listed character that is also a control character is written raw after
                        // the backslash, not as a named or hex escape.
                        if (s.indexOf(c) >= 0)
                        {
                            ensureSpace(2);
                            this.writer.write(new char[] { '\\', c });
                            this.column += 2;
                        }
                        else if (c < 0x20)
                        {
                            ensureSpace(4);
                            // Control characters without a named escape become a two-digit hex
                            // escape, 4 columns in all; for example 0x01 becomes \x01.
                            this.writer.write(new StringBuilder("\\x").append(StringUtils2.toHex((byte) c)).toString());
                            this.column += 4;
                        }
                        else if (c > 255)
                        {
                            ensureSpace(6);
                            this.writer.write(new StringBuilder("\\u").append(StringUtils2.toHex((byte) (c >> 8))).append(StringUtils2.toHex((byte) c)).toString());
                            this.column += 6;
                        }
                        else
                        {
                            ensureSpace(1);
                            this.writer.write(c);
                            ++this.column;
                        }
                }
            }
        }
        catch (IOException e)
        {
            throw lineError(new StringBuilder("I/O error: ").append(e.getMessage()).toString());
        }
    }

    /**
     * Write a String with escaping as done by
     * {@link #writeEscaped(String, String)}.
     * 
     * @param s A String; may not be <code>null</code>
     * @throws FormatException on I/O error
     */
    protected final void writeString(String s) throws FormatException
    {
        writeEscaped(s, null);
    }

    /**
     * Write a String with escaping as done by
     * {@link #writeEscaped(String, String)}, followed by a line end.
     * 
     * @param s A String; may not be <code>null</code>
     * @throws FormatException on I/O error
     */
    protected final void writeLine(String s) throws FormatException
    {
        writeEscaped(s, null);
        writeNewline();
    }

    public final synchronized void removeSections(String source,
                                                  boolean closed)
    {
        // findSections returns a new list, so removing from this.sections while iterating over it
        // causes no concurrent modification.
        for (DataSection s : findSections(source, closed))
        {
            this.sections.remove(s);
        }
    }

    /**
     * Determines the section types from the header when no signature was
     * given. The default implementation throws an exception and should be
     * overridden by any reading subclass.
     * 
     * @throws FormatException if the section types cannot be determined
     */
    protected FieldDescriptor[] detectSectionTypes() throws FormatException
    {
        // The message reads the header, so this must run only after a header has been read or
        // created.
        throw newError(new StringBuilder("Not a recognized format: (").append(getHeader().getType()).append(", ").append(getHeader().getVersion()).append(").").toString());
    }

    /**
     * Finds the single section whose name equals the query.
     * 
     * @return the matching section, or <code>null</code> if there is none
     * @throws FormatException if more than one section matches
     */
    public final synchronized DataSection findSection(String query)
                                                                   throws FormatException
    {
        // The query must match exactly, not as a prefix; a second hit is reported as ambiguous
        // rather than returning the first one.
        DataSection rc = null;
        for (DataSection s : this.sections)
        {
            if (sectionNameMatches(s.getName(), query, false))
            {
                if (rc == null)
                {
                    rc = s;
                }
                else
                {
                    throw newError(new StringBuilder("Ambiguous section name: \"").append(query).append("\".").toString());
                }
            }
        }

        return rc;
    }

    /**
     * Reads the header and all the sections for the detected or expected file
     * type.
     * 
     * @throws FormatException
     */
    public void readFrom(BufferedReader r) throws FormatException
    {
        this.reader = r;
        // Building the Signature reads the header from the input, so the reader must be set first.
        this.header = new Signature(this);

        if (this.signature == null)
        {
            // Section types are detected before the signature is recorded, so detectSectionTypes
            // sees a null signature and must rely on the header.
            this.sectionTypes = detectSectionTypes();
            this.signature = this.header.getType();
        }
        else if (!this.signature.equalsIgnoreCase(this.header.getType()))
        {
            // Signature types are compared ignoring case.
            throw lineError(new StringBuilder("Signature type mismatch: expected ").append("\"").append(this.signature).append("\" and read \"").append(this.header.getType()).append("\"").toString());
        }

        for (;;)
        {
            // A fresh section reads its own header; a null name means the input is exhausted and
            // ends the loop.
            DataSection s = new DataSection(this);
            String name = s.readSectionHeader();
            if (name == null)
            {
                break;
            }

            FieldDescriptor ft = findSectionType(name);
            if (ft == null)
            {
                throw lineError(new StringBuilder("Unexpected section: \"").append(name).append("\"").toString());
            }

            /**
             * We now have a section that we want to read in.
             */
            s.readSection(name, ft.getFlag(), ft.isReadOnly(),
                          ft.getValue());
            this.sections.add(s);
        }
    }

    public final void readFile(File file) throws FormatException
    {
        BufferedReader r = null;
        try
        {
            // FileReader uses the platform default charset.
            r = new BufferedReader(new FileReader(file));
            readFrom(r);
        }
        catch (FileNotFoundException e)
        {
            // A missing file is reported with lineError, so the message carries whatever line
            // number is current at that point.
            throw lineError(new StringBuilder("Specified exchange file '").append(file).append("' not found.").toString());
        }
        finally
        {
            // The reader is closed on every path, including a FormatException thrown while
            // parsing.
            FileUtil.closeQuietly(r);
        }
    }

    /**
     * Reads one logical line from the input stream.
     * <p>
     * Empty lines, and lines beginning with '#' after the first line, are
     * skipped. A line ending in an odd number of backslashes is continued: the
     * last backslash is removed and the next line is appended.
     * </p>
     * <p>
     * A line pushed back by {@link #unreadLine(String)} is returned first.
     * </p>
     * 
     * @return one line or <code>null</code> if the end of the file was
     *         encountered
     * @throws FormatException on I/O error or if there is no input stream
     */
    protected final String readLogicalLine() throws FormatException
    {
        if (reader == null)
        {
            throw newError("No input stream");
        }

        if (this.pushedBackLine != null)
        {
            // An empty pushed-back string stands for end of input, so this returns null. An empty
            // line can therefore never be pushed back as content.
            String line = this.pushedBackLine.length() > 0 ? pushedBackLine
                    : null;

            this.pushedBackLine = null;
            return line;
        }

        StringBuffer sb = new StringBuffer(100);
        int size = sb.capacity();

        try
        {

            String line;

            do
            {
                ++lineNumber;
            }
            // The line counter is incremented before each read, so after the loop it matches the
            // line just read. A '#' is a comment only after line 1; the first line is always kept.
            while (((line = reader.readLine()) != null)
                && ((line.length() == 0) || ((lineNumber > 1) && (line.charAt(0) == '#'))));

            /**
             * At this point we have skipped empty lines and comments.
             */
            while (line != null)
            {
                /**
                 * Count the trailing backslashes; an odd count escapes the
                 * end of the line.
                 */
                boolean eol = true;
                for (int i = line.length() - 1; i >= 0; i--)
                {
                    if (line.charAt(i) == '\\')
                    {
                        // This toggles once for each trailing backslash, so "a\\" (two
                        // backslashes) ends the line and "a\\\" (three) continues it.
                        eol = (eol ? false : true);
                    }
                    else
                    {
                        break;
                    }
                }

                /**
                 * With an even number of trailing backslashes (including
                 * none), the logical line ends here.
                 */
                if (eol)
                {
                    break;
                }

                // Capacity grows fivefold once it is three-quarters full, and stops growing
                // explicitly past 10000; StringBuffer still grows on its own after that.
                if ((size < 10000)
                    && ((line.length() + sb.length()) >= ((size * 3) / 4)))
                {
                    sb.ensureCapacity(size * 5);
                    size = sb.capacity();
                }

                /**
                 * Here, we have an escaped end-of-line and are trying to read a
                 * continuation line.
                 */
                sb.append(line.substring(0, line.length() - 1));
                // If the input ends after a continuation, line becomes null and the joined text so
                // far is returned without the escaping backslash.
                line = reader.readLine();
                ++lineNumber;
            }

            if (line != null)
            {
                sb.append(line);
            }
        }
        catch (EOFException e)
        {
        }
        catch (IOException e)
        {
            throw lineError(new StringBuilder("I/O error: ").append(e.getMessage()).toString());
        }

        // An empty result is reported as end of input, which can only happen when no non-empty
        // line was read.
        return (sb.length() > 0) ? sb.toString() : null;
    }

    /**
     * Writes the header and all sections to the given writer.
     * 
     * @throws FormatException
     */
    public void writeTo(BufferedWriter bw) throws FormatException
    {
        // The writer must be set before the header writes, because all output goes through this
        // field.
        writer = bw;
        getHeader().write();
        for (DataSection s : this.sections)
        {
            s.writeSection();
        }
    }

    protected final void unreadLine(String in) throws FormatException
    {
        // Only one line of lookahead is kept; a second unread before the next read is an error.
        if (this.pushedBackLine != null)
        {
            throw lineError("Cannot unread line.");
        }

        this.pushedBackLine = in;
    }

    private FieldDescriptor findSectionType(String name)
    {
        FieldDescriptor rc = null;
        // For a required descriptor, the descriptor name is a prefix of the section name, and the
        // longest matching prefix wins. The first matching optional descriptor needs an exact
        // match and ends the search at once.
        for (FieldDescriptor ft : sectionTypes)
        {
            if (sectionNameMatches(name, ft.getName(),
                                   ft.isRequired())
                && ((rc == null) || !ft.isRequired()
                    || (rc.getName().length() <= ft.getName().length())))
            {
                rc = ft;

                if (!ft.isRequired())
                {
                    break;
                }
            }
        }

        return rc;
    }

    /**
     * Builds a new list of the sections whose names match a query, optionally
     * allowing a match on the section name prefix.
     * 
     * @param query
     * @param match
     * @return a new list of the matching sections; may be empty, but not
     *         <code>null</code>
     */
    public final synchronized List<DataSection> findSections(String query,
                                                             boolean match)
    {

        // The list is built fresh on every call, so callers may change it without affecting this
        // file.
        final List<DataSection> loads = new ArrayList<DataSection>(10);
        for (DataSection s : this.sections)
        {
            if (sectionNameMatches(s.getName(), query, match))
            {
                loads.add(s);
            }
        }
        return loads;
    }
}
