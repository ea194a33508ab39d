package vue.exam.core.module.services;

import com.dorlera.exam.module.ComponentState;

/**
 * ComponentStateStore defines the methods needed to persist (and restore) state
 * for a component in an exam.
 */
public interface ComponentStateStore {
	/** Stores the given state. */
	public boolean save(String stateKey, ComponentState state);
	
	/** Gets the last stored state for a component. */
	public ComponentState retrieveLastState(String stateKey);
}
