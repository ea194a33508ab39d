/*
 * Swing action that moves keyboard focus backward out of the current focus-cycle root.
 */
package pearson.response2;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class FocusCycleBackwardAction extends AbstractAction {


    private static final long serialVersionUID = -3970404931087723914L;

    @Override
    public final void actionPerformed(final ActionEvent e) {
            final Container rootContainer = KeyboardFocusManager.getCurrentKeyboardFocusManager().getCurrentFocusCycleRoot();

            // While the container is not a cycle root, backward traversal from its first component
            // can leave the container instead of wrapping inside it. The root flag is restored
            // right after.
            rootContainer.setFocusCycleRoot(false);
            final Component component = rootContainer.getFocusTraversalPolicy().getFirstComponent(rootContainer);
            component.transferFocusBackward();
            rootContainer.setFocusCycleRoot(true);
    }

}
