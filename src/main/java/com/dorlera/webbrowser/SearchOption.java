/*
 * Search options, each paired with a distinct int flag: 4 and 2.
 */
package com.dorlera.webbrowser;

// Enums
public enum SearchOption {
	CASE_SENSITIVE(4),
	WHOLE_WORDS(2);

	private final int flag;

	SearchOption(int flag) {
		this.flag = flag;
	}
}
