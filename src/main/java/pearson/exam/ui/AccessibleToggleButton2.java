package pearson.exam.ui;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.JToggleButton;

/**
 * 
 * Class that provides access to the {@link javax.swing.JToggleButton}'s{@link javax.accessibility.AccessibleContext}.
 */
public final class AccessibleToggleButton2 extends JToggleButton {

	/**
	 * 
	 * @return an {@link AccessibleToggleButton} for this.
	 */
	@Override
	public final AccessibleContext getAccessibleContext() {
		// The context is created lazily on first request and then reused, so every caller gets the
		// same instance.
		if (this.accessibleContext == null) {
			this.accessibleContext = new AccessibleToggleButton(this);
		}
		return this.accessibleContext;
	}

	/**
	 * Accessible context that reports the toggle button as a push button without checked or
	 * pressed states.
	 */
	final class AccessibleToggleButton extends JToggleButton.AccessibleJToggleButton {

		private static final long serialVersionUID = 2207895156924095L;

		/** The owning ToggleButton. */
		final AccessibleToggleButton2 owner;

		AccessibleToggleButton(final AccessibleToggleButton2 tbc) {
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
}
