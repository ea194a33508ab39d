/*
 * Presents a named data section of an INI file as a result table. Calling setColumns creates the
 * section with those field names, and addRow then appends records as value arrays.
 * writeKeyValueTable instead sets one record per map entry, creating a section without fields if
 * none exists yet, and escapes double quotes in each value. Failures from the section are wrapped
 * in ResultException.
 */
package pearson.results;

import com.dorlera.util.StringUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import pearson.ini.DataSection;
import pearson.ini.IniFile;

public class ExchangeFile implements ResultTableWriter {
    private final IniFile connection;
    private final String sectionName;
    private List<String> columns;
    private DataSection section;
    private final String recordCountField;

    public ExchangeFile(IniFile connection2, String sectionName2, String recordCountField2) {
        this.connection = connection2;
        this.sectionName = sectionName2;
        this.recordCountField = recordCountField2;
    }

    @Override
    public void addRow(String key, ExchangeRow row) throws ResultException {
        try {
            // Requires setColumns first; before that section is null, and the resulting exception
            // is wrapped as a ResultException.
            this.section.addRecord(key, row.getData().toArray(new String[row.getData().size()]));
        } catch (Exception ex) {
            throw new ResultException("Failed to add row to exchange file", ex);
        }
    }

    public DataSection getExchangeFileSection() {
        return this.section;
    }

    @Override
    public List<String> getColumns() {
        return Collections.unmodifiableList(this.columns);
    }

    @Override
    public int getFieldCount() {
        // Like getColumns, this needs setColumns to have been called, since columns starts out
        // null.
        return this.columns.size();
    }

    @Override
    public int getRowCount() {
        // Returns zero before any section exists, so it can be called before setColumns or
        // writeKeyValueTable.
        if (this.section == null) {
            return 0;
        }
        return this.section.recordCount();
    }

    @Override
    public void setColumns(List<String> columns2) {
        this.columns = columns2;
        // Each call builds a new section object and rebinds this writer to it; rows added earlier
        // went to the previous object.
        this.section = new DataSection(this.connection, this.sectionName, this.recordCountField, columns2.toArray(new String[columns2.size()]));
    }

    @Override
    public void writeKeyValueTable(Map<String, Object> fields) throws ResultException {
        if (this.section == null) {
            this.section = new DataSection(this.connection, this.sectionName, this.recordCountField, null);
        }
        try {
            for (Map.Entry<String, Object> entry : fields.entrySet()) {
                DataSection dataSection = this.section;
                String key = entry.getKey();
                String nullToEmpty = StringUtils2.nullToEmpty(entry.getValue());
                // escape double quotes with a backslash
                List buf = new ArrayList(nullToEmpty.length());
                // Example: He said "no" (12 characters) becomes He said \"no\" (14 characters),
                // one extra character per quote.
                for (char ch : nullToEmpty.toCharArray()) {
                    if (ch == '\"') {
                        buf.add(Character.valueOf('\\'));
                        buf.add(Character.valueOf('\"'));
                    } else {
                        buf.add(Character.valueOf(ch));
                    }
                }
                char[] result = new char[buf.size()];
                for (int i = 0; i < buf.size(); i++) {
                    result[i] = ((Character) buf.get(i)).charValue();
                }
                dataSection.setRecord(key, new String(result));
            }
        } catch (Exception ex) {
            throw new ResultException("Failed to add row to exchange file", ex);
        }
    }
}
