package pearson.response2;

import pearson.input.InputDescriptor;
import pearson.input.InputListener;
import pearson.exam.ui.ExamItemComponent;

import vue.exam.core.content.AccessMode;
import vue.exam.driver.control.evaluators.ConditionalResponseSet;

/**
 * Interface governing an individual response component
 */
public interface ResponseComponent2 extends InputListener
{
	/**
	 * Get whether this component responds to and manages it's own navigation. Components which do should
	 * be removed from overall navigation such as the Shift/Tab traversal and overall forward/backward
	 * navigation widgets.
	 * 
	 */
	public boolean isSelfNavigating();
	
	/**
	 * Attach the UI controller FOR THE WIDGETS BELONGING TO THIS CONTROLLER. Certain actions can't be performed (such as disabling) without a handle to the original widget
	 * 
	 * @param components list of the widgets that respond to this model (<b>They must be of the type(s) handled by this type of component</b>)
	 */
	public void bind(final ExamItemComponent[] components);
	
	/**
	 * Remove the UI controller after a simulation has finished
	 */
	public void release();
	
	/**
	 * Set whether the component is active or not
	 * 
	 * @param active true if it is the active item
	 */
	public void setActive(final boolean active);
	
	/**
	 * Set whether the component has had cheating detected or not
	 * 
	 * @param cheatingDetected true if it had cheating detected
	 */
	public void setCheatingDetected(final boolean cheatingDetected);
	
	/**
	 * Reset the state of the controller
	 */
	public void resetResponse();
	
	/**
	 * Lock this response (input disabled and static display returned)
	 */
	public void lockResponse();
	
	/**
	 * Set whether the component can respond or not
	 * 
	 * @param enable true to allow the user to modify the input, false to freeze input
	 */
	public void setInputEnabled(final boolean enable);
	
	/**
	 * Mark this response as correct
	 */
	public void setCorrect(final ConditionalResponseSet correctRegions, final boolean userInvoked);
	
	/**
	 * Mark this response as incorrect if possible
	 */
	public void setIncorrect(final ConditionalResponseSet correctRegions, final boolean userInvoked);
	
	/**
	 * Set the mode the response component is currently displaying for mutability, visibility, and correct response recalling
	 */
	public void setViewMode(final AccessMode viewModeOverride, final ConditionalResponseSet correctRegions2);
	
	/**
	 * Put this widget into "Correct response recall" state
	 * 
	 * @param correctRegions the set of correct-response regions to display state for
	 */
	public void showCorrectResponse(final ConditionalResponseSet correctRegions);
	
	/**
	 * Broadcast observed input to all widgets
	 * 
	 * @param componentIndex index of the widget causing an event
	 * @param input recorded description of the user input (if any)
	 */
	public void updateResponse(final int componentIndex, final InputDescriptor input);
	
	/**
	 * Validate any responses and return a blocking message if the question can't be left
	 * 
	 * @return warning message, or an empty string if the question is valid and can be exited
	 */
	public String validateResponse();
	
	/**
	 * Place the user focus on this component
	 */
	public void requestFocus();
	
	/**
	 * Check whether the response widget is currently responding to user input (or whether another component has focus)
	 * 
	 * @return true if the response element is focused
	 */
	public boolean isFocusedController();
	
	/**
	 * Force specified input into the response component (simulating user input)
	 * 
	 * @param newValue new response value for this component
	 */
	public void forceInput(final String newValue);

	/**
	 * Takes a message, skim response data and a flag indicating whether the message is from a correct response or not and returns a formatted
	 * candidate simulation message
	 * 
	 * @param message message to be injected
	 * @param responseData skim data for the responses
	 * @param correct true if the response is correct, false if incorrect
	 * 
	 * @return formatted candidate simulation message
	 */
	public String makeFailSafeCandidateSimMessage(final String message, final String responseData, final boolean correct);
	
	/**
	 * Check if this component can be modified by the candidate
	 * 
	 * @return true if the component is mutable
	 */
	public boolean isMutable();

	/**
	 * Gets the name of this component
	 *
	 * @return name of this component
	 */
	public String getName();
	
	/**
	 * Has the response widget been locked for navigation
	 * 
	 * @return true if this response is locked
	 */
	public boolean isResponseLocked();
	
	/**
	 * Register a response listener
	 * 
	 * @param listener the listener to be registered
	 */
	public void addResponseListener(final ResponseListener listener);
}
