/*
 * Callback that receives a component's state after it changes.
 */
package pearson.state;

import com.dorlera.exam.module.ComponentState;

public interface StateChangeListener {
	void stateChanged(final ComponentState changedState);
}
