package vue.exam.core.resource.model;

/**
 * A named set of user interface colors; the default scheme is the one the resources define
 * without a scheme override.
 */
public interface ColorScheme {
	String getName();

	/**
	 * True for the scheme that the resources define without a scheme override.
	 */
	boolean isDefault();
}
