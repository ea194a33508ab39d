package vue.exam.driver.ui.frame.component;

import java.util.Set;

import javax.annotation.Nonnull;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import pearson.screenreader.MessageBuffer;

/**
 * A frame component that takes a message pump, offers a focus component and
 * may add its own key strokes.
 */
public interface AccessibleFrameComponent {
  /**
   * Sets the message pump used to deliver messages to the buffer.
   *
   * @param messageBuffer Instance of a buffer to which messages can be posted.
   */
  void setMessagePump(@Nonnull MessageBuffer messageBuffer);

  /**
   * Return the <code>JComponent</code> instance that defines the location
   * used as the focus holder.
   *
   * @return JComponent on which focus is moved or held.
   */
  @Nonnull JComponent getFocusComponent();


  /**
   * Append any KeyStrokes to the given set, if this component supports them.
   *
   * @param keyStrokes Set to which to append the additional keyStrokes
   *    for this component.
   */
  void registerKeyStroke(@Nonnull Set<KeyStroke> keyStrokes);
}
