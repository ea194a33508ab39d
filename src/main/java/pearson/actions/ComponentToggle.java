/*
 * Toggle action that shows a set of components when its button is clicked and hides them when
 * deselected. On click it notifies selection listeners first, so a listening ExclusiveGroup can
 * hide the other toggles' components before this toggle's components appear.
 */
package pearson.actions;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

public class ComponentToggle extends ActionButton {

    private final Collection<JComponent> components = new ArrayList<JComponent>();
    private final ListenerList deselectionListeners = new ListenerList();
    private final ListenerList selectionListeners = new ListenerList();

    public ComponentToggle(AbstractButton button) {
        this.button = button;
    }

    public void add(JComponent component) {
        components.add(component);
    }

    public void addSelectionListener(SelectionListener listener) {
        selectionListeners.addListener(listener);
    }

    /**
     * Hides every component, then notifies deselection listeners with a null action.
     */
    public void deselect() {
        for (Component component : components) {
            component.setVisible(false);
        }

        deselectionListeners.notifyListeners(null);
    }

    public AbstractButton getButton() {
        return button;
    }

    /**
     * Listeners run before the components are shown, so another toggle's components are already
     * hidden by the time these appear.
     */
    public void onClick() {
        selectionListeners.notifyListeners(this);

        for (Component component : components) {
            component.setVisible(true);
        }
    }

    public void setDeselectionListener(SelectionListener listener) {
        deselectionListeners.addListener(listener);
    }
}
