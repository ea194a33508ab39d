package pearson.grid;

import com.dorlera.util.Validator;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import pearson.navigator.NavigatorColumn;
import pearson.navigator.NavigatorTableModel;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;

/**
 * A cell renderer which displays true and false values in a column with an image.
 */
public final class CommentIconRenderer
  implements TableCellRenderer {

  /**
   * Null if the image could not be loaded; the cell then shows no icon.
   */
  private ImageIcon falseIcon;

  /**
   * One label is shared by every cell; the icon and tooltip stay from the previous cell unless
   * they are set again.
   */
  private final JLabel label = new JLabel();

  private ImageIcon trueIcon;

  /**
   * Create an instance and populate its local attributes to contain
   * references to the passed objects.
   *
   * @param lookAndFeel       The look and feel controller.
   * @param resourceContainer The message bundle for this UI.
   */
  public CommentIconRenderer(
    final DisplayStyleManager lookAndFeel, final ResourceContainer resourceContainer) {

    final DisplayStyleManager nullCheck1;

    final ResourceContainer nullCheck2;
    Validator.requireNonNull("lookAndFeel", nullCheck1 = lookAndFeel);
    Validator.requireNonNull("resourceContainer", nullCheck2 = resourceContainer);

    // A missing or unreadable image only leaves the icon empty and does not stop the renderer from
    // being built.
    try {
      falseIcon = lookAndFeel.zoomImage(
        resourceContainer.getImageResource("System.UserInterface.NavigatorPanel.Comments",
                                           "CommentsFalseLabel"));
    } catch (final Exception e) {
      falseIcon = null;
    }
    try {
      trueIcon = lookAndFeel.zoomImage(
        resourceContainer.getImageResource("System.UserInterface.NavigatorPanel.Comments",
                                           "CommentsTrueLabel"));
    } catch (final Exception e) {
      trueIcon = null;
    }
    label.setOpaque(true);
    label.setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
    label.setHorizontalAlignment(SwingConstants.CENTER);
  }

  /**
   * Called by a {@link JTable} when it needs to render a cell in a particular column
   * in the <code>JTable</code>.
   * This method configures and returns an icon contained in an
   * {@link JLabel} depending on the value in the cell.
   *
   * @param table      The <code>JTable</code> in which the cell falls.
   * @param value      The value in the cell; selects the true or false icon.
   * @param isSelected Ignored since
   *                   it does not determine behavior of this renderer.
   * @param hasFocus   Ignored since
   *                   it does not determine behavior of this renderer.
   * @param row        The index of the row in which cell lies.
   *                   Used to retrieve the comment tool tip.
   * @param column     The index of the column in which this cell lies.
   *                   Ignored but part of signature since
   *                   it does not determine behavior of this renderer.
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

    final NavigatorTableModel model;

    final Boolean commentFlag;

    // A null value leaves the icon and tooltip from whatever cell was rendered before.
    if (value != null) {
      // Boolean.valueOf is true only for the text "true", ignoring case; any other value shows the
      // false icon.
      commentFlag = Boolean.valueOf(value.toString());
      if (commentFlag.booleanValue()) {
        label.setIcon(trueIcon);
      } else {
        label.setIcon(falseIcon);
      }
      // The tooltip comes from the ITEM_COMMENT entry of the row, not from the cell value, and the
      // model must be a NavigatorTableModel.
      label.setToolTipText((String) (model = (NavigatorTableModel) nullCheck1.getModel()).getRowEntry(nullCheck4).getEntry(
        NavigatorColumn.ITEM_COMMENT));
    }
    return label;
  }
}
