package pearson.swing2;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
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

    /**
     * The accessible context of a toggle button that reports itself as a push
     * button without checked or pressed states.
     *
     */
    final class PushButtonAccessible extends
            JToggleButton.AccessibleJToggleButton {

        private static final long serialVersionUID = 2207895156924095L;

        final FocusToggleButton owner;

        /**
         * Creates an instance.
         */
        PushButtonAccessible(FocusToggleButton button) {
            // The qualified super call binds this inner accessible class to the given button.
            button.super();

            this.owner = button;
        }

        /**
         * Returns the role of this object.
         *
         * @return a value of PUSH_BUTTON
         */
        @Override
        public final AccessibleRole getAccessibleRole() {
            return AccessibleRole.PUSH_BUTTON;
        }

        /**
         * Returns the states of the object, without the checked and pressed
         * states.
         *
         * @return a set of <code>AccessibleState</code> objects
         */
        @Override
        public final AccessibleStateSet getAccessibleStateSet() {
            // The set is fetched fresh on each call, so removing states here leaves the button's real
            // state untouched.
            final AccessibleStateSet contextStates = super.getAccessibleStateSet();
            // Remove the checked state.
            final boolean seen = contextStates.contains(AccessibleState.CHECKED);
            // Dropping CHECKED and PRESSED keeps assistive tools from announcing toggle states for a
            // button that reports itself as a push button.
            if (seen) {
                contextStates.remove(AccessibleState.CHECKED);
            }
            if (contextStates.contains(AccessibleState.PRESSED)) {
                contextStates.remove(AccessibleState.PRESSED);
            }
            return contextStates;
        }
    }
}
