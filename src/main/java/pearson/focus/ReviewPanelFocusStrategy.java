package pearson.focus;

import java.awt.Component;
import java.awt.Container;

import pearson.delivery2.DeliveryStates;
import pearson.screenreader.ScreenReaderFocusSetup;

import vue.exam.core.state.AsynchronousStateMachine;
import vue.exam.driver.ui.frame.DefaultFrame;

/**
 * A focus strategy for review mode.  In nonscreenreader mode, set focus to the review panel; in screen reader mode,
 * set focus to the title panel.
 */
public class ReviewPanelFocusStrategy implements FocusStrategy {

	private AsynchronousStateMachine stateMachine;

	private DefaultFrame frame;

	public ReviewPanelFocusStrategy(AsynchronousStateMachine stateMachine, DefaultFrame frame) {
		this.stateMachine = stateMachine;
		this.frame = frame;
	}

	@Override
	public boolean setFocus() {
		boolean didSetFocus = false;
		// Acts only in the review selection state; in any other state it returns false so another
		// strategy can act.
		if (DeliveryStates.SELECT_FOR_REVIEW.equals(this.stateMachine.getCurrentState())) {
			// if screenreader is in use, search for the titlePanel, else search for the
			// reviewPanel
			String targetComponentName = (ScreenReaderFocusSetup.isScreenReaderEnabled()) ? "titlePanel"
					: "reviewPanel";

			// Assumes the frame's first child is a Container; the panel may sit at any depth below
			// it.
			Component focussable = findNamedComponent((Container) this.frame.getComponent(0), targetComponentName);
			// False when the panel is absent or the focus request is refused.
			didSetFocus = (focussable != null && focussable.requestFocusInWindow());
		}

		return didSetFocus;
	}

	/**
	 * Look for component with particular name in component tree rooted by the argument container.
	 *
	 * @return component if found, null if not
	 */
	private static Component findNamedComponent(Container container, String name) {
		Component[] children = container.getComponents();
		for (Component child : children) {
			if (name.equals(child.getName())) {
				return child;
			}
			if (child instanceof Container) {
				Component grandkid = findNamedComponent((Container) child, name);
				if (grandkid != null) {
					return grandkid;
				}
			}
		}
		return null;
	}

}
