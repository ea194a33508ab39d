package pearson.constraints;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * This class loads delimited text files such as Comma Separated
 * Value (CSV) files, using the delimiter given by
 * {@link #getDelimiter()}.
 * 
 */
public abstract class DelimitedTextReader {

    /**
     * Reopened on every readRows call; nothing is cached.
     */
    private File file;

    /**
     * Creates a new instance of this parser which reads from 
     * the specified flat file.
     *
     * @param file the flat file to read
     */
    protected DelimitedTextReader(File file) {
        this.file = file;
    }

    /**
     * Returns a two dimensional array of rows and columns 
     * extracted from this file.
     * 
     * @return the file as a table
     * @throws IOException if the read fails
     */
    public String[][] readRows() throws IOException {
        String line;
        // Uses the platform default charset; the reader is not closed if reading throws.
        BufferedReader reader = new BufferedReader(new FileReader(file));
        List<String[]> data = new ArrayList<String[]>();
        while ((line = reader.readLine()) != null) {
            // Blank and whitespace-only lines are skipped, so rows keep no line numbers.
            if (!line.trim().isEmpty()) {
                data.add(parseLine(line));
            }
        }
        reader.close();
        return data.toArray(new String[data.size()][]);
    }

    /**
     * Splits the input line using the input regular expression.  
     * The split method in String is much too naive.
     * 
     * @param source the line to split
     * @param regex the splitting criteria
     * @return an array of string between the separators
     */
    private static String[] splitFields(String source, String regex) {
        // Compiled again for each line, since parseLine builds the pattern on every call.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(source);
        List<String> fields = new ArrayList<String>();
        while (matcher.find()) {
            // Group 2 is the field itself; it is null for an empty field such as the middle of
            // "a,,b".
            String field = matcher.group(2);
            if (field == null) {
                field = "";
            }
            // A field written as ""x"" loses both pairs of quotes before doubled quotes are
            // collapsed.
            if (field.length() >= 4 && field.startsWith("\"\"") && field.endsWith("\"\"")) {
                field = field.substring(2, field.length() - 2);
            } else if (field.startsWith("\"") && field.endsWith("\"")) {
                field = field.substring(1, field.length() - 1);
            }
            // Doubled quotes inside a field become one quote, so "say ""hi""" gives say "hi".
            field = field.replace("\"\"", "\"");
            fields.add(field);
        }
        return fields.toArray(new String[fields.size()]);
    }

    /**
     * Parses and formats a delimited line.
     *
     * @param input the line to parse
     * @return the parsed fields
     */
    public String[] parseLine(String input) {
        String pattern = buildFieldPattern(getDelimiter());
        return splitFields(input, pattern);
    }

    public abstract char getDelimiter();
    
    /**
     * Creates a regular expression suitable for use as a String argument
     * to {@link #splitFields} for an input using a particular delimiter.
     *
     * @param delimiter The delimiter used in the input
     * @return A {@link String} suitable for use as a regular expression
     */
    private static String buildFieldPattern(char delimiter) {
        // For ',' this builds ((?<=,)|\r?\n|^)([^",\r\n]+|"(?:[^"]|"")*")?, where group 1 is the
        // position just after a separator and group 2 is either a bare field or a quoted field
        // with doubled quotes.
        return new StringBuilder("((?<=")
                .append(delimiter)
                .append(")|\\r?\\n|^)([^\"")
                .append(delimiter)
                .append("\\r\\n]+|\"(?:[^\"]|\"\")*\")?")
                .toString();
    }
}
