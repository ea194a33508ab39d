/*
 * Names the UI font categories, each with a lowercase label that forName matches
 * case-insensitively.
 */
package vue.exam.driver.ui.controller;

import com.dorlera.util.Validator;

public enum FontCategory {
	LARGE("large"), NORMAL("normal"), SMALL("small"), MESSAGE("message"), ITEM_TEXT(
			"itemtext"), TEXT_ENTRY("textentry"), TOOLTIP("tooltip");

	public static FontCategory forName(final String categoryName) {
		Validator.requireNonNull("categoryName", (Object) categoryName);

		for (FontCategory cur : values()) {
			// The input is lowercased before the comparison, so "ToolTip" and "TOOLTIP" both
			// resolve to TOOLTIP.
			if (cur.label.equals(categoryName.toLowerCase())) {
				return cur;
			}
		}

		throw new IllegalArgumentException("No such font category named '"
				+ categoryName + "'");
	}

	private final String label;

	private FontCategory(final String name) {
		label = name;
	}
}
