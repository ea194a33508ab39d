package pearson.delivery2;

import vue.exam.core.state.State;

/**
 * The valid delivery states for an item
 */
public final class DeliveryStates {
	/**
	 * The break state.
	 */
	public static final State BREAK = new State("Break");

	/**
	 * The checking for breaks state.
	 */
	public static final State CHECKING_FOR_BREAKS = new State("Checking For Break");

	/**
	 * The delivery state.
	 */
	public static final State DELIVERY = new State("Delivery");

	/**
	 * The review state.
	 */
	public static final State REVIEW = new State("Review");

	/**
	 * The selection for review state.
	 */
	public static final State SELECT_FOR_REVIEW = new State("Select For Review");

	/**
	 * The shutdown state. The item has transitioned to this state upon completion of delivery.
	 */
	public static final State SHUTDOWN = new State("Shutdown");

	/**
	 * The start up state. This is the entry state for an item in delivery.
	 */
	public static final State STARTUP = new State("Startup");

	/**
	 * The timeout state. The item has transitioned into this state upon time out occurring.
	 */
	public static final State TIMEOUT = new State("Timeout");

	/**
	 * The constructor is private and throws, so this class is only a holder for shared state
	 * constants and is never instantiated, even through reflection.
	 */
	private DeliveryStates() {
		// The states below are compared as shared constants, so each one exists exactly once.
		throw new AssertionError("Can not instanciate this class.");
	}
}
