package vue.exam.driver.control.providers;

/**
 * Abstract root for all <code>ServiceProvider</code> implementations.
 */

public abstract class AbstractServiceProvider
		implements Provider
{
	// ========================================================================
	// Fields
	// ========================================================================

	private boolean activated;
	private RuntimeNode owner;
	private final Class providerType;

	// ========================================================================
	// Construction
	// ========================================================================

	/**
	 * Creates a new <code>AbstractServiceProvider</code> instance.
	 * 
	 * @param providerType
	 *            The provider type instances of this class imply.
	 * @throws IllegalArgumentException
	 *             <ul>
	 *             <li>If <code>type</code> is <code>null</code>; or
	 *             <li>If <code>type</code> is not a <code>ServiceProvider</code>
	 *             implementation.
	 *             </ul>
	 */

	protected AbstractServiceProvider(final Class providerType)
	{
		if (providerType == null)
			throw new IllegalArgumentException("Null: type");

		// The type must be Provider or a subtype of it; any other class is rejected.
		if (!Provider.class.isAssignableFrom(providerType))
			throw new IllegalArgumentException("Not a ServiceProvider: "
					+ providerType.getName());

		this.providerType = providerType;
	}

	// ========================================================================
	// Interface: Provider
	// ========================================================================

	/**
	 * Performs one-time execution activation of the service provider.
	 */

	@Override
	public final void activate()
	{
		// Activation needs an owner. Repeat calls do nothing once activation has succeeded. The
		// flag is set before onActivate, so if onActivate throws, the provider still counts as
		// activated.
		if (!this.activated)
		{
			if (this.owner != null)
			{
				this.activated = true;
				onActivate();
			}
			else
				throw new IllegalStateException("Not Configured: owner");
		}
	}

	/**
	 * Ensures that the <code>activate()</code> method has been performed prior
	 * to any method requiring this.
	 * 
	 * @throws IllegalStateException
	 *             if <code>activate()</code> has not yet been called.
	 */

	protected final void checkActivated()
	{
		if (!this.activated)
			throw new IllegalStateException("Not Activated");
	}

	/**
	 * Configures the receiver with the <code>RuntimeNode</code> containing
	 * the content node to which it is assigned.
	 * 
	 * @param owner
	 *            The <code>RuntimeNode</code> to which the receiver is
	 *            assigned.
	 * @return The receiver.
	 * @throws IllegalArgumentException
	 *             If <code>owner</code> is <code>null</code>.
	 * @throws IllegalStateException
	 *             If the instance was previously activated.
	 */

	@Override
	public final Provider configure(final RuntimeNode owner)
	{
		if (owner == null)
			throw new IllegalArgumentException("Null: node");

		// The owner can be replaced any number of times until activation, and after that it is
		// fixed.
		if (!this.activated)
		{
			this.owner = owner;
			return this;
		}

		throw new IllegalStateException("Already Activated");
	}

	@Override
	public final RuntimeNode getOwner()
	{
		// The owner can only be read after activation, even though it is set during configure.
		checkActivated();
		return this.owner;
	}

	@Override
	public Class getProviderType()
	{
		return this.providerType;
	}

	@Override
	public boolean isActivated()
	{
		return this.activated;
	}

	// ========================================================================
	// Methods
	// ========================================================================

	/**
	 * One time activation code.
	 */

	protected abstract void onActivate();
}
