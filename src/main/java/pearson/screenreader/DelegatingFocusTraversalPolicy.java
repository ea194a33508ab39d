package pearson.screenreader;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import pearson.response2.ResponseFocusPolicy;

/**
 * Composite focus traversal policy for a container nested in a containing
 * focus traversal policy. The component-level focus traversal policy will be
 * applied for next and previous focusable component within the container.
 * When the next/previous focusable component is determined to be the
 * first/last component within a container, the next/previous focusable
 * component will be allocated by the containing policy. Other methods in
 * {@link FocusTraversalPolicy} will be delegated to the component-level
 * {@link FocusTraversalPolicy}
 */
final class DelegatingFocusTraversalPolicy extends FocusTraversalPolicy {
	private final FocusTraversalPolicy containerPolicy;
	private final FocusTraversalPolicy delegate;
	private final Container container;

	/**
	 * Constructor
	 * 
	 * @param container
	 *          the container that declares the specified delegate focus
	 *          traversal policy
	 * @param delegate
	 *          the local focus policy
	 * @param containerPolicy
	 *          the containing policy
	 */
	public DelegatingFocusTraversalPolicy(@Nonnull Container container,
			@Nonnull FocusTraversalPolicy delegate,
			@Nonnull FocusTraversalPolicy containerPolicy) {
		this.container = container;
		this.containerPolicy = containerPolicy;
		this.delegate = delegate;
	}

	@Override
	@Nullable
	public final Component getComponentAfter(@Nonnull Container aContainer,
			@Nonnull Component aComponent) {
		Component resolved = resolvePreferred(delegate.getComponentAfter(
				aContainer, aComponent));

		// Wrapping back to the delegate's first component means focus has left the container, so
		// the containing policy picks what comes after the container itself.
		if (resolved != null && resolved.equals(getFirstComponent(aContainer))) {
			resolved = containerPolicy.getComponentAfter(aContainer, container);
		}

		return resolved;
	}

	@Override
	@Nullable
	public final Component getComponentBefore(@Nonnull Container aContainer,
			@Nonnull Component aComponent) {
		Component resolved = resolvePreferred(delegate.getComponentBefore(
				aContainer, aComponent));

		// Likewise, reaching the last component while going backwards hands off to the containing
		// policy.
		if (resolved != null && resolved.equals(getLastComponent(aContainer))) {
			resolved = containerPolicy.getComponentBefore(aContainer, container);
		}

		return resolved;
	}

	@Override
	@Nullable
	public final Component getFirstComponent(@Nonnull Container aContainer) {

		return resolvePreferred(delegate.getFirstComponent(aContainer));
	}

	@Override
	@Nullable
	public final Component getLastComponent(@Nonnull Container aContainer) {
		return resolvePreferred(delegate.getLastComponent(aContainer));
	}

	@Override
	@Nullable
	public final Component getDefaultComponent(@Nonnull Container aContainer) {
		return resolvePreferred(delegate.getDefaultComponent(aContainer));
	}

	/**
	 * If the component belongs to a container that has a
	 * {@link ResponseFocusPolicy}, return the
	 * {@link ResponseFocusPolicy#getPreferredFocusComponent()} if not
	 * <code>null</code>; return the {@link FocusTraversalPolicy#getFirstComponent}
	 * if preferred component is <code>null</code>.
	 */
	private static Component resolvePreferred(@Nullable Component component) {
		Component resolved = component;
		Container container;
		FocusTraversalPolicy policy;
		// Only a ResponseFocusPolicy on the focus cycle root is consulted; any other policy leaves
		// the component unchanged.
		if (component != null
				&& (container = component.getFocusCycleRootAncestor()) != null
				&& (policy = container.getFocusTraversalPolicy()) != null
				&& (policy instanceof ResponseFocusPolicy)
				&& (resolved = ((ResponseFocusPolicy) policy).getPreferredFocusComponent()) == null) {
			// Falls back to the policy's first component when no preferred component is set.
			resolved = policy.getFirstComponent(container);
		}
		return resolved;
	}
}
