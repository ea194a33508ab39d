/*
 * Maps alignment keywords to integer alignment codes, filling itself in the constructor; "leading"
 * and "trailing" take the raw codes 4 and 5.
 */
package com.dorlera.exam.driver.ui.swing.text;

import java.util.HashMap;

import javax.swing.text.StyleConstants;

final class AlignmentMap extends HashMap<String, Integer> {
	private static final long serialVersionUID = -1203419422262675603L;

	AlignmentMap() {
		put("left", StyleConstants.ALIGN_LEFT);
		put("center", StyleConstants.ALIGN_CENTER);
		put("right", StyleConstants.ALIGN_RIGHT);
		put("leading", 4);
		put("trailing", 5);
		put("justify", StyleConstants.ALIGN_JUSTIFIED);
	}
}
