package pearson.swing2;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.accessibility.AccessibleContext;
import javax.swing.JToggleButton;

/**
 * Toggle button with optional anti-aliasing and a push-button accessible context.
 */
public final class FocusToggleButton extends JToggleButton {
    private boolean antiAliasingEnabled;

    @Override
    public final void paintComponent(Graphics g) {
        if (antiAliasingEnabled) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }
        super.paintComponent(g);
    }

    public final void setAntiAliasingEnabled(boolean enabled) {
        antiAliasingEnabled = enabled;
    }

    @Override
    public final AccessibleContext getAccessibleContext() {
        // The context is created lazily, once, and cached in the inherited field.
        if (accessibleContext == null) {
            accessibleContext = new PushButtonAccessible(this);
        }
        return accessibleContext;
    }
}
