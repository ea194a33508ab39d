package pearson.delivery2;

import vue.exam.core.state.State;

/**
 * The states used to navigate from item to item.
 */
public final class ExamStates {
	/** The state the machine rests in while waiting for the next event. */
	public static final State IDLE_STATE = new State("Idle");
	/** The state indicating that the state machine is waiting to exit the item the user is currently on. */
	public static final State ITEM_EXIT_CONFIRMATION_STATE = new State("Item Exit Confirmation");
	/** The state in which the responses to the current item are validated. */
	public static final State RESPONSE_VALIDATION_STATE = new State("Response Validation");
	/** The state used to prompt the user to confirm exiting the section to which they belong. */
	public static final State SECTION_EXIT_CONFIRMATION_STATE = new State("Section Exit Confirmation");

	/** Prevents creation. */
	private ExamStates() {
	}

}
