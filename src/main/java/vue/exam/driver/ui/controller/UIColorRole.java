/*
 * Fixed set of color roles, each carrying a display name.
 */
package vue.exam.driver.ui.controller;

public enum UIColorRole {

	BACKGROUND("Background"), BORDER("Border"), EMPHASIS_FOREGROUND("EmphasisForeground"), FOCUS("Focus"), FOREGROUND("Foreground"), HIGHLIGHT_BACKGROUND("HighlightBackground"), HIGHLIGHT_FOREGROUND("HighlightForeground"), ROLLOVER_FOREGROUND("RollOverForeground"), SELECTION("Selection"), TWOCOLORBORDER("TwoColorBorder");

	private final String displayName;

	private UIColorRole(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * Returns the display name, not the constant's name(); for example, ROLLOVER_FOREGROUND gives
	 * "RollOverForeground".
	 */
	public final String getName() {
		return displayName;
	}
}
