/*
 * Keeps the latest state per key in a synchronized map and commits each save as a
 * SaveComponentState transaction through the TransactionalSystem. save updates the map first, then
 * commits; retrieveLastState reads the map and returns null for an unknown key. storeState is what
 * SaveStateCommand calls to apply committed saves.
 */
package vue.exam.core.module.services;

import com.dorlera.exam.module.ComponentState;
import com.dorlera.util.Validator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import pearson.transaction.TransactionalSystem;

public class TransactionalComponentStateStore implements ComponentStateStore {
	private static final Logger logger = Logger.getLogger(TransactionalComponentStateStore.class);
	private final TransactionalSystem transactionalSystem;
	private final Map<String, ComponentState> componentStates;
	
	public TransactionalComponentStateStore(TransactionalSystem transactionalSystem) {
		Validator.requireNonNull("transactionalSystem", transactionalSystem);
		
		this.transactionalSystem = transactionalSystem;
		
		componentStates = Collections.synchronizedMap(new HashMap<String, ComponentState>());
	}

	@Override
	public boolean save(String stateKey, ComponentState state) {
		Validator.requireNonNull("state", state);
		
		// The map is updated before the commit, so retrieveLastState returns the new state even
		// when commit returns null and save reports false.
		storeState(stateKey, state);
		
		Object result = transactionalSystem.commit(new SaveComponentState(stateKey, state));
		
		if (null == result) {
			return false; // failure
		} else {
			return true;
		}
	}

	protected final void storeState(String stateKey, ComponentState state) {
		componentStates.put(stateKey, state);
	}
	
	@Override
	public ComponentState retrieveLastState(String componentName) {
		ComponentState state = componentStates.get(componentName);
		
		if (null == state) {
			logger.debug(String.format("No previous state for the [%s] component.",
					componentName));
		}
		
		return state;
	}
}
