package pearson.exam.ui;

/**
 * Each mode carries a fixed integer code from 0 to 3, in declaration order.
 */
enum FitMode {

	/**
	 * No fitting.
	 */
	NONE(0),

	/**
	 * Fit width and height.
	 */
	FIT(1),

	/**
	 * Fit width.
	 */
	FITWIDTH(2),

	/**
	 * Fit height.
	 */
	FITHEIGHT(3);

	FitMode(final int value) {
		this.value = value;
	}

	final int value;
}
