package vue.exam.driver.ui.frame.component;

import javax.swing.AbstractButton;

import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.UIColorRole;

/**
   * Set the button text and use the warning color once the time is five minutes or less.
   */
final class TimedLabelUpdater
      implements Runnable {
   /**
    * t is the time in milliseconds, used to choose the warning color.
    */
   TimedLabelUpdater(final AbstractButton c,
                     final Long t,
                     final String s,
                     final DisplayStyleManager m) {
      button = c;
      elapsedMillis = t;
      text = s;
      theme = m;
   }

   @Override
   public final void run() {
      // If the time is five minutes or less, set the
      // foreground to the rollover color.
      if (elapsedMillis.longValue() <= 300000L) {
         button.setForeground(theme.getPrimaryColor(UIColorRole.
                                                    ROLLOVER_FOREGROUND));
      } else {
         button.setForeground(theme.getPrimaryTextColor());
      }
      button.setText(text);
      // The button is made visible on every update, even if it was hidden before.
      button.setVisible(true);

   }

   private final AbstractButton button;
   private final DisplayStyleManager theme;
   private final Long elapsedMillis;
   private final String text;
}
