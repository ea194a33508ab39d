package vue.exam.driver.ui.frame;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Iterator;
import java.util.Map;

import vue.exam.driver.ui.frame.component.PanelButton;

/**
 * Keeps each tracked button's font size in the panel's map and shrinks all tracked fonts together
 * whenever a button is shown or hidden.
 */
final class ButtonFontListener extends ComponentAdapter {
  final ButtonPanel panel;

ButtonFontListener(ButtonPanel panel) {
  this.panel = panel;
}

/**
 * Invoked when the component has been made visible.
 */
@Override public final void componentShown(ComponentEvent e) {
  // remember the configured font size; only a newly tracked button gets the font listener
  if (panel.actionIndexList.put ((PanelButton) e.getComponent(),
                   e.getComponent().getFont().getSize()) == null) {
    // Added only on first tracking, so a button shown twice gets one font listener.
    e.getComponent().addPropertyChangeListener ("font",
                          panel.propChngListener);
  }
  adjustButtonFonts();
}
/**
 * Invoked when the component has been made invisible.
 */
@Override public final void componentHidden(ComponentEvent e) {
  // Removed before the font is restored so restoring it does not fire the panel's font listener.
  e.getComponent().removePropertyChangeListener ("font",
                        panel.propChngListener);
  // Puts back the size remembered when the button was shown and stops tracking the button; a
  // component the panel does not track (not shown in it) keeps its font.
  final Integer size = panel.actionIndexList.remove (e.getComponent());
  if (size != null)
    ButtonPanel.setButtonFontSize (e.getComponent(), size.intValue());
  adjustButtonFonts();
}
/**
 * Restores every tracked button to its remembered size, then shrinks all of them together until
 * their preferred widths fit the panel.
 */
private void adjustButtonFonts() {
  // note the width only if it was set, otherwise use the previous width
  int controlWidth;
  // A panel that is not laid out yet reports width 0, so the last known width stands in; with no
  // width ever seen there is nothing to fit against.
  if ((controlWidth = panel.getWidth()) > 0) {
    ButtonPanel.lastIndex = Integer.valueOf (controlWidth);
  } else if (ButtonPanel.lastIndex == null) {
    return;
  } else
    controlWidth = ButtonPanel.lastIndex.intValue();

  // The map value is the size remembered on show, not the current size; fonts shrunk earlier are
  // undone first.
  Map.Entry<PanelButton, Integer> entry;
  int totalWidth = 0;
  for (Iterator<Map.Entry<PanelButton, Integer>> elem = panel.actionIndexList.entrySet()
                            .iterator(); elem.hasNext();) {
    entry = elem.next();

    // reset the font to the remembered size
    entry.getKey().removePropertyChangeListener ("font",
                           panel.propChngListener);
    ButtonPanel.setButtonFontSize ((Component) entry.getKey(), entry.getValue().intValue());
    entry.getKey().addPropertyChangeListener ("font",
                        panel.propChngListener);
    // Sum of preferred widths at the remembered sizes, e.g. 3 buttons of 120 give 360.
    totalWidth += entry.getKey().getPreferredSize().width;
  }

  // log the total button width against the available width
  if (ButtonPanel.logger.isDebugEnabled()) {
    StringBuilder sb = new StringBuilder();
    sb.append (panel.actionIndexList.size()).append (" buttons yield width of ");
    sb.append (totalWidth).append ('/').append (controlWidth);
    ButtonPanel.logger.debug (sb.toString());
  }

  // if the buttons are wider than the panel, shrink every font one point at a
  // time until they fit
  if (totalWidth > controlWidth) {
    PanelButton b;
    // Size of the first button before shrinking, used only in the log line.
    int oldSize, forcedSize = panel.actionIndexList.keySet().iterator().next().getFont().getSize();
    boolean shrunk;
    do {
      shrunk = false;
      for (Iterator<PanelButton> elem2 = panel.actionIndexList.keySet().iterator(); elem2.hasNext();) {
        // Width before the change, so only the difference is taken off the running total.
        oldSize = (b = elem2.next()).getPreferredSize().width;
        if (b.getFont().getSize() <= 1)
          continue;
        shrunk = true;
        b.removePropertyChangeListener ("font", panel.propChngListener);
        ButtonPanel.setButtonFontSize (b, b.getFont().getSize() - 1);
        b.addPropertyChangeListener ("font", panel.propChngListener);
        totalWidth -= (oldSize - b.getPreferredSize().width);
      }
    } while (shrunk && totalWidth > controlWidth);

    if (ButtonPanel.logger.isInfoEnabled()) {
      StringBuilder sb = new StringBuilder();
      sb.append ("Nav-Button font size forced from ").append (forcedSize);
      sb.append (" to ").append (panel.actionIndexList.keySet().iterator().next()
                   .getFont().getSize());
      ButtonPanel.logger.info (sb.toString());
    }
  }
}

}
