/*
 * Keeps a well's tokens ordered by their sequence numbers: both insertion and drops go through
 * returnTokenToPosition, while the move-by-one hooks relayout and notifyChanged do nothing.
 */
package pearson.dragdrop;

import com.dorlera.exam.module.core.ui.components.dragdrop.Token;

import java.util.List;

final class SequenceTokenPositionManager extends AbstractTokenPositionManager {
    SequenceTokenPositionManager(final TokenWell tokenWell) {
        super(tokenWell);
    }

    @Override
    final void relayout() {

        // Sequence won't do any relayout.
    }

    @Override
    final void notifyChanged() {

        // Sequence won't need to do anything with the 'notify changed'
    }

    @Override
    final void insertToken(final ContentToken token) {

		// The sequence position manager always respects item order.
        returnTokenToPosition(token);
        // Runs after returnTokenToPosition, so the drop event has already fired before the token
        // joins the pane and gets its holder.
        if (isSingleUseTokens()) {
            getWell().getComponentPane().add(token, Integer.valueOf(token.getZOrder()));
        }
        token.setTokenHolder(getWell());
    }

    @Override
    public final void returnTokenToPosition(final Token token) {
        if (!(token instanceof ContentToken)) {
            throw new IllegalArgumentException(String.format("Token type: %s cannot be managed by this TokenPositionManager", token.getClass().getCanonicalName()));
        }
        final ContentToken contentToken = (ContentToken) token;
        final List<ContentToken> tokens = getTokens();
        int spot = tokens.size();

        // Finds the first token with a strictly greater sequence, so ties go after existing
        // tokens: sequences [1, 3, 5] take a new 4 at index 2 and a new 3 after the old 3.
        for (final Token t : tokens) {
            if (t.getSequence() > token.getSequence()) {
                spot = tokens.indexOf(t);
                break;
            }
        }
        tokens.add(spot, contentToken);
        selectToken(contentToken);
        fireTokenDropped();
        contentToken.setSavedBounds(null);
        contentToken.setPosition(Integer.MAX_VALUE);
    }
}
