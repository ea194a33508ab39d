/*
 * On every change event, recomputes the token well's preferred size, shifts its tokens, then
 * revalidates so layout picks up the new size.
 */
package pearson.dragdrop;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TokenLayoutChangeListener implements ChangeListener {
    final  TokenWell tokenPane;

    TokenLayoutChangeListener(final TokenWell tokenPane) {
        this.tokenPane = tokenPane;
    }

    @Override
    public final void stateChanged(final ChangeEvent evt) {
        tokenPane.updatePreferredSize();
        tokenPane.shiftTokens();
        tokenPane.revalidate();
    }
}
