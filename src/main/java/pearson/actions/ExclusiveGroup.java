/*
 * Makes a set of ComponentToggles mutually exclusive: their buttons share one ButtonGroup, and
 * selecting one toggle deselects every other registered toggle and hides its components.
 */
package pearson.actions;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;

public class ExclusiveGroup implements SelectionListener {

    private final Collection<ComponentToggle> actions = new ArrayList<ComponentToggle>();
    private final ButtonGroup group = new ButtonGroup();
    /**
     * Invisible group member; selecting it clears the selection of every visible button in the
     * group.
     */
    private final AbstractButton hiddenButton = new JToggleButton();

    public ExclusiveGroup(ComponentToggle initialAction) {
        if (initialAction != null) {
            initialAction.setDeselectionListener(this);
        }
        group.add(hiddenButton);
        hiddenButton.setVisible(false);
    }

    public void addActionGroup(ComponentToggle action) {
        actions.add(action);
        group.add(action.getButton());
        action.addSelectionListener(this);
    }

    /**
     * A null action arrives only when the initial toggle is deselected; in that case no toggle is
     * spared and every registered toggle is deselected.
     */
    public void onSelected(ComponentToggle selectedAction) {
        if (selectedAction == null) {
            hiddenButton.setSelected(true);
        }

        for (ComponentToggle action : actions) {
            if (!action.equals(selectedAction)) {
                action.deselect();
            }
        }
    }
}
