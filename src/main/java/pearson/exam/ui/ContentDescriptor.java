package pearson.exam.ui;

/**
 * Describes an identified content element, whether it is enabled and whether its children are
 * selected.
 */
public final class ContentDescriptor implements ResponseMarker {

	/**
	 * The identifier.
	 */
	private final String ident;

	/**
	 * True if enabled. False otherwise.
	 */
	private final boolean enabled;
	
	/**
	 * Whether the children of this element are selected; fixed at construction.
	 */
	private final boolean selectChildren;

	/**
	 * Gets whether this element is enabled.
	 * 
	 * @return <code>true</code> if declared enabled and
	 *         <code>false</code> otherwise.
	 */
	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * Gets the identifier.
	 * 
	 * @return The identifier. The returned string is <code>null</code> only
	 *         if this object was initialized with a <code>null</code> value.
	 */
	public final String getIdent() {
		return ident;
	}
	
	/**
	 * Returns the flag given at construction; no other state affects it.
	 */
	public final boolean isSelectChildren() {
		return selectChildren;
	}

	/**
	 * Creates a new instance of this class.
	 * 
	 * @param ident
	 *            The identifier; may be <code>null</code>.
	 * @param enabled
	 *            <code>true</code> if declared enabled and
	 *            <code>false</code> otherwise.
	 * @param selectChildren
	 *            Whether children are selected.
	 */
	public ContentDescriptor(String ident, boolean enabled, boolean selectChildren ) {
		// No argument is validated; ident may be null, as documented above.
		this.ident = ident;
		this.enabled = enabled;
		this.selectChildren = selectChildren;
	}
}
