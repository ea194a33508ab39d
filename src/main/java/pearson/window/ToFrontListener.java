/*
 * Whenever the off-screen placeholder frame becomes the active window, this calls toFront on the
 * managed window it stands for, so activating the placeholder shows the real window instead.
 */
package pearson.window;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ToFrontListener extends WindowAdapter {

  final ManagedWindow window;
  final HiddenWindowFrame hiddenWindowFrame;

  ToFrontListener(
      final HiddenWindowFrame hiddenWindowFrame,
      final ManagedWindow window) {

    this.hiddenWindowFrame = hiddenWindowFrame;
    this.window = window;
  }

  @Override
  public final void windowActivated(
      final WindowEvent event) {

    this.window.toFront();
  }
}
