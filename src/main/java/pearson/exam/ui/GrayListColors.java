/*
 * Gives a list cell renderer a fixed light-gray background while keeping the list's own foreground
 * color.
 */
package pearson.exam.ui;

import java.awt.Color;

import javax.swing.JList;

final class GrayListColors implements ListColorizer {
  private static final Color BACKGROUND_COLOR = Color.LIGHT_GRAY;

  @Override
  public final void setColors(final ValueCellRenderer cellRenderer, final JList list) {
    cellRenderer.setBackground(GrayListColors.BACKGROUND_COLOR);
    cellRenderer.setForeground(list.getForeground());
  }

  GrayListColors() {
    super();
  }
}
