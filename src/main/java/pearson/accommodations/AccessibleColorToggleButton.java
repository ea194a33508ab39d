/*
 * Accessible context for a ColorToggleButton that reports it to assistive technology as a plain
 * push button and hides any checked or pressed state.
 */
package pearson.accommodations;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.JButton;

public class AccessibleColorToggleButton extends JButton.AccessibleJButton {

	private static final long serialVersionUID = 2207895156924095L;

	final ColorToggleButton colorButton;
	
	public AccessibleColorToggleButton(final ColorToggleButton colorButton) {
		// AccessibleJButton is an inner class of JButton, so its constructor must be bound to the
		// button instance this way.
		colorButton.super();
		this.colorButton = colorButton;
	}
	
	@Override
	public AccessibleRole getAccessibleRole() {
		return AccessibleRole.PUSH_BUTTON;
	}

	@Override
	public AccessibleStateSet getAccessibleStateSet() {
		AccessibleStateSet set = (AccessibleStateSet)super.getAccessibleStateSet();
		// Removing these states stops screen readers from announcing the button as toggled.
		if (set.contains(AccessibleState.CHECKED)) {
			set.remove(AccessibleState.CHECKED);
		}
		if (set.contains(AccessibleState.PRESSED)) {
			set.remove(AccessibleState.PRESSED);
		}		
		return set;
	}

}
