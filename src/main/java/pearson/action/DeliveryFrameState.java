package pearson.action;

import com.dorlera.util.Validator;

import javax.swing.SwingUtilities;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.ui.frame.DeliveryFrame;

/**
 * State action for the delivery frame. When executed, a
 * {@link ShowFrameTask} is scheduled on the event dispatch thread.
 */
public final class DeliveryFrameState implements Action {

  /** Parent delivery frame. */
  final DeliveryFrame deliveryFrame;

  /**
   * Constructor.
   * @param deliveryFrame Parent delivery frame. Cannot be null.
   */
  public DeliveryFrameState(final DeliveryFrame deliveryFrame) {
    // Fails here at construction instead of later on the event dispatch thread.
    Validator.requireNonNull("deliveryFrame", deliveryFrame);
    this.deliveryFrame = deliveryFrame;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void configure(final Object... params) {}

  /**
   * {@inheritDoc}
   */
  @Override
  public long execute(final StateEvent event) {
    Validator.requireNonNull("event", event);
    // Only schedules the frame task and returns at once, so the frame is not yet shown when
    // execute returns.
    SwingUtilities.invokeLater(new ShowFrameTask(this));
    return 0;
  }
}
