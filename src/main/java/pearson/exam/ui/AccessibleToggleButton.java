package pearson.exam.ui;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.JToggleButton;

/**
 * Custom AccessibleJToggleButton that reports the toggle button as a push
 * button without checked or pressed states.
 * 
 */
public class AccessibleToggleButton extends JToggleButton.AccessibleJToggleButton {

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 2207895156924095L;

	/** The owning ToggleButton. */
	final AccessibleToggleButton2 owner;

	/**
	 * Create a new AccessibleToggleButton.
	 * 
	 * @param tbc
	 *            the owning {@link AccessibleToggleButton2}.
	 */
	public AccessibleToggleButton(final AccessibleToggleButton2 tbc) {
		// Qualified super call: this inner class of JToggleButton needs its enclosing button
		// instance.
		tbc.super();
		this.owner = tbc;
    }

	@Override
	public AccessibleRole getAccessibleRole() {
		// Reported as a push button so assistive tools do not announce a toggle.
		return AccessibleRole.PUSH_BUTTON;
	}

	@Override
	public AccessibleStateSet getAccessibleStateSet() {
		final AccessibleStateSet state = super.getAccessibleStateSet();
		// Checked and pressed are removed so the toggled state is never announced.
		if (state.contains(AccessibleState.CHECKED)) {
            state.remove(AccessibleState.CHECKED);
        }
		if (state.contains(AccessibleState.PRESSED)) {
			state.remove(AccessibleState.PRESSED);
		}
		return state;
	}
}
