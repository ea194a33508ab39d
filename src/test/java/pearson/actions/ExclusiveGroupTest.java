package pearson.actions;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JLabel;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.Test;

class ExclusiveGroupTest {

    @Test
    void selectingAGroupHidesTheOtherGroupsAndTheirNestedGroups() {
        ComponentToggle first = new ComponentToggle(new JToggleButton());
        ComponentToggle second = new ComponentToggle(new JToggleButton());
        ComponentToggle nested = new ComponentToggle(new JToggleButton());
        JLabel firstLabel = new JLabel();
        JLabel secondLabel = new JLabel();
        JLabel nestedLabel = new JLabel();
        first.add(firstLabel);
        second.add(secondLabel);
        nested.add(nestedLabel);
        // The top group has no parent and holds the two sibling toggles.
        ExclusiveGroup top = new ExclusiveGroup(null);
        top.addActionGroup(first);
        top.addActionGroup(second);
        // The nested group hangs under first, so hiding first must also hide what nested shows.
        new ExclusiveGroup(first).addActionGroup(nested);

        // first is opened before nested so that both labels are visible before second is picked.
        first.onClick();
        nested.onClick();
        assertTrue(firstLabel.isVisible());
        assertTrue(nestedLabel.isVisible());
        assertFalse(secondLabel.isVisible());

        // nested was never clicked again, yet its label must go hidden along with first's.
        second.onClick();
        assertTrue(secondLabel.isVisible());
        assertFalse(firstLabel.isVisible());
        assertFalse(nestedLabel.isVisible());
    }
}
