package vue.exam.driver.ui.frame.component;

import java.awt.event.InputEvent;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.apache.commons.lang.StringUtils;

import pearson.accommodations.ColorToggleButton;
import pearson.screenreader.MessageBuffer;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.frame.component.command.CommandExecutor;

/** 
 * ToolBarButton is an easily extensible AccessibleFrameComponent for adding buttons to a top or
 * bottom toolbar.
 */
public abstract class ToolBarButton extends ToolBarComponent implements AccessibleFrameComponent {

  private final ColorToggleButton button;
  private MessageBuffer messagePump;

  /**
   * Create a ToolBarButton.
   * @param executor
   * @param sequencer
   * @param name
   * @param actionCommand
   */
  protected ToolBarButton(CommandExecutor executor,
                          Sequencer sequencer,
                          String name,
                          String actionCommand) {
    super(executor, sequencer);
    this.button = new ColorToggleButton();
    this.button.setName(name);
    this.button.addActionListener(this);
    this.button.setActionCommand(actionCommand);
    // Subclasses start hidden; availability checks decide when they become visible.
    this.button.setVisible(false);
  }

  // AccessibleFrameComponent

  /**
   * Set the MessagePump used by {@link #postMessage(String)} to forward 
   * messages to a screen reader.
   */
  @Override
  public void setMessagePump(@Nonnull MessageBuffer messagePump) {
    this.messagePump = messagePump;
  }

  /**
   * Get the button.
   * @return the button
   */
  public ColorToggleButton getComponent() {
    return this.button;
  }

  @Override
  public JComponent getView() {
    return this.button;
  }

  // FrameComponent

  @Override
  @Nonnull public JComponent getFocusComponent() {
    return this.button;
  }

  @Override
  public void registerKeyStroke(@Nonnull Set<KeyStroke> keyStrokes) {
    // Only a mnemonic set on the button produces an Alt shortcut.
    int mnemonic = this.button.getMnemonic();
    // 0 indicates none
    if (mnemonic != 0) {
      // For example, mnemonic 'S' registers Alt+S.
      keyStrokes.add(KeyStroke.getKeyStroke(mnemonic, InputEvent.ALT_DOWN_MASK));
    }
  }

  /**
   * Send the given message to the screen reader through the message pump, if a pump is set
   * and the message is not empty.
   */
  protected final void postMessage(@Nonnull String key) {
    // Does nothing until a pump is set or when the key is null or empty.
    if (this.messagePump != null && StringUtils.isNotEmpty(key)) {
      this.messagePump.addMessage(key);
      // Flushing right away makes the message spoken now instead of waiting for a batch.
      this.messagePump.flush();
    }
  }
}
