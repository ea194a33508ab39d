package pearson.exam.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A table model of string rows.
 *
 */
public class ResultTableModel extends AbstractTableModel {


    private static final long serialVersionUID = -518286980158149137L;
    private final List<String> columnNames = new ArrayList<String>();

    /**
     * List of the results to be displayed.
     */
    List<ResultRow> rows = new ArrayList<ResultRow>();

    /**
     * An alternate constructor which sets the column names.
     *
     * @param columns - A list of Strings of the column names.
     */
    ResultTableModel(String[] columns) {
        addColumns(columns);
    }


    ResultTableModel() {

    }

    /**
     * Adds column names.
     *
     * @param columns - A list of Strings of the column names.
     */
    public void addColumns(String[] columns) {
        if (columns != null) {
            columnNames.addAll(Arrays.asList(columns));
            // Adding columns changes the table structure, so a structure event is fired rather
            // than only a data event; a null array changes nothing and fires nothing.
            fireTableStructureChanged();
        }
    }

    /**
     * Add new Rows to the Model.
     *
     * @param newRows - the rows to add
     */
    public void addRows(ResultRow[] newRows) {
        if (newRows != null) {
            rows.addAll(Arrays.asList(newRows));
            fireTableDataChanged();
        }
    }

    /**
     * Return the index of the first occurrence. Returns -1 if it is unable to find a match.
     *
     * @param row -
     */
    public int findRow(ResultRow row) {
        // Matching uses ResultRow.equals, which is not overridden, so only the same instance is
        // found.
        return rows.indexOf(row);
    }

    /*
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    @Override
    public Class<String> getColumnClass(int colIndex) {
        return String.class;
    }

    /*
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    @Override
    public int getColumnCount() {
        return columnNames.size();
    }

    /*
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    @Override
    public String getColumnName(int colIndex) {
        if (colIndex >= 0 && columnNames.size() > colIndex) {
            return (columnNames.get(colIndex));
        } else {
            // Unlike getValueAt, which returns null for a bad column, a column name request out of
            // range throws.
            throw new IllegalArgumentException("Column number " + colIndex + " out of range.");
        }
    }

    /**
     * Returns the Row at the given index in the model.
     *
     * @param index - The index of the row to be retrieved
     * @return ResultRow - The ResultRow object at the given index
     */
    public ResultRow getRow(int index) {
        return rows.get(index);
    }

    /*
     * @see javax.swing.table.TableModel#getRowCount()
     */
    @Override
    public int getRowCount() {
        return rows.size();
    }

    /**
     * Returns a list of all the ResultRows contained herein.
     *
     * @return ResultRow[] - A Array of ResultRow objects.
     */
    public ResultRow[] getRows() {
        return rows.toArray(new ResultRow[rows.size()]);
    }

    /**
     * Returns a list of ResultRows contained herein located at the given indexes.
     *
     * @return ResultRow[] - A Array of ResultRow objects.
     */
    public ResultRow[] getRows(int[] indexes) {
        // Any index outside the row list throws IndexOutOfBoundsException.
        ResultRow[] matchRows = new ResultRow[indexes.length];
        for (int i = 0; i < indexes.length; i++) {
            matchRows[i] = rows.get(indexes[i]);
        }
        return matchRows;
    }

    /*
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(int rowIndex, int colIndex) {
        ResultRow row = rows.get(rowIndex);
        return row.elementAt(colIndex);
    }

    /**
     * Removes the given rows.
     *
     * @param rowsToRemove - the rows to be removed.
     */
    public void removeRows(ResultRow[] rowsToRemove) {
        for (ResultRow row : rowsToRemove) {
            // A row that is not in the model is skipped, but the change event is still fired.
            rows.remove(row);
        }
        fireTableDataChanged();
    }

    /**
     * Only non-negative indexes values are accepted.
     *
     * @param indexes - the rows, by absolute position, to be removed.
     */
    public void removeRows(int[] indexes) {
        for (int i = 0; i < indexes.length; i++) {
            // Each removal shifts later rows down by one, so the indexes must be ascending and
            // free of duplicates; removing {1, 3} deletes rows 1 and then 2, which was originally
            // row 3.
            rows.remove(indexes[i] - i);
        }
        fireTableDataChanged();
    }

    /**
     * Returns the rows of this model.
     *
     * @return ResultRow[] - the rows, in their current order.
     */
    public ResultRow[] getData() {
        return getRows();
    }

    /**
     * Replaces the rows of this model with the given rows, sorted, and notifies the table.
     *
     * @param data - the new rows.
     */
    public void setData(ResultRow[] data) {
        rows = new ArrayList<ResultRow>(Arrays.asList(data));
        sortRows(this);
        fireTableDataChanged();
    }

    /**
     * Sorts the rows of the given model with a <code>ResultRowComparator</code>.
     *
     * @param model - the model whose rows are sorted.
     */
    static void sortRows(ResultTableModel model) {
        ResultRow[] sortedRows = model.getRows();
        Arrays.sort(sortedRows, new ResultRowComparator(model));
        // The list is replaced with no change event fired, so callers must notify the table
        // themselves after sorting.
        model.rows = new ArrayList<ResultRow>(Arrays.asList(sortedRows));
    }

}
