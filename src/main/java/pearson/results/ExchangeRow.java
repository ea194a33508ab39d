/*
 * Holds one row of string values for a result table. The list is sized from the table's columns on
 * first use, so a row can be created before the columns are set. Fields are set by position or by
 * column name, each value passed through StringUtils2.nullToEmpty. addMap sets several named
 * fields at once by prefixing each map key.
 */
package pearson.results;

import com.dorlera.util.StringUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ExchangeRow {
    private List<String> values;
    private ResultTableWriter exchangeFile;

    public ExchangeRow(ResultTableWriter exchangeFile2) {
        this.exchangeFile = exchangeFile2;
    }

    private void initValues() {
        if (this.values == null) {
            // The column count is read once; later column changes on the table do not resize an
            // existing row.
            this.values = new ArrayList(this.exchangeFile.getColumns().size());
            for (int col = 0; col < this.exchangeFile.getColumns().size(); col++) {
                this.values.add("");
            }
        }
    }

    public List<String> getData() {
        initValues();
        return Collections.unmodifiableList(this.values);
    }

    public void setField(int colNo, Object value) {
        initValues();
        // A colNo outside the column range throws IndexOutOfBoundsException from the list.
        this.values.set(colNo, StringUtils2.nullToEmpty(value));
    }

    public void setField(String colName, Object value) {
        initValues();
        int colNo = this.exchangeFile.getColumns().indexOf(colName);
        if (colNo >= 0) {
            this.values.set(colNo, StringUtils2.nullToEmpty(value));
            return;
        }
        throw new IllegalArgumentException("Column name " + colName + " does not exist in this table." + "possible values are " + this.exchangeFile.getColumns());
    }

    public void addMap(String recordNamePrefix, Map<String, Object> fields) {
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            // Example: prefix "Q1." and key "Score" set column "Q1.Score". An unknown column
            // aborts with IllegalArgumentException, and entries already set stay set.
            setField(recordNamePrefix + entry.getKey(), entry.getValue());
        }
    }

    public boolean isBlank() {
        // A row never touched counts as blank without being sized.
        if (this.values == null) {
            return true;
        }
        for (String value : this.values) {
            if (value.length() > 0) {
                return false;
            }
        }
        return true;
    }
}
