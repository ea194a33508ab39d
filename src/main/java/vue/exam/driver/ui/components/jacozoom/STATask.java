package vue.exam.driver.ui.components.jacozoom;

/**
 * A piece of work that must run on the single-threaded apartment thread of an ActiveX control.
 *
 * @param <R> the result of the work
 * @param <T> the receiver the work runs against
 */
public interface STATask<R, T> {

	/**
	 * Does the work on the STA thread.
	 */
	R perform(T receiver);

	/**
	 * Called on the STA thread after perform, even when perform failed.
	 */
	void cleanUp();
}
