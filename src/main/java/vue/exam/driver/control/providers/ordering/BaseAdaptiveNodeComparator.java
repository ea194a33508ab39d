package vue.exam.driver.control.providers.ordering;

import com.dorlera.util.Validator;

import java.util.List;

import pearson.scoring.EvaluationContext;
import pearson.scoring.VariableNameFilter;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.RuntimeNode;

/**
 * The Class {\link #BaseAdaptiveNodeComparator} is an implementation of the
 * {\link @link AdaptiveNodeComparator} interface that implements protected
 * interfaces for additional behaviors that may be needed.
 */
public abstract class BaseAdaptiveNodeComparator implements AdaptiveNodeComparator {

	private RuntimeNode owner;
	private boolean ownerAssigned;
	private boolean configured;

	/**
	 * Ensures this instance is configured.
	 *
	 * @throws IllegalStateException
	 *             if the instance is not configured.
	 */
	protected final void requireConfigured() {
		if ( !isConfigured() ) {
			throw new IllegalStateException("Not Configured");
		}
	}

	/**
	 * Ensures that the owner property was set.
	 *
	 * @throws IllegalStateException
	 *             if the owner was not set.
	 */
	private void requireOwner() {
		if ( !ownerAssigned ) {
			throw new IllegalStateException("Not configured");
		}
	}

	/**
	 * Target scoring results.
	 *
	 * @param owner
	 *            the owner Runtime Node (this is where, for instance, the
	 *            interim results for this content unit are contained
	 * @param src
	 *            the source content node (this is where configuration data is
	 *            located)
	 *
	 * @throws IllegalStateException
	 *             - If called more that once for a single instance.
	 */
	@Override
	public final void configure(RuntimeNode owner, ContentNode src) {
		Validator.requireNonNull("owner", owner);
		Validator.requireNonNull("src", src);

		// Either flag blocks a second call, including after configureWithOwner, so an instance is
		// configured only once.
		if ( ownerAssigned || configured ) {
			throw new IllegalStateException("Already Configured");
		}

		this.owner = owner;
		// The owner is set before performConfigure, because subclasses look up evaluation
		// providers through it while configuring.
		ownerAssigned = true;

		performConfigure(src);

		// If performConfigure throws, ownerAssigned stays true and configured stays false, so the
		// instance cannot be configured again.
		configured = true;
	}

	/**
	 * Allows overriding classes to instantiate the comparator with only an
	 * instance of the target runtime-node.
	 *
	 * @param owner
	 *            the owning runtime node.
	 */
	protected final void configureWithOwner(RuntimeNode owner) {
		// No null check and no check for earlier configuration is done here, unlike configure.
		this.owner = owner;
		ownerAssigned = true;
		configured = true;
	}

	protected final EvaluationContext getEvaluationProvider(String variable) {
		this.requireOwner();
		Validator.requireNonNull("variableName", variable);

		EvaluationContext result = this.owner.getServiceProvider(EvaluationContext.class);

		// The owner's own provider is preferred; ancestors are searched only when it lacks the
		// variable.
		if ( !result.getVariableNames().contains(variable) ) {
			List<EvaluationContext> ancestorResults = this.owner.getAncestorServiceProviders(
					EvaluationContext.class,
					new VariableNameFilter(variable));

			if ( ancestorResults.isEmpty() ) {
				throw new IllegalStateException(
						"The '" + this.toString()
								+ "' Comparator requires an evaluation provider that can return the " + variable
								+ " variable.");
			} else {
				// When several ancestors match, the first one in the returned list is used.
				result = ancestorResults.get(0);
			}
		}

		return result;
	}

	protected final RuntimeNode getOwner() {
		requireOwner();
		return this.owner;
	}

	/**
	 * Concrete classes from {@link BaseAdaptiveNodeComparator} are required to
	 * implement the interface for performing configuration. This is performed
	 * only once during the life of the comparator.
	 *
	 * @param src
	 *            the source node.
	 */
	protected abstract void performConfigure(ContentNode src);

	@Override
	public boolean isConfigured() {
		return configured;
	}

}
