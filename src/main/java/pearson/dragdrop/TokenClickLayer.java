package pearson.dragdrop;

import com.dorlera.exam.module.core.ui.components.dragdrop.DragLayer;
import com.dorlera.exam.module.core.ui.components.dragdrop.Token;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashSet;

import javax.accessibility.AccessibleContext;
import javax.swing.SwingUtilities;

/**
 * A component that is similar to a {@link javax.swing.JLayer} which is
 * able to determine whether a click has occurred over a token
 * and notify a listener.
 * <p>
 * It is designed to be laid out such that it floats over the component that is
 * intended to contain the tokens.
 * </p>
 * <p>
 * Please note this component does not make a distinction between mouse presses
 * and releases; it merely notfies listeners when the mouse is pressed. 
 * </p>
 *
 */
final class TokenClickLayer
	extends DragLayer
{
	/**
	 * The set of listeners.
	 */
	private final Collection<TokenClickListener> listeners = new HashSet<>(2);
	
	/**
	 * Adds the given listener to the list of listeners to be notified on click.
	 */
	final void addListener(TokenClickListener listener) {
		// The listeners are held in a set, so adding the same listener twice still notifies it
		// only once.
		listeners.add(listener);
	}
	
	@Override
	protected final void clearHighlight() {
		/* Do nothing. */
	}

	@Override
	protected final void highlightToken(Token token) {
		/* Do nothing. */
	}
	
	@Override
	protected final void onMouseMoved(MouseEvent e) {
		if (!isInputEnabled()) {
			return;
		}
		
		// Simply moving the mouse over a token starts a drag when none is in progress; no press is
		// needed.
		if (isNotDragging()) {
			Point location = e.getPoint();
			
			Token token = findTokenAt2(location);
			if (token != null) {
				beginDrag(location, token);
			}
		}

		/* Keep this last. */
		super.onMouseMoved(e);
	}
	
	/* (non-Javadoc)
	 * @see com.dorlera.exam.module.core.ui.components.dragdrop.DragLayer#onMousePressed(java.awt.event.MouseEvent)
	 */
	@Override
	protected final void onMousePressed(MouseEvent e) {
		// Only left-button presses are handled, and only while input is enabled.
		if (!SwingUtilities.isLeftMouseButton(e)) {
			return;
		}
		
		if (!isInputEnabled()) {
			return;
		}
		
		// The token may be null when the press misses every token; listeners get null so they can
		// clear their selection.
		Token token = findTokenAt2(e.getPoint());
		
		for (TokenClickListener listener : listeners) {
			listener.tokenClicked(token);
		}
		
		/* Ensure this component has keyboard focus. */
		final Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		// Focus is requested only when some other component holds it; if no component in the
		// application has focus, none is requested.
		if ((focusOwner != null) && !focusOwner.equals(this)) {
			requestFocusInWindow();
		}
	}

	final boolean isLayerInputEnabled() {
		return isInputEnabled();
	}
	
	/**
	 * Our own AccessibleJComponent.
	 */
	@Override
	public final AccessibleContext getAccessibleContext() {
	        // Created lazily once; FocusHandler casts this to LayerAccessibleContext, so the
	        // override must keep returning that type.
	        if (accessibleContext == null) {
	            accessibleContext = new LayerAccessibleContext(this);
	        }
	        return accessibleContext;
	    }
}
