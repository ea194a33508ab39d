/*
 * Ends a break by building an EndBreakEvent from the injected EndBreakBuilder and adding it to the
 * delivery state machine. The incoming event is only checked for null and does not feed into the
 * new event. The builder alone decides what the event carries.
 */
package pearson.action;

import com.dorlera.util.Validator;

import pearson.event2.EndBreakEvent;
import pearson.breaks.EndBreakBuilder;
import vue.exam.core.state.Action;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.core.state.StateEvent;

public final class EndBreakAction implements Action {

  private final EndBreakBuilder breakInfo;

  private final DeliveryStateMachine deliveryStateMachine;

  public EndBreakAction(final DeliveryStateMachine deliveryStateMachine, final EndBreakBuilder breakInfo) {
    Validator.requireNonNull("deliveryStateMachine", deliveryStateMachine);
    Validator.requireNonNull("breakInfo", breakInfo);
    this.deliveryStateMachine = deliveryStateMachine;
    this.breakInfo = breakInfo;
  }

  @Override
  public final void configure(Object... params) {}

  @Override
  public final long execute(final StateEvent event) {
    Validator.requireNonNull("event", event);

    EndBreakEvent endBreakEvent = this.breakInfo.buildEndBreakEvent();

    this.deliveryStateMachine.addEvent(endBreakEvent);

    return 0L;
  }

}
