/*
 * Forwards every action event from a button to the owning panel component's processAction,
 * ignoring the event's details.
 */
package vue.exam.driver.ui.frame.component;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
   Button processing listener.	
*/
final class ProcessButtonActionListener
   implements ActionListener {

   ProcessButtonActionListener(PanelButtonComponent c) {
      component = c;
   }
   @Override
   public final void actionPerformed(ActionEvent e) {
      component.processAction();
   }

   final PanelButtonComponent component;
}
