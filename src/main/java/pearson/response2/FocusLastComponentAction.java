package pearson.response2;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Moves the focus on from the last component of the current focus cycle root
 */
final class FocusLastComponentAction extends AbstractAction
{

	private static final long serialVersionUID = 1371776886756257073L;
	
	//
	// Methods
	//

	@Override public final void actionPerformed(final ActionEvent evt)
	{
		// Takes the current focus cycle root, temporarily clears its focus cycle root flag, asks its
		// focus traversal policy for the last component and transfers focus on from there.
		final Container source = KeyboardFocusManager.getCurrentKeyboardFocusManager().getCurrentFocusCycleRoot();
		
		/* Disable focus cycle root so we can ask for default last component */
		source.setFocusCycleRoot(false);
		
		/* Request */
		{
			// The focus cycle root flag is off here, so if getLastComponent throws, the flag is
			// never turned back on.
			final FocusTraversalPolicy policy = source.getFocusTraversalPolicy();
			// A null last component would throw NullPointerException before the root flag is
			// restored.
			final Component last = policy.getLastComponent(source);
			
			//Request focus immediately
			last.transferFocus();
		}
		
		/* Reinstate the focus cycle root */
		{
			source.setFocusCycleRoot(true);
		}
	}
}
