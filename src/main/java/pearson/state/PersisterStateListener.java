/*
 * Listener that passes each reported state to a ComponentStateStore, always under the one key
 * fixed at construction. Changes for the same key are therefore saved under that same key every
 * time.
 */
package pearson.state;

import com.dorlera.exam.module.ComponentState;
import com.dorlera.util.Validator;
import vue.exam.core.module.services.ComponentStateStore;

public class PersisterStateListener implements StateChangeListener {
	private final ComponentStateStore persister;
	private final String stateKey;

	public PersisterStateListener(final ComponentStateStore persister,
			final String stateKey) {
		// Both collaborators are checked before either is stored.
		Validator.requireNonNull("persister", persister);
		Validator.requireNonNull("stateKey", stateKey);
		this.stateKey = stateKey;
		this.persister = persister;
	}

	public ComponentStateStore getPersister() {
		return persister;
	}

	public String getStateKey() {
		return stateKey;
	}

	@Override
	public void stateChanged(final ComponentState currentState) {
		persister.save(stateKey, currentState);
	}
}
