package pearson.grid;

import com.dorlera.util.Validator;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;

/**
 * A cell renderer which displays true and false values in a column with an image.
 */
public final class FlagIconRenderer2
  implements TableCellRenderer {

  /**
   * Null if the image failed to load; the cell then shows no icon for that state.
   */
  private ImageIcon falseIcon;

  /**
   * One label is shared by every cell, so the icon from a previous render stays unless it is set
   * again.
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
  public FlagIconRenderer2(
    final DisplayStyleManager lookAndFeel, final ResourceContainer resourceContainer) {
    super();

    final DisplayStyleManager nullCheck1;

    final ResourceContainer nullCheck2;

    Validator.requireNonNull("lookAndFeel", nullCheck1 = lookAndFeel);
    Validator.requireNonNull("resourceContainer", nullCheck2 = resourceContainer);

    // Each image loads separately, so if one fails the other icon can still be used.
    try {
      this.falseIcon = lookAndFeel.zoomImage(
        resourceContainer.getImageResource("System.UserInterface.NavigatorPanel.Flagged",
                                           "FlaggedFalseLabel"));
    } catch (final Exception e) {
      this.falseIcon = null;
    }
    try {
      this.trueIcon = lookAndFeel.zoomImage(
        resourceContainer.getImageResource("System.UserInterface.NavigatorPanel.Flagged",
                                           "FlaggedTrueLabel"));
    } catch (final Exception e) {
      this.trueIcon = null;
    }
    this.label.setOpaque(true);
    this.label.setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
    this.label.setHorizontalAlignment(SwingConstants.CENTER);
  }

  /**
   * Called by a {@link JTable} when it needs to render a cell in a particular column
   * in the <code>JTable</code>.
   * This method configures and returns an icon contained in an
   * {@link JLabel} depending on the value in the cell.
   *
   * @param table      The <code>JTable</code> in which the cell falls.
   * @param value      The value in the cell.
   * @param isSelected  Ignored
   *                   since it does not determine behavior of this renderer.
   * @param hasFocus    Ignored
   *                   since it does not determine behavior of this renderer.
   * @param row        Ignored
   *                   since it does not determine behavior of this renderer.
   * @param column     Ignored
   *                   since it does not determine behavior of this renderer.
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

    final Boolean flagFlag;

    // A null value skips the update, so the label keeps the icon from the previous cell.
    if (value != null) {
      // Any value whose text is not "true", ignoring case, shows the false icon.
      flagFlag = Boolean.valueOf(value.toString());
      if (flagFlag.booleanValue()) {
        this.label.setIcon(this.trueIcon);
      } else {
        this.label.setIcon(this.falseIcon);
      }
    }
    return this.label;
  }
}
