/*
 * Keeps a well's tokens in the order the user drops them. A returned token lands before the token
 * under the mouse pointer, back at its old index if dropped over the spot it was lifted from, or
 * at the end otherwise. pickupToken records the index and bounds that returnTokenToPosition later
 * needs for that middle case. relayout and notifyChanged move the selected token one place later
 * or earlier, and each change ends with fireTokenDropped so listeners see the new order.
 */
package pearson.dragdrop;

import com.dorlera.exam.module.core.ui.components.dragdrop.Token;

import java.awt.MouseInfo;
import java.awt.Point;
import java.util.List;

import javax.swing.SwingUtilities;

final class PointerTokenPositionManager extends AbstractTokenPositionManager {

    PointerTokenPositionManager(final TokenWell tokenWell) {
        super(tokenWell);
    }

    @Override
    final void relayout() {
    	final ContentToken selected = getSelectedToken();
        if (selected != null) {
            final int currentPosition = getTokens().indexOf(selected);
            // Moves one place later, e.g. [A, B, C] with B selected: removing B leaves [A, C] and
            // adding at index 2 gives [A, C, B]; a last token stays put, but the drop event still
            // fires.
            if ((currentPosition >= 0) && (currentPosition < (getTokens().size() - 1))) {
                getTokens().remove(selected);
                getTokens().add(currentPosition + 1, selected);
            }
            fireTokenDropped();
        }
    }

    @Override
    final void notifyChanged() {
    	final ContentToken selected = getSelectedToken();
        if (selected != null) {
            final int currentPosition = getTokens().indexOf(selected);
            // Mirror of relayout: B at index 1 in [A, B, C] ends at index 0, giving [B, A, C]; the
            // first token cannot move higher.
            if (currentPosition > 0) {
                getTokens().remove(selected);
                getTokens().add(currentPosition - 1, selected);
            }
            fireTokenDropped();
        }
    }

    @Override
    final void insertToken(final ContentToken token) {
        addToken(token);
        if (isSingleUseTokens()) {
            getWell().getComponentPane().add(token, Integer.valueOf(token.getZOrder()));
        }
        token.setTokenHolder(getWell());
        selectToken(token);
        fireTokenDropped();
    }

    @Override
    public final void returnTokenToPosition(final Token token) {

        if (token instanceof ContentToken) {
            final List<ContentToken> tokens = getTokens();
            final ContentToken toInsert = (ContentToken)token;
            
            Token targetToken;
            
            // Convert the mouse pointer location to positioning relative to the canvas and add in the view position.
            final Point adjustedPosition = MouseInfo.getPointerInfo().getLocation();
            SwingUtilities.convertPointFromScreen(adjustedPosition, getWell());
            
            // Get the top left corner of our view rectangle in the canvas.
            final Point viewPosition = getWell().getScrollViewport().getViewPosition();
            
            // Example: pointer at (50, 40) in well coordinates with the view scrolled to (0, 300)
            // gives (50, 340), a point in the full content rather than in the visible part.
            adjustedPosition.x = adjustedPosition.x + viewPosition.x;
            adjustedPosition.y = adjustedPosition.y + viewPosition.y;
            
            if ((targetToken = findTokenAt(adjustedPosition)) != null) {
                final int spot = tokens.indexOf(targetToken);
                tokens.add(spot, toInsert);
            } else if ((toInsert.getSavedBounds() != null) && toInsert.getSavedBounds().contains(adjustedPosition)) {
                // Clamped because the list may have shrunk since pickup, e.g. a saved index of 4
                // with two tokens left appends at index 2; the saved state is then cleared so a
                // later drop is not matched against it.
                tokens.add(Math.min(toInsert.getPosition(), tokens.size()), toInsert);
                toInsert.setSavedBounds(null);
                toInsert.setPosition(Integer.MAX_VALUE);
            } else {
                tokens.add(toInsert);
            }
            selectToken((ContentToken) token);
            fireTokenDropped();
        } else {
            throw new IllegalArgumentException(String.format("Token type: %s cannot be managed by this TokenPositionManager", token.getClass().getCanonicalName()));
        }
    }

    @Override
    public final Token pickupToken(Token token) {
        if ((token != null) && isTokenPresent(token)) {
        	final ContentToken contentToken = (ContentToken) token;
            // Recorded before calling the base pickup, so the saved index is the one the token had
            // in this list.
            contentToken.setPosition(getTokens().indexOf(token));
            contentToken.setSavedBounds(token.getBounds());
        }
        return super.pickupToken(token);
    }
}
