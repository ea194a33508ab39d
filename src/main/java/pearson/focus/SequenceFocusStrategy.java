package pearson.focus;

import com.dorlera.util.Validator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pearson.delivery2.DeliveryStates;
import pearson.exam.ui.ExamItemComponent;
import pearson.exam.ui.ExhibitPage;
import pearson.response.Item;
import pearson.screenreader.ScreenReaderFocusSetup;

import vue.exam.core.resource.LanguageCodeFactory;
import vue.exam.core.state.AsynchronousStateMachine;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.frame.DefaultFrame;

/**
 * A focus strategy for sequence mode.  In nonscreenreader mode, set focus to the page container; in screen reader
 * mode, set focus to the first appropriate element, either in the page or one of the exhibits.
 */
public final class SequenceFocusStrategy implements FocusStrategy {
	private DefaultFrame deliveryFrame;

	private AsynchronousStateMachine stateMachine;

	private final Sequencer sequencer;

	private final ComponentOrder order;

	public SequenceFocusStrategy(AsynchronousStateMachine stateMachine, DefaultFrame deliveryFrame,
			Sequencer sequencer, LanguageCodeFactory languageFactory) {
		Validator.requireNonNull("stateMachine", stateMachine);
		Validator.requireNonNull("deliveryFrame", deliveryFrame);
		Validator.requireNonNull("sequencer", sequencer);
		Validator.requireNonNull("languageFactory", languageFactory);

		this.stateMachine = stateMachine;
		this.deliveryFrame = deliveryFrame;
		this.sequencer = sequencer;

		// The reading direction is fixed when the strategy is built; a later language change does
		// not alter the order.
		this.order = ( languageFactory.getValue().isLeftToRight() ) ? new LeftToRightOrder()
				: new RightToLeftOrder();
	}

	/**
	 * Sets focus on the page container, or in screen reader mode on the first focusable element of the page or its
	 * exhibits.
	 *
	 * @return whether the focus was set successfully
	 */
	@Override
	public final boolean setFocus() {
		// Review selection is left to ReviewPanelFocusStrategy; returning false lets a composite
		// try the next strategy.
		if (DeliveryStates.SELECT_FOR_REVIEW.equals(this.stateMachine.getCurrentState())) {
			return false;
		}

		boolean didSetFocus;

		// if screenreader is on, search the whole frame to find the actual first item on the page and set focus on
		// that item. That way we can avoid putting focus on the next or previous buttons (for instance).
		if (ScreenReaderFocusSetup.isScreenReaderEnabled()) {
			List<ExamItemComponent> examItemComponents = new ArrayList<ExamItemComponent>();

			Item item = this.sequencer.getCurrentItem();

			// Add all the components of the current item to the list of components we will be searching through.
			Collections.addAll(examItemComponents, item.getRootPage().getComponents());

			// Add all the components of each exhibit to the list of components we will be searching through.
			for (ExhibitPage exhibit : item.getExhibits()) {
				Collections.addAll(examItemComponents, exhibit.getComponents());
			}

			ExamItemComponent[] examItemComponentsArray = examItemComponents
					.toArray(new ExamItemComponent[examItemComponents.size()]);

			// assign start location as the largest possible
			// so if we're left to right we start way over at the right and the
			// first component will be the new start component.
			// if we're right to left we start way over at the left and the first
			// component will again be the new start component.
			int startX = this.order.getStartLocation().x;
			int startY = this.order.getStartLocation().y;

			ExamItemComponent currentStart = null;
			for (ExamItemComponent component : examItemComponentsArray) {
				// Only showing components are measured, since getLocationOnScreen throws for a
				// component not on screen.
				if (component.getComponent().isShowing() && component.acceptsInitialFocus()) {
					final Point point = component.getComponent().getLocationOnScreen();
					// Ties on x go to the higher one because foundComponent accepts an equal or
					// smaller y. With left to right, points (100,50) then (100,20) end on
					// (100,20).
					if (this.order.foundComponent(startX, startY, point.x, point.y)) {
						startX = point.x;
						startY = point.y;
						currentStart = component;
					}
				}
			}
			// When nothing is showing or accepts focus, currentStart stays null and the result is
			// false.
			if (currentStart != null && currentStart.acceptsInitialFocus()) {
				didSetFocus = currentStart.setInitialFocus();
			}
			else {
				didSetFocus = false;
			}
		}
		else {
			// we're not in screen reader mode so just set focus to the page container.

			// Needs to find the panel named "pageContainer". This can be the component at [0,0],
			// or it can be further down the containment hierarchy.
			Component focussable;
			// Assumes the frame's first child is a Container; the name is searched depth first
			// below it.
			focussable = findNamedComponent((Container) this.deliveryFrame.getComponent(0), "pageContainer");
			didSetFocus = (focussable != null);
			if (focussable != null) {
				// Found is not enough: the result is whatever requestFocusInWindow reports.
				didSetFocus = focussable.requestFocusInWindow();
			}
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
