package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

import java.util.Set;

import javax.annotation.Nonnull;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

import pearson.screenreader.MessageBuffer;
import vue.exam.driver.ui.frame.component.proto.PrototypeButton;

/**
 * Frame component that wraps the prototype button for applications.
 */

public class ApplicationButton implements AccessibleFrameComponent, FrameComponent {

  /**
   * The tag is fixed for every instance.
   */
  private static final FrameComponentTag TAG = FrameComponentTag.APPLICATION_BUTTON;

  @Nonnull private final PrototypeButton button;


  /**
   * Basic constructor for the creation of the ApplicationButton.
   *
   * @param prototypeBuilder Instance of the button to use to represent the
   *                         application graphic.
   */
  public ApplicationButton(@Nonnull PrototypeButton prototypeBuilder) {
    Validator.requireNonNull("component", prototypeBuilder);
    button = prototypeBuilder;

  }

  /**
   * This button posts no messages, so the buffer is ignored.
   */
  @Override public void setMessagePump(@NotNull MessageBuffer messageBuffer) {
    return;
  }

  @NotNull @Override public JComponent getFocusComponent() {
    return button;
  }

  @Override public String getTagName() {
    return TAG.getTagName();
  }



  @Override public JComponent getView() {
    return button;
  }

  /**
   * Adds no key strokes to the set.
   */
  @Override public void registerKeyStroke(@Nonnull Set<KeyStroke> target) {
    return;
  }

}
