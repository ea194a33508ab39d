package vue.exam.driver.ui.frame.component;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import vue.exam.driver.ui.dialog.PageScrollPane;

/**
 * Specialized <code>WindowAdapter</code> for window closure callback needs.
 */
final class WindowCloseReleaser extends WindowAdapter {

  final TabbedPanel panel;

WindowCloseReleaser(TabbedPanel tabPanel) {
  this.panel = tabPanel;
}

/**
 * Releases every tab of the panel and stops listening to the closed window.
 *
 * @param windowEvent     Event used for identifying the closure event.
 */
@Override public final void windowClosed(WindowEvent windowEvent) {
  // Releases every tab of the panel when its window closes.
  for (PageScrollPane scrollPane : this.panel.tabs) { scrollPane.release(); }
  // Removing this listener keeps it from running again for the same window.
  windowEvent.getWindow().removeWindowListener(this);
}
}
