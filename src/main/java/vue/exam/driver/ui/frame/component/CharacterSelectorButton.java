package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

import pearson.delivery2.ExamStates;
import pearson.event2.SymbolPickerEvent;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.core.state.State;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.frame.component.command.CommandExecutor;
import vue.exam.driver.ui.frame.component.command.FrameComponentCommand;

/**
 * Tool bar button for the character selector.
 */
public class CharacterSelectorButton extends ToolBarButton implements FrameComponentCommand {

  /**
   * Shared event used only to ask whether the machine can process the picker event.
   */
  private static final StateEvent pickerState = new SymbolPickerEvent();

  private static final FrameComponentTag TAG = FrameComponentTag.SYMBOL_PICKER_BUTTON;

  private final DeliveryStateMachine navigator;

  /**
   * Creates the button; the {@link DeliveryStateMachine} receives the
   * {@link SymbolPickerEvent} when the button is executed.
   *
   * @param executor Instance for the {@link CommandExecutor}
   * @param navigator Instance for the {@link DeliveryStateMachine}
   * @param sequencer Instance for the {@link Sequencer}
   *
   */
  public CharacterSelectorButton(CommandExecutor executor,
                                 DeliveryStateMachine navigator, Sequencer sequencer) {

    super(executor, sequencer, TAG.getTagName(), "SymbolPicker");

    Validator.requireNonNull("navigator", navigator);

    this.navigator = navigator;
  }

  //region: Public Methods

  /**
   * Asks the state machine to process a {@link SymbolPickerEvent} later.
   */
  @Override public void execute() {

    // A new event is queued on each execute; processing happens later, not in this call.
    this.navigator.processLater(new SymbolPickerEvent());
  }

  /**
   * {@inheritDoc}
   */
  @Override protected final FrameComponentCommand getCommand()
  {
    return this;
  }

  /**
   * The button is available when the state machine can process the symbol
   * picker event. In the idle state the button's visibility follows that.
   *
   * @param payload Instance of the new state.
   *
   * @return True if the component is available, false otherwise.
   */
  @Override protected boolean isComponentAvailable(final State payload) {

    // In the idle state the button's visibility also follows this result; in other states
    // visibility is left unchanged.
    final boolean isLevelChecked = this.navigator.canProcess(CharacterSelectorButton.pickerState);
    if (ExamStates.IDLE_STATE.equals(this.navigator.getCurrentState())) {
      this.getComponent().setVisible(isLevelChecked);
      // Revalidated so the visibility change is laid out.
      this.getComponent().revalidate();
    }

    return isLevelChecked;
  }

  /**
   * Gets the name of this element by delegating to the
   * <code>JComponent#getName</code> method.
   *
   * @return String containing the name of this component.
   */
  @Override public String getComponentName() {
    return this.getComponent().getName();
  }

  //endregion

  //region: Information Interface Implementation

  /**
   * Method to perform what this <code>FrameComponentCommand</code> was designed to deliver.
   */

  @Override public void perform() {
    this.execute();
  }

  /**
   * Method used to acquire the String tag element that identifies this unique TAG element.
   *
   * @return Instance of the unique element tag.
   */
  @Override public String getTagName() {
    return TAG.getTagName();
  }

//endregion

}
