package pearson.exam.ui;

import com.teamdev.jxbrowser.chromium.BrowserFunction;
import com.teamdev.jxbrowser.chromium.JSValue;

import pearson.color.HexColors;
import vue.exam.driver.ui.controller.UIColorRole;

/**
 * Gives the essay page the text color of the current theme, such as "#000000".
 */
final class FontColorFunction implements BrowserFunction {

    final AdvEssayInputComponent owner;

    FontColorFunction(final AdvEssayInputComponent owner) {
        this.owner = owner;
    }

    @Override
    public final JSValue invoke(final JSValue... args) {
        // The theme is read on every call, so the script sees the current color scheme.
        return JSValue.create(HexColors.toHex(owner.theme.getContentColor(UIColorRole.FOREGROUND)));
    }
}
