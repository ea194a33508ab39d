package pearson.grid;

import com.dorlera.util.Validator;

import java.awt.Component;
import java.awt.ComponentOrientation;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import pearson.navigator.NavigatorColumn;
import pearson.navigator.NavigatorRow;
import pearson.navigator.NavigatorTableModel;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.util.HtmlUtil;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.controller.DisplayStyleManager;

/**
 * A class to render the entries of the item title column of the navigator table.
 */
public final class OrdinalTitleRenderer
  implements TableCellRenderer, CellPositionListener {

  /**
   * Holds the localized template; the "${itemOrdinal}" and "${itemTitle}" placeholders in it are
   * replaced on every render.
   */
  private final String ordinalTemplate;

  /**
   * One label is reused for every cell, so each render must set all the text it depends on; JTable
   * paints the label immediately and does not keep it.
   */
  private final JLabel label = new JLabel();

  /**
   * -1 means no cell has been reported yet, so no row gets the underline until
   * mouseCellPositonChanged is called.
   */
  private int selectedColumn = -1;

  private int selectedRow = -1;

  /**
   * Create an instance and populate its local attributes to contain
   * references to the passed objects.
   * Sets some attributes of the rendering component.
   *
   * @param lookAndFeel       The look and feel controller.
   * @param resourceContainer The message bundle for this UI.
   * @param leftToRight       <code>true</code> if the current component orientation
   *                          is left to right.
   *                          False otherwise (presumably right to left).
   */
  public OrdinalTitleRenderer(
    final DisplayStyleManager lookAndFeel, final ResourceContainer resourceContainer,
    final boolean leftToRight) {
    super();

    final DisplayStyleManager nullCheck1;

    final ResourceContainer nullCheck2;
    Validator.requireNonNull("lookAndFeel", nullCheck1 = lookAndFeel);
    Validator.requireNonNull("resourceContainer", nullCheck2 = resourceContainer);

    // Loaded once, so a change to the resource after construction is not picked up by this
    // renderer.
    ordinalTemplate = resourceContainer.getPropertyResource(
      "System.UserInterface.NavigatorPanel.Ordinal", "OrdinalLabel");

    label.setOpaque(true);
    label.setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
    // The font is zoomed first and then reduced one step, so the title text comes out smaller than
    // the message font at the same zoom.
    label.setFont(lookAndFeel.decreaseFontSize(
      lookAndFeel.getZoomedFont(FontCategory.MESSAGE, 96)));
    label.setForeground(lookAndFeel.getDefaultContentTextColor());
    // Orientation is set only for right to left; a new JLabel already defaults to left to right.
    if (!leftToRight) {
      label.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }
  }

  /**
   * Called by a {@link JTable} when it needs to render a cell in a particular column
   * in the <code>JTable</code>.
   * This method configures and returns the title label.
   *
   * @param table      The <code>JTable</code> in which the cell falls.
   * @param value      Ignored; ordinal and title are read from the row entry.
   * @param isSelected  Ignored since it does not influence this renderer.
   * @param hasFocus    Does the cell have the focus? If so, the text is underlined.
   * @param row        The index of the row in which the cell lies.
   * @param column     The index of the column in which the cell lies.
   *                    Ignored since column does not influence this renderer.
   * @return The component used to render the cell contents.
   */
  @Override()
  public Component getTableCellRendererComponent(
    final JTable table, final Object value, final boolean isSelected, final boolean hasFocus,
    final int row, final int column) {
    final JTable nullCheck1;
    Validator.requireNonNull("table", nullCheck1 = table);

    final NavigatorTableModel model;
    final NavigatorRow rowEntry;

    final Integer ordinal;

    final StringBuilder builder;

    final String itemOrdinal;

    final String titleLabelText;
    String titleString, titleString2;

    String tempString, tempString2;
    Character tempChar;
    int i;

    // The cast requires the table's model to be a NavigatorTableModel; any other model throws
    // ClassCastException here.
    rowEntry = (model = (NavigatorTableModel) nullCheck1.getModel()).getRowEntry(row);
    ordinal = (Integer) rowEntry.getEntry(NavigatorColumn.ITEM_ORDINAL);
    // A missing ordinal becomes an empty string, so the template still resolves without showing
    // "null".
    itemOrdinal = (ordinal == null) ? "" : String.valueOf(ordinal);

    // The ordinal is substituted before the title, so a title that contains "${itemOrdinal}" is
    // never expanded.
    titleLabelText = ordinalTemplate.replace("${itemOrdinal}", itemOrdinal);

    // The title must be non-null; a null title throws NullPointerException in the escape loop
    // below.
    titleString2 = (String) rowEntry.getEntry(NavigatorColumn.ITEM_TITLE);
    builder = new StringBuilder();

    // HTML-escape the title character by character
    i = 0; while (i < titleString2.length()) {
      // Characters with an entry in the HTML escape map are replaced and all others are copied
      // unchanged. This stops a title containing "<" from being read as markup inside the html
      // wrapper.
      tempString2 = (tempString = (HtmlUtil.HTML_ESCAPE_REPLACEMENTS.get(titleString2.charAt(i)))) == null ?
          String.valueOf(tempChar = titleString2.charAt(i)) : tempString;
      builder.append(tempString2); i++;
    }

    titleString = builder.toString();

    // Underline when the mouse is over column 0 of this row or when the cell has the keyboard
    // focus. The column test is fixed at 0, so this rule only fits when the title is the first
    // column.
    if (((selectedColumn == 0) && (selectedRow == row)) || hasFocus) {
      label.setText("<html><u>" + titleLabelText.replace("${itemTitle}", titleString) +
                    "</u></html>");
    } else {
      label.setText("<html>" + titleLabelText.replace("${itemTitle}", titleString) + "</html>");
    }
    // The tooltip shows the raw title, since a tooltip without an html prefix is plain text and
    // needs no escaping.
    label.setToolTipText((String) rowEntry.getEntry(NavigatorColumn.ITEM_TITLE));
    return label;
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

    // The stored position is only read during the next render; the caller must repaint for the new
    // underline to appear.
    selectedRow = row;
    selectedColumn = column;
  }
}
