/*
 * Implements a Swing focus traversal policy that steps through an ordered list of focus
 * components, one per frame component, wrapping at both ends and skipping any candidate that is
 * not enabled and showing, or whose parent is not. When a chosen candidate is a container that
 * provides its own policy, the step descends into that policy's first or last component. The list
 * can be changed later through insertAfter and remove, while first, last and default always return
 * the two components captured at construction.
 */
package pearson.screenreader;

import com.dorlera.util.Validator;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.JComponent;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.driver.ui.frame.component.AccessibleFrameComponent;

public final class AccessibleFocusOrderPolicy extends FocusTraversalPolicy {

	private static final Category logger = Logger.getLogger(AccessibleFocusOrderPolicy.class);

	/**
	 * List order is the traversal order; lookups use equals and find the first occurrence.
	 */
	private final List<JComponent> focusComponents;
	private final JComponent firstComponent;
	private final JComponent lastComponent;

	public AccessibleFocusOrderPolicy(@Nonnull List<AccessibleFrameComponent> frameComponents) {
		Validator.requireNotEmpty("Frame Components", frameComponents);

		// The get(0) calls here depend on the list being non-empty.
		firstComponent = frameComponents.get(0).getFocusComponent();
		lastComponent = frameComponents.get(frameComponents.size() - 1).getFocusComponent();
		focusComponents = new ArrayList<>();
		for (AccessibleFrameComponent frameComponent : frameComponents) {
			focusComponents.add(frameComponent.getFocusComponent());
		}
	}

	/**
	 * Return <code>true</code> if a component is valid candidate for focus
	 * allocation: the component and its parent, if any, must be enabled and
	 * showing.
	 * 
	 * @param component
	 * @return <code>true</code> if a component is valid candidate for focus
	 *         allocation.
	 * 
	 */
	static boolean isFocusable(@Nonnull Component component) {
		// A component counts as focusable only if it and its direct parent are enabled and
		// showing (a frame component of another template is not showing).
		if (isComponentUsable(component) && (component.getParent() == null || isComponentUsable(component.getParent()))) {
			return true;
		} else
			return false;
	}

	@Override
	@Nullable
	public final Component getComponentAfter(@Nullable Container aContainer, @Nonnull Component aComponent) {
		// A component outside the list gets null, so the caller's own fallback applies.
		if (!focusComponents.contains(aComponent)) {
			if (logger.isDebugEnabled()) {
				logger.debug("Attempting to allocate focus after an unrecognized component: " + aComponent + " returning null.");
			}
			return null;
		}

		Component component;

		// Modulo wraps forward: with four entries and aComponent at index 3, the search starts at
		// index 0.
		int nextIndex = (focusComponents.indexOf(aComponent) + 1) % focusComponents.size();
		// Ends after one full cycle, when the scan comes back to aComponent.
		while (!(component = focusComponents.get(nextIndex)).equals(aComponent)) {
			if (isFocusable(component)) {
				Component result = component;

				Container container;

				if (component instanceof Container) {
					container = (Container) component;

					if (container.isFocusTraversalPolicyProvider()) {
						FocusTraversalPolicy policy = container.getFocusTraversalPolicy();
						// If the nested policy yields null, the scan moves on to the next list
						// entry.
						result = policy.getFirstComponent(container);
					}
				}
				if (result != null) {
					return result;
				}
			}

			nextIndex = (nextIndex + 1) % focusComponents.size();
		}
		// No other entry qualified, so the result is aComponent itself and focus stays put.
		return component;
	}

	@Override
	@Nullable
	public final Component getComponentBefore(@Nullable Container aContainer, @Nonnull Component aComponent) {

		if (!focusComponents.contains(aComponent)) {
			if (logger.isDebugEnabled()) {
				logger.debug("Attempting to allocate focus before an unrecognized component: " + aComponent + " returning null.");
			}
			return null;
		}

		Component component;

		int index = focusComponents.indexOf(aComponent);
		// Wraps backward: with four entries, index 0 steps to index 3.
		index = index > 0 ? index - 1 : focusComponents.size() - 1;
		while (!(component = focusComponents.get(index)).equals(aComponent)) {
			if (isFocusable(component)) {
				Component result = component;

				Container container;

				if (component instanceof Container) {
					container = (Container) component;

					if (container.isFocusTraversalPolicyProvider()) {
						FocusTraversalPolicy policy = container.getFocusTraversalPolicy();
						// Entering a nested container backward lands on its last component.
						result = policy.getLastComponent(container);
					}
				}
				if (result != null) {
					return result;
				}
			}

			index = index > 0 ? index - 1 : focusComponents.size() - 1;
		}
		// As in getComponentAfter, a fruitless full cycle returns aComponent.
		return component;
	}

	@Nonnull
	public final List<JComponent> getFocusComponents() {
		// Read-only view over the live list, so later insertAfter or remove calls show through it.
		return Collections.unmodifiableList(focusComponents);
	}

	@Override
	@Nonnull
	public final Component getDefaultComponent(Container aContainer) {
		return firstComponent;
	}

	@Override
	@Nonnull
	public final Component getFirstComponent(Container aContainer) {
		return firstComponent;
	}

	@Override
	@Nonnull
	public final Component getLastComponent(Container aContainer) {
		return lastComponent;
	}

	public final void insertAfter(@Nonnull AccessibleFrameComponent frameComponent, @Nonnull JComponent newComponent) {
		final JComponent component = frameComponent.getFocusComponent();
		if (focusComponents.contains(component)) {
			// Inserts right after the first occurrence: with [A, B, C] and B as the frame
			// component's focus component, the list becomes [A, B, new, C].
			focusComponents.add(focusComponents.indexOf(component) + 1, newComponent);
		} else
			throw new RuntimeException("Unable to modify focus traversal policy for: " + newComponent);

	}

	/**
	 * Checks that the component is non-null, enabled and showing; the reason
	 * for rejection is logged at debug level.
	 * 
	 * @param aComponent
	 *          the specified Component
	 * @return <code>true</code> if the Component is valid for this test.
	 */
	private static boolean isComponentUsable(@Nullable Component aComponent) {
		// The null test runs first so the later calls cannot dereference null.
		final boolean valid = aComponent != null && aComponent.isEnabled() && aComponent.isShowing();
		if (!valid) {
			// Reports only the first failing check, in the order null, enabled, showing.
			final String stateAndProperty = aComponent == null ? " is null"
					: !aComponent.isEnabled() ? " is not enabled"
							: /* !showing */" is not showing";
			if (logger.isDebugEnabled()) {
				logger.debug(String.format("Component: %s is not valid - %s", aComponent == null ? "null" : aComponent.getName(), stateAndProperty));
			}
		}
		return valid;
	}

	public final void remove(Component component) {
		// Removes only the first equal entry and does nothing if none is found; firstComponent and
		// lastComponent keep their values.
		focusComponents.remove(component);
	}

}
