/*
 * Cycles keyboard focus through an ordered copy of the given components, wrapping from last to
 * first and back; index 0 is both the first and the default component, and setDefaultButton
 * overwrites that slot.
 */
package vue.exam.driver.ui.dialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.Vector;

import javax.swing.JButton;

final class ButtonFocusTraversalPolicy extends FocusTraversalPolicy {
    private Vector<Component> components;

    ButtonFocusTraversalPolicy(Vector<Component> buttonVector) {
        components = new Vector<Component>(buttonVector.size());
        components.addAll(buttonVector);
    }

    final void setDefaultButton(JButton button) {
        components.set(0, button); // first is now the default
    }

    @Override
    public final Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
        // A component not in the list has index -1, so focus moves to the first entry; from the
        // last entry, for example index 2 of 3, (2 + 1) % 3 wraps to 0.
        int nextIndex = (components.indexOf(aComponent) + 1) % components.size();
        return components.get(nextIndex);
    }

    @Override
    public final Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
        int prevIndex = components.indexOf(aComponent) - 1;
        if (prevIndex < 0) {
            prevIndex = components.size() - 1;
        }
        return components.get(prevIndex);
    }

    @Override
    public final Component getDefaultComponent(Container focusCycleRoot) {
        return components.get(0);
    }

    @Override
    public final Component getLastComponent(Container focusCycleRoot) {
        return components.lastElement();
    }

    @Override
    public final Component getFirstComponent(Container focusCycleRoot) {
        return components.get(0);
    }
}
