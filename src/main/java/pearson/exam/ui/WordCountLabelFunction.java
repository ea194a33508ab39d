package pearson.exam.ui;

import com.teamdev.jxbrowser.chromium.BrowserFunction;
import com.teamdev.jxbrowser.chromium.JSValue;

/**
 * Gives the essay page the label shown beside the word count.
 */
final class WordCountLabelFunction implements BrowserFunction {

    final AdvEssayInputComponent owner;

    WordCountLabelFunction(final AdvEssayInputComponent owner) {
        this.owner = owner;
    }

    @Override
    public final JSValue invoke(final JSValue... args) {
        // Arguments are ignored; the label is read on every call, so later changes to it are
        // returned.
        return JSValue.create(owner.wordCountLabel);
    }
}
