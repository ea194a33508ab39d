package pearson.window;

import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * A tiny off-screen frame giving a managed window its own taskbar entry; it follows the title and
 * closes with it.
 */
final class HiddenWindowFrame
                                     implements
                                     PropertyChangeListener {

  
  final Frame frame;

  HiddenWindowFrame(

      final ManagedWindow window,
      final Image decorationImage) {

    this.frame = new JFrame();

    window.addPropertyChangeListener(this);

    this.frame.setTitle(window.getTitle());

    // Only the null check uses decorationImage; the icons set come from the window's own
    // decoration.
    if (decorationImage != null) {
      this.frame.setIconImages(
        window
            .getNativeFrameDecoration()
            .getImages());
    }

    final int screenHeight =
        Toolkit
          .getDefaultToolkit()
          .getScreenSize()
          .height;

    // Tiny frame placed just below the visible screen area
    this.frame.setLocation(0, screenHeight + 1);
    this.frame.setSize(5, 5);

    this.frame.addWindowListener(new ToFrontListener(this, window));
    this.frame.setVisible(true);
  }

  @Override
  public final void propertyChange(
      final PropertyChangeEvent event) {

    final ManagedWindow window = (ManagedWindow) event
      .getSource();

    if (WindowProperty.TITLE.getPropertyName()
      .equals(
        event.getPropertyName())) {

      // Swing frame changes are queued to the event dispatch thread.
      SwingUtilities.invokeLater(
        new TitleSyncTask(this, window));

    } else if (WindowProperty.STATUS.getPropertyName()
      .equals(
        event.getPropertyName())
        && Integer.valueOf(WindowEvent.WINDOW_CLOSED)
          .equals(
            event.getNewValue())) {

      // Unregistered and disposed at once, in the window's own close event: a frame left until a
      // later event could be activated first (the focus that the closed window gives back) and
      // bring the closed window back.
      window.removePropertyChangeListener(this);
      new FrameDisposeTask(this).run();
    }
  }
}
