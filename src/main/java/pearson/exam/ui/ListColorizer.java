/*
 * Callback that applies a list's colors to a value cell renderer.
 */
package pearson.exam.ui;

import javax.swing.JList;

interface ListColorizer {
   void setColors(ValueCellRenderer renderer, JList list);
}
