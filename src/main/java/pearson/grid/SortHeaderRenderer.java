package pearson.grid;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.controller.UIColorRole;
import vue.exam.driver.ui.controller.DisplayStyleManager;

/**
 * A renderer for sortable column headers which shows the sort direction arrow.
 */
public final class SortHeaderRenderer
  implements TableCellRenderer, CellPositionListener, SortDirectionListener {

  /* Sort state of all instances, keyed by node key plus "Row", "Column" or "Ascending". */
  private static final Map<String, String> sortState = new HashMap<>(3);

  /**
   * Prefix for this header's entries in the shared static sortState map.
   */
  private final String nodeKey;

  private final Color foreground;

  private final JLabel label = new JLabel();

  private final DisplayStyleManager lookAndFeel;

  /**
   * Null when the image is missing; it then counts as width 0 in the size calculation.
   */
  private ImageIcon downArrow;

  private ImageIcon upArrow;

  private final TableSizer sizeObserver;

  /**
   * Create an instance and populate its local attributes to contain
   * references to the passed objects.
   * Sets some attributes of the rendering component.
   *
   * @param tableSizer        Maintains the geometry of the table.
   * @param runtimeNode       The key under which this header's sort state is kept.
   * @param lookAndFeel       The look and feel controller.
   * @param resourceContainer The message bundle for this UI.
   * @param leftToRight       <code>true</code> if the current component orientation
   *                          is left to right.
   *                          False otherwise (presumably right to left).
   */
  public SortHeaderRenderer(
    final TableSizer tableSizer, final String runtimeNode, final DisplayStyleManager lookAndFeel,
    final ResourceContainer resourceContainer, final boolean leftToRight) {
    super();

    final TableSizer nullCheck1;

    final String nullCheck2;

    final DisplayStyleManager nullCheck3;

    final ResourceContainer nullCheck4;
    Validator.requireNonNull("sizeObserver", nullCheck1 = tableSizer);
    Validator.requireNonNull("runtimeNode", (Object) (nullCheck2 = runtimeNode));
    Validator.requireNonNull("lookAndFeel", nullCheck3 = lookAndFeel);
    Validator.requireNonNull("resourceContainer", nullCheck4 = resourceContainer);

    this.sizeObserver = tableSizer;

    // Headers built with the same node key share sort state, because the map is static.
    this.nodeKey = nullCheck2;

    this.lookAndFeel = lookAndFeel;
    this.foreground = lookAndFeel.getContentColor(UIColorRole.FOREGROUND);
    try {
      this.upArrow = lookAndFeel.zoomImage(
        resourceContainer.getImageResource("System.UserInterface.Images", "UpArrow"));
    } catch (final Exception e) {
      this.upArrow = null;
    }
    try {
      this.downArrow = lookAndFeel.zoomImage(
        resourceContainer.getImageResource("System.UserInterface.Images", "DownArrow"));
    } catch (final Exception e) {
      this.downArrow = null;
    }

    final String rowString;

    final String columnString;
    // Reapplies the stored position, or 0,0 when none is stored. This makes sure the Row and
    // Column keys exist before rendering, because the render reads them without a null check.
    mouseCellPositonChanged(
      (rowString = sortState.get(nullCheck2 + "Row")) == null ? 0 : Integer.valueOf(rowString).intValue(),
      (columnString = sortState.get(nullCheck2 + "Column")) == null ? 0 :
      Integer.valueOf(columnString).intValue());

    final String ascendingString;
    // Defaults to ascending when no state is stored, which also creates the Ascending key.
    sortDirectionChanged(
      (ascendingString = sortState.get(nullCheck2 + "Ascending")) == null ? true : Boolean.valueOf(ascendingString).
      booleanValue());

    this.label.setComponentOrientation(
      leftToRight ? ComponentOrientation.LEFT_TO_RIGHT : ComponentOrientation.RIGHT_TO_LEFT);
  }

  /**
   * Called by a {@link JTable} when it needs to render a cell in a particular column
   * in the <code>JTable</code>.
   * This method configures and returns the column header label.
   *
   * @param table      The <code>JTable</code> in which the cell falls.
   * @param value      The value in the cell.
   * @param isSelected  Ignored since
   *                   it does not determine behavior of this renderer.
   * @param hasFocus    Whether the header cell has the focus; if so a line border is drawn.
   * @param row        Passed to the size observer.
   * @param column     Compared with the stored sort column to choose the arrow icon.
   * @return The component used to render the cell contents.
   */
  @Override()
  public Component getTableCellRendererComponent(
    final JTable table, final Object value, final boolean isSelected, final boolean hasFocus,
    final int row, final int column) {
    final JTable nullCheck1;

    final boolean nullCheck2, nullCheck3;

    final int nullCheck4, nullCheck5;

    final Dimension preferredSize;

    int height, width;
    Validator.requireNonNull("table", nullCheck1 = table);
    Validator.requireNonNull("isSelected", nullCheck2 = isSelected);
    Validator.requireNonNull("hasFocus", nullCheck3 = hasFocus);
    Validator.requireNonNull("row", nullCheck4 = row);
    Validator.requireNonNull("column", nullCheck5 = column);

    // A null header value throws NullPointerException here.
    this.label.setText(value.toString());
    this.label.setToolTipText(value.toString());
    this.label.setHorizontalAlignment(SwingConstants.CENTER);
    this.label.setHorizontalTextPosition(SwingConstants.LEADING);
    this.label.setOpaque(true);
    this.label.setBackground(lookAndFeel.getSecondaryColor(UIColorRole.BACKGROUND));
    this.label.setFont(lookAndFeel.decreaseFontSize(
      lookAndFeel.getZoomedFont(FontCategory.NORMAL, 96)));
    this.label.setForeground(lookAndFeel.getSecondaryColor(UIColorRole.FOREGROUND));
    this.label.setFocusable(true);

    if (hasFocus) {
      this.label.setBorder(BorderFactory.createLineBorder(this.foreground));
    } else {
      this.label.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
    }
    // The arrow is shown only when the stored row is 0 and the stored column is this column.
    if ((Integer.valueOf(sortState.get(this.nodeKey + "Row")).intValue() == 0) &&
        (Integer.valueOf(sortState.get(this.nodeKey + "Column")).intValue() == nullCheck5)) {
      if (Boolean.valueOf(sortState.get(this.nodeKey + "Ascending")).booleanValue()) {
        this.label.setIcon(this.upArrow);
      } else {
        this.label.setIcon(this.downArrow);
      }
    } else {
      this.label.setIcon(null);
    }
    // The wider arrow is added to the width even when no arrow is shown, so the column does not
    // change width when the sort column moves. For example, a 60 px label with arrows 10 and 12 px
    // wide reports 72.
    height = Math.max((this.upArrow == null) ? 0 : this.upArrow.getIconWidth(),
                      (this.downArrow == null) ? 0 : this.downArrow.getIconWidth());
    preferredSize = this.label.getPreferredSize();
    width = (int) preferredSize.getWidth() + height;
    height = (int) preferredSize.getHeight();
    /* add width of arrow. */
    this.sizeObserver.checkCellSize(nullCheck4, nullCheck5, width, height);
    return this.label;
  }

  /**
   * Sets the values of the cell coordinates for the selected cell.
   *
   * @param row    The row coordinate of the selected cell.
   * @param column The column coordinate of the selected cell.
   */
  @Override()
  public void mouseCellPositonChanged(final int row, final int column) {
    Validator.requireNonNull("row", Integer.valueOf(row));
    Validator.requireNonNull("column", Integer.valueOf(column));

    // Values are stored as strings and parsed back with Integer.valueOf when the header is
    // rendered.
    sortState.put(this.nodeKey + "Row", String.valueOf(row));
    sortState.put(this.nodeKey + "Column", String.valueOf(column));
  }

  /**
   * Called whenever the sort direction changes for a sort column.
   *
   * @param boolPropertyChangeEvent The new value of the sort direction.
   */
  @Override()
  public void sortDirectionChanged(final boolean boolPropertyChangeEvent) {
    final boolean nullCheck;
    Validator.requireNonNull("ascending", Boolean.valueOf(nullCheck = boolPropertyChangeEvent));

    sortState.put(this.nodeKey + "Ascending", String.valueOf(nullCheck));
  }
}
