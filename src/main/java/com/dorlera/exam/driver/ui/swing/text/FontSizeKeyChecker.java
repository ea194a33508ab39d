/*
 * Reports whether an attribute key is neither the Swing StyleConstants size key nor the CSS
 * font-size key.
 */
package com.dorlera.exam.driver.ui.swing.text;

import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;

public final class FontSizeKeyChecker {

	protected static boolean isNotFontSizeKey(Object key)
	{
		Object fontSizeKeys[] = {StyleConstants.Size, CSS.Attribute.FONT_SIZE};
		for (final Object k: fontSizeKeys) {
			if (k.equals(key)) {
				return false;
			}
		}
		return true;
	}
}
