package pearson.exam.ui;

import javax.accessibility.AccessibleContext;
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

}
