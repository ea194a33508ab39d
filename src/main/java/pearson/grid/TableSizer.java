package pearson.grid;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * A class used by multiple renderers to synchronize sizes of table
 * rows and columns.
 */
public final class TableSizer {

  /**
   * Widest cell width reported so far for each column index. Widths are only ever increased, never
   * reduced.
   */
  private final Map<Integer, Integer> columnWidths = new HashMap<Integer, Integer>();

  /**
   * Starts at 0, so the first report with a positive height sets the row height of every table.
   */
  private int maxRowHeight;

  private final Collection<JTable> tables = new ArrayList<JTable>();

  /**
   * Add an instance of <code>JTable</code> to the collection of
   * instances maintained by this class.
   *
   * @param jtable A reference to be added to the collection of references
   *               maintained by this class.
   */
  public void addJTable(final JTable jtable) {
    // Tables registered later do not receive sizes that were already reported; they are only
    // updated by the next increase.
    Validator.requireNonNull("component", jtable);

    this.tables.add(jtable);
  }

  /**
   * Use the passed arguments to update the column width and row height
   * of the collection of <code>JTable</code>s maintained by this class.
   *
   * @param row       The index of the row which is checked.
   *          Ignored but part of signature since
   *          it does not determine whether or not the row needs updating.
   * @param column    The index of the column which is checked.
   * @param cellWidth New width of cell if larger than existing column width.
   * @param cellHeight New height if row height is smaller.
   */
  public void checkCellSize(
    final int row, final int column, final int cellWidth, final int cellHeight) {
    Validator.requireNonNull("row", Integer.valueOf(row));
    Validator.requireNonNull("column", Integer.valueOf(column));
    Validator.requireNonNull("width", Integer.valueOf(cellWidth));
    Validator.requireNonNull("maxHeight", Integer.valueOf(cellHeight));

    String name;

    JTable table;

    TableColumn col;

    // Only a new column, or a wider cell than before, triggers an update of the tables.
    if ((this.columnWidths.get(Integer.valueOf(column)) == null) ||
        (cellWidth > this.columnWidths.get(Integer.valueOf(column)).intValue())) {
      this.columnWidths.put(Integer.valueOf(column), Integer.valueOf(cellWidth));
      for (final Iterator<JTable> iterator = tables.iterator(); iterator.hasNext(); ) {
        // The column is looked up by its name, so two columns with the same name in a table
        // resolve to the first one.
        name = (table = iterator.next()).getColumnName(column);
        (col = table.getColumn(name)).setMinWidth(
          this.columnWidths.get(Integer.valueOf(column)).intValue() + table.getIntercellSpacing().width);
      }
    }
    // All rows of every table share one uniform height, which is the tallest cell seen so far.
    if (cellHeight > this.maxRowHeight) {
      this.maxRowHeight = cellHeight;
      for (final Iterator<JTable> iterator = tables.iterator(); iterator.hasNext(); ) {
        iterator.next().setRowHeight(this.maxRowHeight);
      }
    }
  }
}
