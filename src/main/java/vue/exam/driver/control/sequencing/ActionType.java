package vue.exam.driver.control.sequencing;

/** Defines the various sequencing actions which can be taken during the course of an exam.
 */
public enum ActionType
{
	/** Used to begin a timed review */
	BEGIN_TIMED_REVIEW,

	/** Used to begin an untimed review */
	BEGIN_UNTIMED_REVIEW,

	/** Indicates the beginning of an exam sequence */
	BEGIN_SEQUENCE,

	/** Indicates a break in an exam sequence */
	BREAK,

	/** Indicates the end of an exam sequence */
	END_SEQUENCE,

	/** The action is to score a test item */
	SCORE,

	/** The action is to show the next test item */
	SHOW_ITEM,

	/** The action is undetermined at this point of time */
	UNDETERMINED,
}
