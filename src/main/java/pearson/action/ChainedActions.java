package pearson.action;

import com.dorlera.util.Validator;

import java.util.Arrays;

import vue.exam.core.state.Action;
import vue.exam.core.state.GuardedAction;
import vue.exam.core.state.StateEvent;

/**
 * 
 * Causes only the first GuardedAction in the chain for which shouldExecute returns true to execute
 *
 */
public final class ChainedActions implements Action {
	
	private final Iterable<GuardedAction> chainedActions;
	
	/**
	 * 
	 * @param chainedActions The GuardedActions in the chain. Action execution also
	 * 							takes place in the order specified. Action execution
	 * 							is also short-circuited; so, Actions later in the chain
	 * 							may not be executed
	 */
	public ChainedActions(final GuardedAction ... chainedActions) {
		// An empty chain is rejected, so execute always has at least one candidate.
		Validator.requireNotEmpty("chainedActions", chainedActions);
		
		this.chainedActions = Arrays.asList(chainedActions);
	}
	
	@Override
	public final void configure(final Object ... parameters) {
		// Configuration goes to every action, not just the one that will run.
		for (final Action action : chainedActions) {
			action.configure(parameters);
		}
	}
	
	@Override
	public final long execute(final StateEvent event) {
		Validator.requireNonNull("event", event);
		
		// Only the first action whose guard passes runs; if none pass, 0 is returned.
		for (final GuardedAction action : chainedActions) {
			if (action.shouldExecute(event)) {
				return action.execute(event);
			}
		}
		
		return 0L;
	}
}
