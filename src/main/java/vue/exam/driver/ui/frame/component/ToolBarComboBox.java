/*
 * Base class for toolbar components shown as a fixed-width combo box. The constructor builds the
 * box, names it, and attaches the given mouse listener and this object as its action listener.
 * Each selection therefore goes through ToolBarComponent.actionPerformed, which submits the
 * subclass's command to the executor. Subclasses reach the box through getComboBox to set its
 * model and renderer.
 */
package vue.exam.driver.ui.frame.component;

import java.awt.event.MouseListener;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import pearson.screenreader.MessageBuffer;
import pearson.swing2.FixedWidthComboBox;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.frame.component.command.CommandExecutor;

/** 
 * ToolBarComboBox is a ToolBarComponent that displays as a combobox.<br>
 * <br>
 */
public abstract class ToolBarComboBox extends ToolBarComponent implements AccessibleFrameComponent {

  private final FixedWidthComboBox comboBox;

  /**
   * Create a ToolBarComboBox.
   * @param executor
   * @param sequencer
   * @param mouseListener
   * @param name
   * @param actionCommand
   */
  protected ToolBarComboBox(CommandExecutor executor,
                            Sequencer sequencer,
                            MouseListener mouseListener,
                            String name,
                            String actionCommand) {
    super(executor, sequencer);
    this.comboBox = new FixedWidthComboBox();
    this.comboBox.setName(name);
    this.comboBox.addMouseListener(mouseListener);
    this.comboBox.addActionListener(this);
    this.comboBox.setActionCommand(actionCommand);
    // The box starts hidden, and nothing in this class makes it visible.
    this.comboBox.setVisible(false);
  }

  // AccessibleFrameComponent
  @Override
  public void setMessagePump(@Nonnull @SuppressWarnings("unused") MessageBuffer messagePump) {
    // Intentional no-op
  }

  // FrameComponent

  protected final FixedWidthComboBox getComboBox() {
    // Final, so subclasses all work on the same box that was built and wired here.
    return this.comboBox;
  }

  @Override
  @Nonnull public JComponent getFocusComponent() {
    return this.comboBox;
  }

  @Override
  public JComponent getView() {
    return this.comboBox;
  }

  @Override
  public void registerKeyStroke(@Nonnull @SuppressWarnings("unused") Set<KeyStroke> keyStrokes) {
    // Intentional no-op: this combo box uses no mnemonics.
  }

}
