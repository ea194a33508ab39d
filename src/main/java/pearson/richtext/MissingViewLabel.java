/*
 * A label reading "[MISSING VIEW]" that records a page component index and page name. It throws
 * IllegalStateException naming both whenever it is made visible.
 */
package pearson.richtext;

import javax.swing.JLabel;

final class MissingViewLabel extends JLabel {
    private final int index;
    private final String pageName;

    MissingViewLabel(final int componentIndex, final String pageName) {
        super("[MISSING VIEW]");
        index = componentIndex;
        this.pageName = pageName;
    }

    /** {@inheritDoc} */
    @Override
    public final void setVisible(final boolean visible) {
        // The superclass call runs first, so the label is already visible when the exception
        // propagates.
        super.setVisible(visible);
        if (visible) {
            throw new IllegalStateException(String.format("A view is missing for PageComponent at index [%d] on page with name [%s].", index, pageName));
        }
    }
}
