package vue.exam.driver.ui.frame;

import java.awt.Font;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.Map;

import vue.exam.driver.ui.frame.component.PanelButton;

/**
 * Font listener on tracked panel buttons that reruns the width fitting when a button's font
 * changes from outside.
 */
final class ZoomChangeListener implements PropertyChangeListener {
  final ButtonPanel panel;
ZoomChangeListener(ButtonPanel panel) { this.panel = panel; }
/**
 * This method gets called when a bound property is changed.
 *
 * @param evt       A PropertyChangeEvent object describing the event source and
 *          the property that has changed.
 */
@Override public final void propertyChange (PropertyChangeEvent evt) {
  if (ButtonPanel.logger.isDebugEnabled()) {
    StringBuilder b = new StringBuilder();
    b.append ("Zoom factor changed for button: ");
    b.append (((PanelButton) evt.getSource()).getText()).append (" - ");
    // Assumes both old and new values are Font instances; another value type makes this cast
    // throw.
    b.append (((Font) evt.getOldValue()).getSize()).append (" to ");
    b.append (((Font) evt.getNewValue()).getSize());
    ButtonPanel.logger.debug (b.toString());
  }

  // rerun the width check for the button whose font changed
  Map.Entry<PanelButton, Integer> entry;
  for (Iterator<Map.Entry<PanelButton, Integer>> elem = panel.actionIndexList.entrySet()
                            .iterator(); elem.hasNext();) {
    // Compared by identity; a source that is not tracked gets no refit.
    if ((entry = elem.next()).getKey() == evt.getSource()) {
      // Goes through componentShown so the fitting runs the same way as when the button appears;
      // the button is already tracked, so no listener is added again.
      panel.visibilityListener.componentShown (new ComponentEvent (entry.getKey(), 0));
      break;
    }
  }
}
}
