package pearson.exam.ui;

import com.dorlera.exam.module.ComponentState;

import pearson.state.StateChangeListener;

/**
 * Accepts page component listeners and component state.
 */
public interface ResponseControllerFactory
{
	/**
	 * Registers a listener for page component state changes.
	 */
	void addPageComponentListener(StateChangeListener listener);

	/**
	 * Applies the given component state.
	 */
	void apply(ComponentState state);
}
