/*
 * Keeps a token selected while the ordered list has focus: gaining focus selects a first token
 * when neither well has one, and losing focus clears both wells and refreshes the panel's
 * accessible name.
 */
package pearson.dragdrop;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class FocusHandler
extends FocusAdapter
{
	final OrderedListComponent owner;

	FocusHandler(OrderedListComponent owner) {
		this.owner = owner;
	}

	@Override
	public final void focusGained(FocusEvent e) {
		super.focusGained(e);
		
		if ((owner.sourceTokens.getSelectedToken() == null) 
			&& (owner.targetTokens.getSelectedToken() == null)) {
			// The || short-circuits, so the target well is tried only when the source well cannot
			// select a token; if both fail, it only logs.
			if (! (owner.sourceTokens.selectFirstToken() || owner.targetTokens.selectFirstToken())) {
				if (OrderedListComponent.LOGGER.isDebugEnabled()) {
					OrderedListComponent.LOGGER.debug("Unable to select a token in either token well");
				}
			}
		}
	}

	@Override
	public final void focusLost(FocusEvent e) {
		owner.sourceTokens.deselectToken();
		owner.targetTokens.deselectToken();
		
		((LayerAccessibleContext) owner.wellPanel.getAccessibleContext()).setAccessibleNameDirect(owner.describeSelection(false).getAccessibleString());
		owner.ignoreFocusAnnounce = true;
	}
}
