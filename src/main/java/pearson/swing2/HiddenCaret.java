package pearson.swing2;

import java.awt.Graphics;

import javax.swing.text.DefaultCaret;

/**
 * A caret that never paints and never shows the caret or the selection; the visibility setters are
 * ignored and the getters always return false.
 */
public final class HiddenCaret extends DefaultCaret {
    private static final long serialVersionUID = -5793754339557028917L;

    public HiddenCaret() {
        // super is called directly because the overridden setters here ignore their argument.
        // NEVER_UPDATE keeps document changes from moving the caret.
        super.setVisible(false);
        super.setSelectionVisible(false);
        super.setUpdatePolicy(NEVER_UPDATE);
    }

    @Override
    public final boolean isActive() {
        return false;
    }

    @Override
    public final void setVisible(boolean flag) {
        // do not change
    }

    @Override
    public final boolean isVisible() {
        return false;
    }

    @Override
    public final void setSelectionVisible(boolean flag) {
        // do not change
    }

    @Override
    public final boolean isSelectionVisible() {
        // do not change
        return false;
    }

    @Override
    public final void paint(Graphics g) {
        // do not change
    }
}
