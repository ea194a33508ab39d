/*
 * Forwards each ActionEvent unchanged to the wrapped Swing Action, so an Action can be used
 * wherever an ActionListener is expected.
 */
package vue.exam.driver.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

final class ActionForwardingListener implements ActionListener {

   private final Action action;

   ActionForwardingListener(Action action) {

      this.action = action;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {

      action.actionPerformed(event);
   }
}
