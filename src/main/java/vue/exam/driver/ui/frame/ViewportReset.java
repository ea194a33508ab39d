package vue.exam.driver.ui.frame;

import java.awt.Point;

import pearson.swing2.FocusScrollPane;

/**
 * The <code>ViewportReset</code> class implements a callback that moves the
 * view position of the scroll pane's viewport to the viewport's own width and
 * revalidates the scroll pane.
 */
final class ViewportReset implements Runnable {
  final FocusScrollPane scrollPane;

  final PageContainer container;

/**
 * The scroll pane is the one whose viewport is moved when the task runs.
 */
ViewportReset(PageContainer container, FocusScrollPane scrolPane) {
    this.container = container;
    this.scrollPane = scrolPane;
  }

  @Override public final void run() {
    // Sets the x position to the viewport's own width with y at 0, then revalidates so the change
    // is laid out.
    scrollPane.getViewport().setViewPosition(
      new Point(this.scrollPane.getViewport().getWidth(), 0));
    scrollPane.revalidate();
  }
}
