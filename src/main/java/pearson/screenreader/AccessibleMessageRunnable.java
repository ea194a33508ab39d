package pearson.screenreader;

import java.awt.Component;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Accessibility message runnable. Sets the accessible description for a specified
 * component to generate a simulated announcement for the screen reader. 
 *
 */
final class AccessibleMessageRunnable implements Runnable {
	private final Component previousFocus;
	private final Component label;
	private final String description;

	/**
	 * Constructor.
	 * 
	 * @param previousFocus the component that has focus currently, which should be
	 * restored after the announcement.
	 * @param fLabel the component that will have a modified accessible description
	 * to generate an announcement.
	 * @param string the accessible description to be set on fLabel.
	 */
	AccessibleMessageRunnable(@Nullable Component previousFocus, @Nonnull Component fLabel, @Nonnull String string) {
		this.previousFocus = previousFocus;
		this.label = fLabel;
		this.description = string;
	}

	@Override
	public final void run() {
		// Without a previous focus owner nothing is announced, since focus could not be restored.
		if (previousFocus != null) {
			// Clearing first makes the description change even when the same message repeats, so a
			// change is still reported.
			label.getAccessibleContext().setAccessibleDescription(null);
			label.getAccessibleContext().setAccessibleDescription(description);
			// Focus goes back to the previous owner only if the label accepted the focus request.
			if (label.requestFocusInWindow()) {
				previousFocus.requestFocusInWindow();
			}
		}
	}
}
