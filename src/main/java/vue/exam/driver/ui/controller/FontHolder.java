/*
 * Keeps a fixed base font beside a mutable zoomed copy. applyZoomFactor always rebuilds the zoomed
 * font from the base, so repeated zooms never compound. Either font can be scaled for a screen DPI
 * on demand without that result being stored.
 */
package vue.exam.driver.ui.controller;

import java.awt.Font;

import com.dorlera.core.ui.util.DisplayUtils;

/**
 * FontHolder
 */
final class FontHolder {

    private final Font baseFont;
    private Font zoomedFont;

    FontHolder(final Font baseFont, final Font zoomedFont) {
	this.baseFont = baseFont;
	this.zoomedFont = zoomedFont;
    }

    final Font getBaseFont() {

	return this.baseFont;
    }

    final Font getZoomedFont() {

	return this.zoomedFont;
    }

    final Font scaleBaseFont(final int dpi) {

	return DisplayUtils.scaleFontForDpi(this.baseFont, dpi);
    }

    final Font scaleZoomedFont(final int dpi) {

	return DisplayUtils.scaleFontForDpi(this.zoomedFont, dpi);
    }

    final void applyZoomFactor(final DisplayScale selectedZoomFactor) {

	this.zoomedFont = DisplayUtils.scaleFont(this.baseFont, selectedZoomFactor.getFactor());
    }
}
