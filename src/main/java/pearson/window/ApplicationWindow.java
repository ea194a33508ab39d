/*
 * Lets a native Application take part in window tracking. Its handle, label and toFront come from
 * the Application, and registered listeners receive events through PropertyChangeSupport. The last
 * title reported by titleChanged overrides the descriptor label. A move also repaints every frame
 * and announces the moved handle to each of them.
 */
package pearson.window;

import com.dorlera.util.Validator;

import java.awt.Frame;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.apache.log4j.Logger;

import vue.exam.core.resource.NativeFrameDecoration;
import vue.exam.driver.control.providers.appstore.Application;
import vue.exam.driver.control.providers.appstore.ApplicationListener;
import vue.exam.driver.ui.frame.DefaultFrame;

/**
 * Adapts a native Application to ManagedWindow, forwarding its title, move and close callbacks as
 * property changes.
 */
public class ApplicationWindow implements
                              ManagedWindow,
                              ApplicationListener {

  private static final Logger LOG = Logger.getLogger(ApplicationWindow.class);
  private final Application application;
  private final PropertyChangeSupport
    propertyChangeSupport;
  /**
   * Null until the first titleChanged call; until then, getTitle falls back to the descriptor
   * label.
   */
  private String title;

  public ApplicationWindow(
      final Application app) {

    Validator.requireNonNull("application", app);
    this.application = app;
    this.propertyChangeSupport =
        new PropertyChangeSupport(this);
  }

  @Override
  public ManagedWindow addPropertyChangeListener(
      final PropertyChangeListener listener) {

    propertyChangeSupport
      .addPropertyChangeListener(listener);
    return this;
  }

  @Override
  public int getHandle() {

    return this.application.getHandle();
  }

  @Override
  public String getTitle() {

    final String title;
    if (this.title == null) {
      title = this.application.getDescriptor().getLabel();
    } else {
      title = this.title;
    }

    return title;
  }

  @Override
  public NativeFrameDecoration getNativeFrameDecoration() {

    throw new UnsupportedOperationException(
        "Native Windows manage their own frame decorations");
  }

  @Override
  public WindowType getWindowType() {

    return WindowType.APPLICATION;
  }

  @Override
  public ManagedWindow removePropertyChangeListener(
      final PropertyChangeListener listener) {

    this.propertyChangeSupport
      .removePropertyChangeListener(listener);
    return this;
  }

  @Override
  public void titleChanged(
      final String title) {

    // getTitle is read before the field is updated, so the event carries the previous title as its
    // old value. PropertyChangeSupport fires nothing when the old and new values are equal and
    // non-null.
    this.propertyChangeSupport.firePropertyChange(
      WindowProperty.TITLE.getPropertyName(),
      getTitle(),
      title);

    this.title = title;
  }

  @Override
  public ManagedWindow toFront() {

    application.toFront();

    return this;
  }

  @Override
  public void windowClosed() {

    // The null old value means this always fires. An Integer WINDOW_CLOSED as the new value is
    // what DescriptorTableModel and HiddenWindowFrame test for before dropping this window.
    this.propertyChangeSupport.firePropertyChange(
      WindowProperty.STATUS.getPropertyName(),
      null,
      Integer.valueOf(WindowEvent.WINDOW_CLOSED));

    LOG.info(String.format(
      "Closed window: %s (%s)",
      this.application.getDescriptor().getLabel(),
      this.title));
  }

  @Override
  public void windowMoved() {

    this.propertyChangeSupport.firePropertyChange(
      WindowProperty.STATUS.getPropertyName(),
      null,
      Integer.valueOf(ComponentEvent.COMPONENT_MOVED));

    // Repaint every frame and tell it which native application moved
    for (final Frame frame : DefaultFrame.getFrames()) {
      frame.repaint();
      // This goes through Component's long overload, so the int handle is widened to long. A
      // handle of 0 equals the old value, and then nothing fires.
      frame.firePropertyChange("ext_app_moved", 0L, getHandle());
    }

    LOG.info(String.format(
      "Moved component: %s (%s)",
      this.application.getDescriptor().getLabel(),
      this.title));
  }
}
