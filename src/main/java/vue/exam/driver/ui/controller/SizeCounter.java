package vue.exam.driver.ui.controller;

/**
 * Holds an int index together with a long offset.
 */
final class SizeCounter {
	/**
	 * Plain mutable fields with no synchronization; callers own consistency.
	 */
	int index;

	long offset;
}
