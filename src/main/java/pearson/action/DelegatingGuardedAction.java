/*
 * Builds a guarded action once, at construction, and then forwards configure, execute and
 * shouldExecute to it unchanged. The container looks up a property resource by location and
 * identity, and the factory turns that resource into the delegate.
 */
package pearson.action;

import com.dorlera.exam.core.factory.ContentBeanFactory;
import com.dorlera.util.Validator;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.GuardedAction;
import vue.exam.core.state.StateEvent;

/**
 * Delegates to the guarded action created from a property resource.
 */
public final class DelegatingGuardedAction implements GuardedAction {

  private final GuardedAction delegate;

  public DelegatingGuardedAction(final ContentBeanFactory factory, final ResourceContainer container,
    final String location, final String identity) {
    Validator.requireNonNull("factory", factory); //$NON-NLS-1$
    Validator.requireNonNull("container", container); //$NON-NLS-1$
    Validator.requireNonNull("location", (Object) location); //$NON-NLS-1$
    Validator.requireNonNull("identity", (Object) identity); //$NON-NLS-1$
    // If the factory returns something that is not a GuardedAction, the cast fails here with a
    // ClassCastException. A bad resource therefore surfaces before any event is handled.
    this.delegate = (GuardedAction) factory.create(container.getPropertyResource(location, identity));
  }

  @Override
  public final void configure(Object... params) {
    this.delegate.configure(params);
  }

  @Override
  public final long execute(StateEvent event) {
    Validator.requireNonNull("event", event); //$NON-NLS-1$
    return this.delegate.execute(event);
  }

  @Override
  public final boolean shouldExecute(StateEvent event) {
    return this.delegate.shouldExecute(event);
  }

}
