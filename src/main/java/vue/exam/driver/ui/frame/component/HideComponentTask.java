/*
 * Wraps one AWT component in a Runnable whose run hides it.
 */
package vue.exam.driver.ui.frame.component;

import java.awt.Component;

/**
 * Hides the specified Component.
 */
final class HideComponentTask implements Runnable {
    // ------------------------------------------------------------------------
    // Internal State
    // ------------------------------------------------------------------------
    private final Component component;

    // ------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------
    HideComponentTask(Component component) {
        // There is no null check, so a null component makes run throw a NullPointerException.
        this.component = component;
    }

    // ------------------------------------------------------------------------
    // Interface Runnable
    // ------------------------------------------------------------------------

    @Override
    public final void run() {
        // Hiding an already hidden component does nothing, so the task can run any number of
        // times.
        if (component.isVisible()) component.setVisible(false);
    }
}
