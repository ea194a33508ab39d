/*
 * Keeps one well's tokens in order, with at most one selected and highlighted token and a set of
 * drop listeners. Subclasses supply insertToken, relayout and notifyChanged. Every selection
 * change goes through deselectToken and selectToken, which fire tokenSelected, and selectToken
 * also fires tokenDropped. transferSelectedTo moves the selected token to another manager: it
 * picks the token up through this manager's well, clears the selection, then calls the target's
 * insertToken. shiftTokens stacks the tokens top to bottom at the well's usable width.
 */
package pearson.dragdrop;

import com.dorlera.exam.module.core.content.RuntimeConfiguration;
import com.dorlera.exam.module.core.ui.components.dragdrop.Token;
import com.dorlera.exam.module.core.ui.components.dragdrop.TokenPositionManager;
import com.dorlera.util.Validator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;

abstract class AbstractTokenPositionManager implements
        TokenPositionManager {

    /**
     * A set, so a listener added twice is notified once, and the order of notification is not
     * defined.
     */
    private final Collection<TokenDropListener> dropListeners;
    private final TokenWell well;
    private final LinkedList<ContentToken> tokens;
    /**
     * Null when nothing is selected; only this token carries the highlight.
     */
    private ContentToken selectedToken;

    AbstractTokenPositionManager(final TokenWell argWell) {
        this.well = argWell;
        this.tokens = new LinkedList<>();
        this.dropListeners = new HashSet<>();
    }

    public void addDropListener(final TokenDropListener listener) {
        dropListeners.add(listener);
    }

    @Override
    public void addToken(final Token token) {
        // Only ContentToken instances are stored; any other Token type is rejected with
        // IllegalArgumentException.
        if (token instanceof ContentToken) {
            tokens.add((ContentToken) token);
        } else {
            throw new IllegalArgumentException(
                    "Token type: "
                            + token.getClass().getCanonicalName()
                            + " cannot be managed by this TokenPositionManager");
        }
    }

    /**
     * Width is the larger of the well width and the widest token, and height is the sum of token
     * heights: a 300 px well with tokens of 250×40 and 320×30 gives 320×70.
     */
    public Dimension calculatePreferredSize() {
        final Dimension resetToSize = new Dimension(well.getWidth(), 0);
        for (final Component comp : tokens) {
            resetToSize.width = Math.max(resetToSize.width, comp.getWidth());
            resetToSize.height += comp.getHeight();
        }
        return resetToSize;
    }

    /**
     * Fires tokenSelected only when a selection existed, so a call with nothing selected has no
     * effect.
     */
    final void deselectToken() {
        if (selectedToken != null) {
            selectedToken.showHighlight(false);
            selectedToken = null;
            fireTokenSelected();
        }
    }

    @Override
    public Token findTokenAt(final Point point) {
        // Returns the first token in list order whose bounds, in its parent's coordinates, contain
        // the point, or null if none does.
        for (final Token token : tokens) {
            if (token.getBounds().contains(point)) {
                return token;
            }
        }
        return null;
    }

    final ContentToken getSelectedToken() {
        return selectedToken;
    }

    public List<String> getTokenIdents() {
        final List<String> tokenIdents = new ArrayList<>(tokens.size());
        for (final Token t : tokens) {
            tokenIdents.add(t.getIdent());
        }
        return tokenIdents;
    }

    /**
     * Returns the live list, not a copy, so callers see later changes and their own changes affect
     * this manager.
     */
    final List<ContentToken> getTokens() {
        return tokens;
    }

    final ContentToken getFirstToken() {
        ContentToken result = null;
        if(!tokens.isEmpty()){
            result = tokens.get(0);
        }
        return result;
    }

    final TokenWell getWell() {
        return well;
    }

    @Override
    public boolean isSingleUseTokens() {
        return true;
    }

    @Override
    public boolean isTokenPresent(final Token token) {
        return tokens.contains(token);
    }

    abstract void relayout();

    abstract void notifyChanged();

    final void fireTokenDropped() {
        for (final TokenDropListener tokenDropListener : dropListeners) {
            tokenDropListener.tokenDropped();
        }
    }

    final void fireTokenSelected() {
        for (final TokenDropListener tokenDropListener : dropListeners) {
            tokenDropListener.tokenSelected();
        }
    }

    @Override
    public Token pickupToken(final Token token) {
        Validator.requireNonNull("token",token);

        // The token must be in this manager's list, otherwise IllegalStateException names its
        // ident; removing it also clears whatever token is selected.
        if (!isTokenPresent(token)) {
            throw new IllegalStateException(String.format(
                    "Attempt to remove non-existing token ident '%s' from token source.",
                    token.getIdent()));
        }
        tokens.remove(token);
        deselectToken();
        return token;
    }

    abstract void insertToken(final ContentToken token);

    public void removeDropListener(final TokenDropListener listener) {
        dropListeners.remove(listener);
    }

    final boolean selectFirstToken() {

        // Returns false and keeps the current selection when there are no tokens.
        if (!tokens.isEmpty()) {
            deselectToken();
            selectToken(tokens.get(0));
            return true;
        }
        return false;
    }

    final void selectNextToken() {

        if (selectedToken != null) {
            final int indexOfSelectedToken = tokens.indexOf(selectedToken);
            // Clamped at the end: with three tokens and index 2 selected, min(2, 3) keeps index 2,
            // so the same token is reselected and events fire again.
            final ContentToken newSelectedToken = tokens.get(Math
                    .min(tokens.size() - 1, indexOfSelectedToken + 1));
            deselectToken();
            selectToken(newSelectedToken);
        }
    }

    final void selectPreviousToken() {

        if (selectedToken != null) {
            final int indexOfSelectedToken = tokens.indexOf(selectedToken);
            // Clamped at 0, so moving back from the head reselects the head.
            final ContentToken newSelectedToken = tokens.get(Math
                    .max(0, indexOfSelectedToken - 1));
            deselectToken();
            selectToken(newSelectedToken);
        }
    }

    final void selectToken(final ContentToken token) {
        // Clearing first keeps a single highlight; listeners get tokenSelected, twice if a token
        // was already selected, and then tokenDropped.
        deselectToken();
        selectedToken = token;
        selectedToken.showHighlight(true);
        fireTokenSelected();
        fireTokenDropped();
    }

    @Override
    public void setRuntimeConfiguration(final RuntimeConfiguration config) {
        for (final Token token : tokens) {
            token.setRuntimeConfiguration(config);
        }
    }

    @Override
    public void setShiftingEnabled(final boolean enable) {
    }

    @Override
    public void setSingleUseTokens(final boolean enabled) {
    }

    @Override
    public void shiftTokens() {
        // Usable width is the well width minus the left and right insets and the vertical scroll
        // bar: 300 − (5 + 5) − 15 = 275.
        final Dimension clipSize = well.getSize();
        final Insets insets = well.getInsets();

        clipSize.width -= insets.left + insets.right;

        clipSize.width -= well.getVerticalScrollBarWidth();
        
        // Stack the tokens top to bottom, each fitted to the usable width.
        int yPosition = 0;
        for (final ContentToken token : tokens) {
            token.fitToWidth(clipSize.width);
            token.setLocation(0, yPosition);
            yPosition += token.getHeight();
        }
    }

    final void transferSelectedTo(@Nonnull final AbstractTokenPositionManager target) {
        // Kept in a local because deselectToken clears selectedToken before the token is inserted
        // into the target.
        final ContentToken selected = selectedToken;
        well.pickupToken(selected);
        deselectToken();
        target.insertToken(selected);
    }
}
