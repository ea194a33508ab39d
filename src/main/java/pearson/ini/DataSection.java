/*
 * Holds one section of a text settings file read from and written to an IniFile: a bracketed name,
 * an optional list of field names, an optional count key and an ordered list of Records.
 * readSection fills it from the stream's logical lines until the next line starting with '[', and
 * writeSection writes the same layout back. Record and field names are compared without regard to
 * case, and lookups take the first match. The record methods are synchronized on the section,
 * while readSection and writeSection are not.
 */
package pearson.ini;

import com.dorlera.util.StringUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class DataSection {

    public static final List<Record> EMPTY_RECORDS = Collections.unmodifiableList(new ArrayList<Record>(0));

    /**
     * Column names from the Fields line; with none or only one of them, each Record holds exactly
     * one value.
     */
    private final List<String> fields = new ArrayList<String>(10);

    private final List<Record> records = new ArrayList<Record>(10);

    /**
     * Key of the line that states the record count; when set, writeSection writes it with the
     * current record total.
     */
    private String countName;

    private String name;

    IniFile stream;

    public DataSection(IniFile stream) {
        this.stream = stream;
    }

    /**
     * A null field array leaves the section without fields, so its records take one value each.
     */
    public DataSection(IniFile stream, String name, String countName, String[] fields) {
        this.stream = stream;
        this.name = name;
        this.countName = countName;
        if (fields != null) {
            this.fields.addAll(Arrays.asList(fields));
        }
    }

    /**
     * The Record constructor splits value into the section's field count and throws
     * FormatException on a mismatch; an existing record with the same key is kept, so getRecord
     * still returns the older one.
     */
    public final synchronized void addRecord(String key, String value) throws FormatException {
        this.records.add(new Record(this, key, value));
    }

    /**
     * Record copies the list, so later writes to the array do not reach the record.
     */
    public final synchronized void addRecord(String key, String[] values) throws FormatException {
        this.records.add(new Record(this, key, Arrays.asList(values)));
    }

    public final synchronized void addRecord(String key, List<String> values) throws FormatException {
        this.records.add(new Record(this, key, values));
    }

    public final int fieldCount() {
        return fields.size();
    }

    /**
     * Linear scan that ignores case; returns -1 when no field matches, including for a null name.
     */
    public final int indexOfField(String name) {
        int fieldIndex = -1;
        int count = fieldCount();
        for (int x = 0; x < count; x++) {
            if (fields.get(x).equalsIgnoreCase(name)) {
                fieldIndex = x;
                break;
            }
        }
        return fieldIndex;
    }

    protected final IniFile getStream() {
        return stream;
    }

    public final String getName() {
        return name;
    }

    public final synchronized Record getRecord(String name) {
        // get a record by name
        Record record = null;
        int index = indexOfRecord(name);
        if (index >= 0) {
            record = records.get(index);
        }
        return record;
    }

    public final synchronized Record getRecordAt(int index) {
        Record record = null;
        // get a record by index
        if (index >= 0 && records.size() > index) {
            record = records.get(index);
        }
        return record;
    }

    public final synchronized int recordCount() {
        // size of the record data
        return records.size();
    }

    protected final synchronized int indexOfRecord(String name) {
        int index = -1;
        int size = records.size();
        for (int x = 0; x < size; x++) {
            if (records.get(x).getName().equalsIgnoreCase(name)) {
                index = x;
                break;
            }
        }
        return index;
    }

    /**
     * The iterator rejects remove, but it reads the live list, so adding or removing records while
     * iterating makes it throw ConcurrentModificationException.
     */
    public final synchronized Iterator<Record> recordIterator() {
        return Collections.unmodifiableList(records).iterator();
    }

    /**
     * Only the first record with that name is removed, and the new one is appended, so a replaced
     * record moves to the end; if the Record constructor throws, the old record is already gone.
     */
    public final synchronized void setRecord(String name, String value) throws FormatException {
        removeRecord(name);
        records.add(new Record(this, name, StringUtils2.nullToEmpty((Object) value)));
    }

    public final synchronized void setRecord(String name, List<String> values) throws FormatException {
        this.removeRecord(name);
        records.add(new Record(this, name, values));
    }

    /**
     * A null hasFieldsHint means peek: the next line is read, checked for a Fields key and pushed
     * back. The count line is read when optionalCount holds and the section has fields, or when
     * countName is given, and only the latter checks its key. Record lines follow until a line
     * starting with '[' or the end of input.
     */
    protected final void readSection(String sectionName, Boolean hasFieldsHint, boolean optionalCount, String countName)
            throws FormatException {
        name = sectionName;
        IniRecord recordLine;
        boolean hasFields;
        if (hasFieldsHint == null) {
            String nextLine = stream.readLogicalLine();
            recordLine = new IniRecord(this, nextLine);
            hasFields = recordLine.getKey().equalsIgnoreCase("Fields");
            stream.unreadLine(nextLine);
        } else {
            hasFields = hasFieldsHint;
        }
        if (hasFields) {
            recordLine = new IniRecord(this, stream.readLogicalLine());
            if (!recordLine.getKey().equalsIgnoreCase("Fields")) {
                throw stream.lineError("Missing \"Fields\" record for section: " + sectionName);
            }
            // Splits on a comma plus any spaces after it, so "Fields=Name, Age,City" gives Name,
            // Age and City.
            fields.addAll(Arrays.asList(recordLine.getValue().split(", *")));
            if (fields.isEmpty()) {
                throw stream.lineError("Empty field list in section " + sectionName);
            }
        }
        int size = 0;
        if ((optionalCount && hasFields) || countName != null) {
            recordLine = new IniRecord(this, stream.readLogicalLine());
            if (!optionalCount && !recordLine.getKey().equalsIgnoreCase(countName)) {
                throw stream.lineError("Missing count record: \"" + countName + "\" for section: " + sectionName);
            }
            try {
                size = Integer.parseInt(recordLine.getValue());
                // The key actually read is kept, so writeSection writes the count line back under
                // the same key even when it went unchecked.
                this.countName = recordLine.getKey();
            } catch (NumberFormatException e) {
                throw stream.lineError("Bad record count: \"" + recordLine.getValue() + "\" (" + e.getMessage()
                        + ") for section: " + sectionName);
            }
        }
        String line;
        while ((line = stream.readLogicalLine()) != null) {
            // The next header is pushed back so a later readSectionHeader call can read it.
            if (line.charAt(0) == '[') {
                stream.unreadLine(line);
                break;
            }
            recordLine = new IniRecord(this, line);
            records.add(new Record(this, recordLine.getKey(), recordLine.getValue()));
        }
        // This tests the countName parameter, not the field, so a count read only through
        // optionalCount is never compared. Example: "Count=2" followed by three records fails with
        // expected 2; read 3.
        if (countName != null && records.size() != size) {
            throw stream.lineError("Wrong record count in section \"" + sectionName + "\": expected " + size
                    + "; read " + records.size());
        }
    }

    /**
     * Returns the name inside the brackets, so "[Users]" gives "Users", or null at end of input; a
     * line that does not both start with '[' and end with ']' is a FormatException.
     */
    protected final String readSectionHeader() throws FormatException {
        String line = stream.readLogicalLine();
        if (line != null) {
            if (line.charAt(0) != '[' || line.charAt(line.length() - 1) != ']') {
                throw stream.lineError("Bad section header: \"" + line + "\"");
            }
            line = line.substring(1, line.length() - 1);
        }
        return line;
    }

    public final synchronized void removeRecord(String name) {
        int index = indexOfRecord(name);
        if (index >= 0) {
            records.remove(index);
        }
    }

    protected final void writeSection() throws FormatException {
        int last;
        int index;
        int fieldCount = fieldCount();

        stream.writeLine("[" + name + "]");

        if (fieldCount > 0) {
            index = 0;
            last = this.fields.size();
            stream.writeString("Fields=");
            Iterator<String> i = Collections.unmodifiableList(fields).iterator();
            while (i.hasNext()) {
                String field = i.next();
                writeField(field, index++, last);
            }
            stream.writeNewline();
        }

        if (countName != null) {
            stream.writeLine(countName + "=" + records.size());
        }

        Iterator<Record> i = this.recordIterator();
        while (i.hasNext()) {
            Record record = i.next();

            stream.writeEscaped(record.getName(), "=");
            stream.writeString("=");
            index = 0;
            for (String value : record.getValues()) {
                // With no fields the count passed is 0, so writeField adds no commas and the
                // single value is written alone.
                writeField(value, index++, fieldCount);
            }
            stream.writeNewline();
        }

        stream.writeNewline();
    }

    /**
     * Writes one value, then a comma unless it is the last of count values; count 0 means a lone
     * value. Values that begin with a double quote, or begin or end with whitespace, are wrapped
     * in quotes, because Record.parseValues drops outer whitespace from unquoted values and treats
     * a leading quote as an opening one. Example: " b" as the second of two values is written
     * quoted with no comma after it.
     */
    protected final void writeField(String field, int index, int count) throws FormatException {
        boolean addsep = count > 0;
        boolean last = addsep && (index == count - 1);
        String sep = addsep ? "," : "";

        if (field.length() > 0) {
            if (field.charAt(0) != '"' && !Character.isWhitespace(field.charAt(0))
                    && !Character.isWhitespace(field.charAt(field.length() - 1))) {
                stream.writeEscaped(field, sep);
            }
            else {
                stream.writeString("\"");
                stream.writeEscaped(field, sep + "\"");
                stream.writeString("\"");
            }
        }
        if (addsep && !last) {
            stream.writeString(",");
        }
    }

}
