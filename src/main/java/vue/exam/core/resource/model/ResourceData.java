package vue.exam.core.resource.model;

/**
 * The raw bytes of a binary resource, such as an image, with an optional description.
 */
public interface ResourceData {
	byte[] getBytes();

	/**
	 * May be absent, since the description is optional.
	 */
	String getDescription();
}
