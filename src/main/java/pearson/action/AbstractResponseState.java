package pearson.action;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import pearson.event2.DefaultJumpEvent;
import pearson.event2.NavigateNextEvent;
import pearson.event2.NavigatePreviousEvent;
import pearson.event2.ReviewScreenEvent;
import vue.exam.core.resource.Message;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.GuardedAction;
import vue.exam.core.state.StateEvent;

/**
 * Contains code that is shared between states responsible for confirming
 * responses.
 */
public abstract class AbstractResponseState implements GuardedAction {

  private static final Map<Class<? extends StateEvent>, String> EVENT_MESSAGE_KEYS;

  static {
    // DefaultJumpEvent and ReviewScreenEvent share the generic message key.
    EVENT_MESSAGE_KEYS = new HashMap<>(3);
    EVENT_MESSAGE_KEYS.put(NavigatePreviousEvent.class, "ResponseConfirmationPrevious");
    EVENT_MESSAGE_KEYS.put(NavigateNextEvent.class, "ResponseConfirmationNext");
    EVENT_MESSAGE_KEYS.put(DefaultJumpEvent.class, "ResponseConfirmation");
    EVENT_MESSAGE_KEYS.put(ReviewScreenEvent.class, "ResponseConfirmation");
  }

  private final ResourceContainer resourceContainer;

  /**
   * @param container
   *          The resource container that will be queried for abstract
   *          resources.
   */
  protected AbstractResponseState(final ResourceContainer container) {
    Validator.requireNonNull("container", container);
    this.resourceContainer = container;
  }

  /**
   * Gets the event message.
   *
   * @param event
   *          The event that caused the transition.
   * @return The message that should be displayed to the user.
   */
  protected final Message getEventMessage(final StateEvent event) {
    // The lookup uses the exact runtime class, so a subclass of a mapped event is not recognised.
    final String resourceKey = AbstractResponseState.EVENT_MESSAGE_KEYS.get(event.getClass());
    // An event type that is not mapped is a configuration error, and the exception lists the
    // accepted types.
    if (StringUtils2.isBlank(resourceKey)) {
      throw new IllegalStateException("Unrecognized event.  Expected: "
          + Arrays.toString(AbstractResponseState.EVENT_MESSAGE_KEYS.keySet().toArray()) + " Found: " + event);
    }
    return this.resourceContainer.getMessageResource("System.UserInterface.Messages", resourceKey);
  }
}
