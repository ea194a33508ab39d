/*
 * Writes a result table: a key-value table, rows with an optional id, a column list that can be
 * read and set, and field and row counts.
 */
package pearson.results;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public interface ResultTableWriter {
    public abstract void writeKeyValueTable(Map<String, Object> kvPairs) throws ResultException;

    public abstract void addRow(@Nullable String rowId, ExchangeRow row)
        throws ResultException;

    public abstract List<String> getColumns();

    public abstract int getFieldCount();

    public abstract int getRowCount();

    public abstract void setColumns(List<String> columns);
}
