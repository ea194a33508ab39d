package pearson.response2;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Moves the focus to the component before the action event source
 */
final class FocusPreviousAction extends AbstractAction
{
	private static final long serialVersionUID = -8166677609917231862L;
	
	/**
	 * The Response Focus Policy that owns us
	 */
	final ResponseFocusPolicy owner;

	/**
	 * Set up this object for the policy it controls
	 */
	FocusPreviousAction(final ResponseFocusPolicy owner)
	{
		this.owner = owner;
	}

	@Override public final void actionPerformed(final ActionEvent evt)
	{
		// Gets the event source, then asks the focus traversal policy of its focus cycle root ancestor
		// for the component before it. Beeps if there is none.
		final Component source = (Component) evt.getSource();
		// The event source must be a Component inside a focus cycle root, or the cast or policy
		// lookup fails.
		final Container container = source.getFocusCycleRootAncestor();
		final FocusTraversalPolicy policy = container.getFocusTraversalPolicy();
		final Component previous = policy.getComponentBefore(container, source);
		if (previous != null)
		{
			//Request focus immediately
			source.transferFocusBackward();
			
			/* Simulate input on the previous component */
			{
				// After focus moves back, input is simulated on the previous component, which was
				// found before focus moved.
				this.owner.context.simulateInput(previous);
			}
		}
		else
		{
			Toolkit.getDefaultToolkit().beep();
		}
	}
}
