package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.core.state.State;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.frame.component.command.CommandExecutor;
import vue.exam.driver.ui.frame.component.command.FrameComponentCommand;

/** 
 * ToolBarComponent defines the interface that a component should implement 
 * if it will appear on the top toolbar or bottom toolbar of a TestFrame. <br>
 * <br>
 */
public abstract class ToolBarComponent implements ActionListener, MediatedFrameComponent {

  private final CommandExecutor executor;
  private final Sequencer sequencer;
  private boolean available;

  /**
   * The sequencer may be null; subclasses must check before use.
   */
  protected ToolBarComponent(CommandExecutor executor, Sequencer sequencer) {
    Validator.requireNonNull("executor", executor);
    this.executor = executor;
    this.sequencer = sequencer;
  }

  @Override
  public void actionPerformed(@SuppressWarnings("unused") ActionEvent event) {
    // The work is handed to the executor instead of running on the event thread inside the
    // listener.
    executor.submit(this.getCommand());
  }

  /**
   * All subclasses must provide a valid command
   */
  protected abstract FrameComponentCommand getCommand();

  /**
   * Provide subclass access to the item's current sequencer.
   */
  protected final Sequencer getSequencer() {
    return this.sequencer;
  }

  @Override
  public boolean isAccommodationComponent() {
    return false;
  }

  /**
   * Indicate whether the toolbar component should be displayed in the given state.
   * @param state
   */
  protected abstract boolean isComponentAvailable(State state);

  @Override
  public boolean isEnabled() {
    return this.available;
  }

  // The result is cached for isEnabled().
  @Override
  public void updateAvailability(DeliveryStateMachine currentState,
                                 DeliveryStateMachine navigatorState) {
    Validator.requireNonNull("deliveryStateMachine", currentState);
    Validator.requireNonNull("navStateMachine", navigatorState);
    // The computed result is cached so isEnabled does not need the state machines.
    this.available = this.isComponentAvailable(currentState.getCurrentState());
  }
}
