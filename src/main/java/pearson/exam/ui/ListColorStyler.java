package pearson.exam.ui;

import javax.swing.JList;

/**
 * This is used when the style should match the list this item is being drawn on.
 */
final class ListColorStyler implements ListColorizer {

    /**
     * Makes the renderer match the JList colors.
     * 
     * @param renderer the renderer to style
     * @param jList the list that the renderer is being drawn in
     */
    @Override
    public final void setColors(final ValueCellRenderer renderer, final JList jList) {
        // Colors are copied from the list at render time, so later list color changes take effect
        // on the next paint.
        renderer.setBackground(jList.getBackground());
        renderer.setForeground(jList.getForeground());
    }
}
