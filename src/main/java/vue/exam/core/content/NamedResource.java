package vue.exam.core.content;

import java.net.URI;

/**
 * Defines a named resource by URI and name.
 * 
 */
public interface NamedResource
{
	/**
	 * Returns the current name of this resource.
	 * 
	 * @return Item name.
	 */
	public String getName();

	/**
	 * Returns the URI of this resource.
	 * 
	 * @return URI of this resource.
	 */
	public URI getURI();
}
