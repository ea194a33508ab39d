/*
 * Handles an action by moving keyboard focus to the next component in the source's focus cycle and
 * simulating input on that component through the owner's context, or beeping when nothing follows.
 */
package pearson.response2;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class FocusAdvanceAction extends AbstractAction
{
    private static final long serialVersionUID = 6690184277122793980L;
    final ResponseFocusPolicy owner;

    FocusAdvanceAction(ResponseFocusPolicy owner)
    {
        super();
        this.owner = owner;
    }

    @Override public final void actionPerformed(ActionEvent e)
    {
        // The event source must be a Component, or this cast throws ClassCastException.
        Component component = (Component)e.getSource();

        Container container = component.getFocusCycleRootAncestor();

        FocusTraversalPolicy ftp = container.getFocusTraversalPolicy();

        // If there's a focus component after this one, go to that component
        Component followingComponent = ftp.getComponentAfter(container, component);

        if(followingComponent != null) {
            component.transferFocus();
            // Input goes to the component the policy reported, computed before focus moved.
            owner.context.simulateInput(followingComponent);
        }
        else
            Toolkit.getDefaultToolkit().beep(); // Complain loudly.
    }
}
