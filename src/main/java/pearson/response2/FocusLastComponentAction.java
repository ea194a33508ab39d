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
		try
		{
			// The focus cycle root flag is off here; the finally block turns it back on even if
			// getLastComponent throws.
			final FocusTraversalPolicy policy = source.getFocusTraversalPolicy();
			// A null last component is skipped, so the root flag is still restored.
			final Component last = policy.getLastComponent(source);
			
			//Request focus immediately
			if (last != null)
			{
				last.transferFocus();
			}
		}
		
		/* Reinstate the focus cycle root */
		finally
		{
			source.setFocusCycleRoot(true);
		}
	}
}
