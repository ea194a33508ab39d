package pearson.swing2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Swaps a one-pixel outer border between a dashed ring and empty space as the component gains and
 * loses focus, leaving the content in place. The inner padding and the component's focusability
 * are fixed at construction, the latter from the policy and a screen-reader system property.
 */
public final class FocusRingBorder extends CompoundBorder implements FocusBorderStrategy {
    private static final long serialVersionUID = -1532666085480192910L;
    private final DashedBorder2 dashedBorder = new DashedBorder2();
    private final FocusVisibilityPolicy policy;

    private static final Border unfocusedBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);

    public FocusRingBorder(FocusTarget ui, FocusVisibilityPolicy policy) {
        // ui must be a Component. Every side of the inner padding is the component's current left
        // inset minus one; a left inset of 5 gives 4 per side, or 5 with the outer pixel.
        super(new EmptyBorder(1, 1, 1, 1), BorderFactory.createEmptyBorder(
                ((Container) ui).getInsets().left - 1,
                ((Container) ui).getInsets().left - 1, ((Container) ui).getInsets().left - 1,
                ((Container) ui).getInsets().left - 1));
        this.policy = policy;
        ((Component) ui).setFocusable(isFocusable());
        // The ring takes the component's background color until setFocusColor is called.
        dashedBorder.setColor2(((Component) ui).getBackground());
    }

    @Override
    public final void setFocusColor(Color color) {
        dashedBorder.setColor2(color);
    }

    @Override
    public final void focusGained(FocusEvent e) {
        // Both outer borders are one pixel wide, so the insets do not change and a repaint
        // suffices.
        this.outsideBorder = dashedBorder;
        ((Component) e.getSource()).repaint();
    }

    @Override
    public final void focusLost(FocusEvent e) {
        this.outsideBorder = unfocusedBorder;
        ((Component) e.getSource()).repaint();
    }

    @Override
    public final Border getBorder(JComponent component) {
        return this;
    }

    @Override
    public final boolean isFocusable() {
        // An unset property gives false. SHOW_DEFAULT or a null policy always yields false.
        boolean screenReaderPresent = Boolean.valueOf(System.getProperty("javax.accessibility.screen_reader_present"));
        if ((FocusVisibilityPolicy.SHOW_WHEN_ACCESSIBLE.equals(policy) && screenReaderPresent) ||
                (FocusVisibilityPolicy.SHOW_WHEN_NOT_ACCESSIBLE.equals(policy) && !screenReaderPresent)) {
            return true;
        }

        return false;
    }
}
