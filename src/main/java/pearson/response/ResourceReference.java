package pearson.response;

/**
 * Names a support file resource by its identifier and its file name.
 */
public final class ResourceReference
{
	/**
	 * Both fields stay null until their setters are called.
	 */
	private String resourceID;
	private String resourceURL;

	public void setResourceID(final String resourceID)
	{
		this.resourceID = resourceID;
	}

	public void setResourceURL(final String resourceURL)
	{
		this.resourceURL = resourceURL;
	}
}
