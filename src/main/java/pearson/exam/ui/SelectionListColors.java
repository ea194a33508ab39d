/*
 * Paints a list cell renderer with the list's selection background and selection foreground
 * colors.
 */
package pearson.exam.ui;

import javax.swing.JList;

final class SelectionListColors implements ListColorizer {
  @Override
  public final void setColors(final ValueCellRenderer cellRenderer, final JList list) {
    cellRenderer.setBackground(list.getSelectionBackground());
    cellRenderer.setForeground(list.getSelectionForeground());
  }

  SelectionListColors() {
    super();
  }
}
