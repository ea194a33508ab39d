package vue.exam.driver.control.sequencing;

import pearson.timing.TimingMode;

import vue.exam.driver.control.providers.RuntimeNode;

/** Journal entries are used to record actions occurring during an exam run.
 */
public interface JournalEntry
{
	/** Activates the given timing mode. */
	void activateTimingMode(TimingMode mode);

	/** Disables the current timing mode. */
	void disableTiming();

	/** Enables timing.
	 *  @param timeInViewMS Time value in milliseconds.
	 */
	void enableTiming(long timeInViewMS);

	/** Returns the action to be taken in association with this entry. */
	ActionType getAction();

	/** Returns the elapsed time (in milliseconds) for just the current view. */
	long getElapsedTime();

	/** Returns the elapsed time (in milliseconds) accumulated under the given timing modes.
	 *  @param modes The timing modes to calculate against.
	 */
	long getElapsedTime(TimingMode... modes);

	/** Returns the maximum processing time (in milliseconds). */
	long getMaxProcessingTime();

	/** The runtime tree node which owns this journal entry. */
	RuntimeNode getOwner();

	/** Getter for the content source which issued this entry. */
	String getSource();

	/** Returns true if timing is enabled, false otherwise. */
	boolean isTimingEnabled();

	/** Sets the maximum processing time (in milliseconds). */
	void setMaxProcessingTime(long millis);

	/** Set's the element's elapsed time.
	 *  @param millis Elapsed time, in milliseconds.
	 */
	void setElapsedTime(long millis);

	/** Updates the element's elapsed time when the viewing period ends.
	 *  @param outTime The timestamp (in milliseconds) setting the end of the viewing period.
	 */
	long updateElapsedTime(long outTime);

}
