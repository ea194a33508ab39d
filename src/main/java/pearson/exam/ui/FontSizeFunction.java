package pearson.exam.ui;

import com.teamdev.jxbrowser.chromium.BrowserFunction;
import com.teamdev.jxbrowser.chromium.JSValue;

import java.awt.Font;

import vue.exam.driver.ui.controller.FontCategory;

/**
 * A function that returns the font size of the text entry area to the script, in points.
 * <p>
 * The function ignores any parameters passed to it.
 *
 */
final class FontSizeFunction
        implements
        BrowserFunction {

    /**
     * The entity that has created this object.
     *
     */
    final AdvEssayInputComponent owner;

    /**
     * Constructor.
     *
     *
     * @param steeringPanel the steering panel.
     */
    FontSizeFunction(final AdvEssayInputComponent steeringPanel) {
        super();
        this.owner = steeringPanel;
    }

    @Override
    public final JSValue invoke(final JSValue... params) {
        // This reads the owner's theme on every call, so the script sees the current size, such as
        // "14pt".
        final Font font = this.owner.theme.getDefaultFont(FontCategory.TEXT_ENTRY);
        return JSValue.create(font.getSize() + "pt");
    }
}
