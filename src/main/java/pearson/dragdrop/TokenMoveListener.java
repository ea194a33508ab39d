package pearson.dragdrop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener which transfers the selection from the target tokens to the
 * source tokens of the {@link OrderedListComponent}.
 *
 */
final class TokenMoveListener
	implements ActionListener {
	/**
	 * The owning component.
	 */
	final OrderedListComponent owner;

	/**
	 * Constructs a new listener from the provided details.
	 * 
	 * @param owner The container to manage tokens for.  Must not be {@code null}.
	 */
	TokenMoveListener(OrderedListComponent owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Moves the selection from the target well back to the source well; it does not go the
		// other way.
		owner.targetTokens.transferSelectedTo(owner.sourceTokens);
	}
}
