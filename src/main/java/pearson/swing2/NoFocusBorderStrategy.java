package pearson.swing2;

import java.awt.Color;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * No-op implementation of the {@link FocusBorderStrategy} interface.
 * Focusable property of target UI is explicitly set to false.
 */

public final class NoFocusBorderStrategy implements FocusBorderStrategy {
    /**
     * The component is made unfocusable as soon as this strategy is created.
     */
    public NoFocusBorderStrategy(FocusTarget ui) {
        // focusable is always set to false
        ui.getComponent().setFocusable(isFocusable());
    }

    @Override
    public final void setFocusColor(Color color) {
        // do nothing
    }

    @Override
    public final void focusGained(FocusEvent e) {
        // do nothing
    }

    @Override
    public final void focusLost(FocusEvent e) {
        // do nothing
    }

    @Override
    public final Border getBorder(JComponent component) {
        // Keeps whatever border the component already has.
        return component.getBorder();
    }

    @Override
    public final boolean isFocusable() {
        return false;
    }
}
