/*
 * Applies one flag to both the visibility and the enabled state of a component, so a hidden
 * component is also disabled and a shown one is enabled.
 */
package vue.exam.driver.ui.frame.component;

import java.awt.Component;

/**
   * Control visibility and enabled state of Swing components.
   */
final class VisibilityUpdater
      implements Runnable {
   VisibilityUpdater(final Component c, final boolean v) {
      component = c;
      visible = v;
   }

   @Override
   public final void run() {
      component.setVisible(visible);
      component.setEnabled(visible);
   }

   private final Component component;
   private final boolean visible;
}
