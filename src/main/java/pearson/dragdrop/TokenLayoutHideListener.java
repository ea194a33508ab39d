/*
 * When the watched component is hidden, runs the same three steps on the token well as the change
 * listener: preferred size, token shift, then revalidate.
 */
package pearson.dragdrop;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class TokenLayoutHideListener extends ComponentAdapter {
    final TokenWell tokenPane;

    TokenLayoutHideListener(final TokenWell tokenPane) {
        super();

        this.tokenPane = tokenPane;
    }

    @Override
    public final void componentHidden(final ComponentEvent e) {
        tokenPane.updatePreferredSize();
        tokenPane.shiftTokens();
        tokenPane.revalidate();
    }
}
