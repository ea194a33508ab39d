package pearson.grid;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import pearson.navigator.NavigatorColumn;
import pearson.navigator.NavigatorTableModel;

import vue.exam.driver.ui.controller.DisplayStyleManager;

/**
 * A class to implement a striped row renderer for a JTable.
 * <p>
 * A cell renderer which wraps another renderer.
 * It maps every even row to the primary grid background color
 * and every odd row to the secondary grid background color;
 * the currently displayed row and the row under the mouse
 * get the emphasized grid background color.
 * It also notifies the associated {@link TableSizer} of the component
 * size after invoking the wrapped renderer.
 */
public final class StripedRowRenderer
  implements CellPositionListener, TableCellRenderer {

  /**
   * Supplies the stripe and emphasis colors; it is read on every render, so a change to the theme
   * shows on the next repaint.
   */
  private final DisplayStyleManager lookAndFeel;

  /**
   * The wrapped renderer produces the component; this class only recolors it and reports its size.
   */
  private final TableCellRenderer delegate;

  private final TableSizer sizeObserver;

  /**
   * -1 means no row is under the mouse; the row >= 0 test below keeps a -1 row from matching.
   */
  private int selectedRow = -1;

  /**
   * Create an instance and populate its local attributes
   * to contain references to the passed objects.
   *
   * @param tableSizer   The object which maintains the
   *                     geometry of the table.
   * @param lookAndFeel  The look and feel controller.
   * @param cellRenderer The cell renderer to which this class delegates
   *                     painting the component.
   */
  public StripedRowRenderer(final TableSizer tableSizer,
                            final DisplayStyleManager lookAndFeel,
                            final TableCellRenderer cellRenderer) {
    super();

    final TableSizer nullCheck1;

    final DisplayStyleManager nullCheck2;

    final TableCellRenderer nullCheck3;
    Validator.requireNonNull("sizeObserver", nullCheck1 = tableSizer);
    Validator.requireNonNull("lookAndFeel", nullCheck2 = lookAndFeel);
    Validator.requireNonNull("cellRenderer", nullCheck3 = cellRenderer);

    sizeObserver = tableSizer;
    this.lookAndFeel = lookAndFeel;
    delegate = cellRenderer;
  }

  /**
   * Called by a {@link JTable} when it needs to render a cell in a particular column
   * in the <code>JTable</code>.
   * This method maps <code>row</code>s to background colors.
   *
   * @param table      The <code>JTable</code> in which the cell falls.
   * @param value      Passed to the wrapped cell renderer.
   * @param isSelected Passed as the <code>isSelected</code> parameter
   *                   to the wrapped cell renderer.
   * @param hasFocus   Passed as the <code>hasFocus</code> parameter
   *                   to the wrapped cell renderer.
   * @param row        Used to set the background color.
   * @param column     Passed to the wrapped cell renderer and the size observer.
   * @return The component used to render the cell contents.
   */
  @Override()
  public Component getTableCellRendererComponent(
    final JTable table, final Object value, final boolean isSelected, final boolean hasFocus,
    final int row, final int column) {
    final JTable nullCheck1;

    final boolean nullCheck2, nullCheck3;

    final int nullCheck4, nullCheck5;

    Validator.requireNonNull("table", nullCheck1 = table);
    Validator.requireNonNull("isSelected", nullCheck2 = isSelected);
    Validator.requireNonNull("hasFocus", nullCheck3 = hasFocus);
    Validator.requireNonNull("row", nullCheck4 = row);
    Validator.requireNonNull("column", nullCheck5 = column);

    final Color grid;

    final Component component;

    final Dimension prefSize;

    final int height, width;

    // The delegate runs first, so the background set below overrides any background the delegate
    // chose.
    component = delegate.getTableCellRendererComponent(
      nullCheck1, value, nullCheck2, nullCheck3, nullCheck4, nullCheck5);

    // The ITEM_CURRENTLY_DISPLAYED entry must be a non-null Boolean; a null entry throws
    // NullPointerException when it is unboxed.
    if (((Boolean) ((NavigatorTableModel) nullCheck1.getModel()).
         getRowEntry(nullCheck4).getEntry(NavigatorColumn.ITEM_CURRENTLY_DISPLAYED)).
          booleanValue() ||
        ((nullCheck4 == selectedRow) && (nullCheck4 >= 0))) {
      grid = lookAndFeel.getEmphasizedGridBackgroundColor();
    } else {
      // Rows alternate by index parity: rows 0, 2, 4 get the primary color and rows 1, 3 the
      // secondary color.
      grid = (nullCheck4 % 2) == 0 ? lookAndFeel.getPrimaryGridBackgroundColor()
                                   : lookAndFeel.getSecondaryGridBackgroundColor();
    }
    component.setBackground(grid);
    // The size is measured after the delegate has set its content, so the TableSizer sees the
    // final text width.
    prefSize = component.getPreferredSize();
    height = (int) prefSize.getHeight();
    width = (int) prefSize.getWidth();
    sizeObserver.checkCellSize(nullCheck4, nullCheck5, width, height);
    return component;
  }

  /**
   * Sets the values of the cell coordinates for the selected cell.
   * This implementation delegates this operation
   * to the wrapped object.
   *
   * @param row    The row coordinate of the selected cell.
   * @param column The column coordinate of the selected cell.
   */
  @Override()
  public void mouseCellPositonChanged(final int row, final int column) {
    final int nullCheck1, nullCheck2;

    Validator.requireNonNull("row", nullCheck1 = row);
    Validator.requireNonNull("column", nullCheck2 = column);

    selectedRow = nullCheck1;
    // The mouse position is also forwarded to the delegate when it listens for it, so a wrapped
    // OrdinalTitleRenderer can underline the row under the mouse.
    if (CellPositionListener.class.isAssignableFrom(delegate.getClass())) {
      ((CellPositionListener) delegate).mouseCellPositonChanged(nullCheck1, nullCheck2);
    }
  }
}
