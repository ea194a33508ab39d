package pearson.grid;

import com.dorlera.util.Validator;

import java.awt.Component;
import java.awt.ComponentOrientation;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.control.sequencing.CompletionStatus;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.controller.UIColorRole;
import vue.exam.driver.ui.controller.DisplayStyleManager;

/**
 * A class to control the rendering of the status cells in the navigator table.
 */
public final class StatusRenderer
  implements TableCellRenderer {

  private final String completeLabel;

  private final String incompleteLabel;

  private final DisplayStyleManager lookAndFeel;

  private final String seenLabel;

  private final String unseenLabel;

  /**
   * One label is shared by every status cell; a null value leaves the text and color from the
   * previous cell.
   */
  private final JLabel label = new JLabel();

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
  public StatusRenderer(
    final DisplayStyleManager lookAndFeel, final ResourceContainer resourceContainer,
    final boolean leftToRight) {
    super();

    final DisplayStyleManager nullCheck1;

    final ResourceContainer nullCheck2;
    Validator.requireNonNull("lookAndFeel", nullCheck1 = lookAndFeel);
    Validator.requireNonNull("resourceContainer", nullCheck2 = resourceContainer);

    this.lookAndFeel = lookAndFeel;
    this.completeLabel = resourceContainer.getPropertyResource("System.UserInterface.NavigatorPanel.Status",
                                                               "StatusCompleteLabel");
    this.incompleteLabel = resourceContainer.getPropertyResource("System.UserInterface.NavigatorPanel.Status",
                                                                 "StatusIncompleteLabel");
    this.unseenLabel = resourceContainer.getPropertyResource("System.UserInterface.NavigatorPanel.Status",
                                                             "StatusUnseenLabel");
    this.seenLabel = resourceContainer.getPropertyResource("System.UserInterface.NavigatorPanel.Status",
                                                           "StatusSeenLabel");
    this.label.setOpaque(true);
    this.label.setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
    // Unlike the title renderer, the font size is not decreased here.
    this.label.setFont(lookAndFeel.getZoomedFont(FontCategory.MESSAGE, 96));
    if (!leftToRight) {
      this.label.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }
  }

  /**
   * Called by a {@link JTable} when it needs to render a cell in a particular column
   * in the <code>JTable</code>.
   * This method configures and returns a {@link JLabel} showing
   * the status text for the value in the cell.
   *
   * @param table      The <code>JTable</code> in which the cell falls.
   * @param value      The <code>CompleteStatus</code> value in the cell.
   * @param isSelected  Ignored since
   *                   it does not determine behavior of this renderer.
   * @param hasFocus    Whether the cell has the focus; if so the text is underlined.
   * @param row        Ignored since
   *                   it does not determine behavior of this renderer.
   * @param column     Ignored since
   *                   it does not determine behavior of this renderer.
   * @return The component used to render the cell contents.
   */
  @Override()
  public Component getTableCellRendererComponent(
    final JTable table, final Object value, final boolean isSelected, final boolean hasFocus,
    final int row, final int column) {
    final JTable nullCheck1;

    final String labelString;

    Validator.requireNonNull("table", nullCheck1 = table);

    if (value != null) {
      // The value must be a CompletionStatus; any other type throws ClassCastException.
      switch ((CompletionStatus) value) {
        case COMPLETE:
          this.label.setText(this.completeLabel);
          this.label.setForeground(lookAndFeel.getDefaultContentTextColor());
          break;
        case INCOMPLETE:
          this.label.setText(this.incompleteLabel);
          // The states that still need attention, incomplete and unseen, use the emphasis
          // foreground color.
          this.label.setForeground(lookAndFeel.getContentColor(UIColorRole.EMPHASIS_FOREGROUND));
          break;
        case SEEN:
          this.label.setText(this.seenLabel);
          this.label.setForeground(lookAndFeel.getDefaultContentTextColor());
          break;
        case UNSEEN:
          this.label.setText(this.unseenLabel);
          this.label.setForeground(lookAndFeel.getContentColor(UIColorRole.EMPHASIS_FOREGROUND));
          break;
        // Reached only if CompletionStatus gains a constant that this switch does not handle.
        default:
          throw new IllegalArgumentException(new StringBuilder("Unknown CompleteStatus: ").
                                               append(value).toString());
      }

      /* Underline the status if the cell has the focus.
       */
      if (hasFocus) {
        // The text is reset in the switch on every non-null render, so the html wrapper is never
        // added twice.
        labelString = this.label.getText();
        this.label.setText("<html><u>" + labelString + "</u></html>");
      }
    }
    return this.label;
  }
}
