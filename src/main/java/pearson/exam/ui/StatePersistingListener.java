package pearson.exam.ui;

import com.dorlera.exam.module.ComponentState;
import com.dorlera.exam.module.ExamComponentListener;
import com.dorlera.util.Validator;

import vue.exam.core.module.services.ComponentStateStore;

/**
 * This is a {@link ExamComponentListener} which listens for state changes from a {@link com.dorlera.exam.module.ExamComponent}
 * and then persists the state.
 *
 *
 */
public class StatePersistingListener implements ExamComponentListener {

    /**
     * The persister and key are fixed at construction and checked for null, so the getters never
     * return null.
     */
    private final ComponentStateStore persister;

    private final String stateKey;

    /**
     * Constructs a new object.
     * 
     * @param persister     The saving interface.
     * @param stateKey      The key for our storage
     */
    public StatePersistingListener(ComponentStateStore persister, String stateKey) {
        Validator.requireNonNull("persister", persister);
        Validator.requireNonNull("stateKey", stateKey);
        this.stateKey = stateKey;
        this.persister = persister;
    }

    /**
     * Returns the storage mechanism for this listener.
     *
     * @return      The storage mechanism. Never null.
     */
    public ComponentStateStore getPersister() {
        return persister;
    }

    /**
     * Returns the storage key for this listener.
     *
     * @return      The storage key. Never null.
     */
    public String getStateKey() {
        return stateKey;
    }

    /**
     * This listener is notified whenever the component change its state.
     *
     * This class will effectively persist the new state copying it into the persister.
     *
     * @param  state    The new state of component
     */
    @Override
    public void stateChanged(ComponentState state) {
        // Every state change is saved under the same key, and each save replaces the previously
        // stored state for that component.
        persister.save(stateKey, state);
    }

}
