package vue.exam.core.module;

import com.dorlera.exam.module.ExamComponent;
import com.dorlera.util.Validator;

import pearson.exam.ui.StatePersistingListener;
import pearson.module.ComponentSource;

/**
 * ComponentHolder gives access to the ExamComponent and its listener.
 */
public class ComponentHolder<E extends ExamComponent, L extends StatePersistingListener>
		implements ComponentSource<E> {
	/**
	 * Both fields are required non-null and never change after construction.
	 */
	private final E component;
	private final L listener;
	
	/**
	 * Pairs a component with the listener that gathers its state, so a reused component keeps its
	 * listener.
	 */
	public ComponentHolder(E examComponent, L listener) {
		Validator.requireNonNull("examComponent", examComponent);
		Validator.requireNonNull("listener", listener);
		
		this.component = examComponent;
		this.listener = listener;
	}

	@Override
	public E getComponent() {
		return component;
	}
	
	/**
	 * @return The listener being used to gather state information.
	 */
	public L getListener() {
		return listener;
	}
}
