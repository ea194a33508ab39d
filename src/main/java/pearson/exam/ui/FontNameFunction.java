/*
 * Browser callback for page script that ignores its arguments and returns the font name of the
 * owner's default text-entry font as a string value.
 */
package pearson.exam.ui;

import com.teamdev.jxbrowser.chromium.BrowserFunction;
import com.teamdev.jxbrowser.chromium.JSValue;

import java.awt.Font;

import vue.exam.driver.ui.controller.FontCategory;

final class FontNameFunction implements BrowserFunction {
	final AdvEssayInputComponent owner;

	FontNameFunction(final AdvEssayInputComponent advEssayInputComponent) {
		owner = advEssayInputComponent;
	}

	@Override
	public final JSValue invoke(final JSValue... args) {
		final Font theme = owner.theme.getDefaultFont(FontCategory.TEXT_ENTRY);
		return JSValue.create(theme.getFontName());
	}
}
