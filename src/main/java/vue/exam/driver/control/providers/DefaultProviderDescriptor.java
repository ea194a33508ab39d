package vue.exam.driver.control.providers;

import java.util.Map;

/**
 * Default implementation of the <code>ProviderDescriptor</code> interface.
 */

public final class DefaultProviderDescriptor
		implements ProviderDescriptor
{
	// ========================================================================
	// Fields
	// ========================================================================

	private final RuntimeNode owner;
	/**
	 * The map is stored as given, without a defensive copy or null check, so callers see each
	 * other's changes to it.
	 */
	private final Map parameters;

	// ========================================================================
	// Construction
	// ========================================================================

	/**
	 * Creates a new <code>DefaultProviderDescriptor</code> instance.
	 * 
	 * @param node
	 *            The node that scopes the provider model.
	 * @param parameters
	 *            The provider model parameters.
	 */

	public DefaultProviderDescriptor(final RuntimeNode node,
			final Map parameters)
	{
		this.owner = node;
		this.parameters = parameters;
	}

	// ========================================================================
	// Instance Methods
	// ========================================================================

	@Override
	public final RuntimeNode getOwner()
	{
		return this.owner;
	}

	@Override
	public final Map getParameters()
	{
		return this.parameters;
	}
}
