package pearson.accommodation;

import com.dorlera.util.Validator;

/**
 * Pairs a bean id with its uri.
 */
final class BeanLocation {
	/**
	 * the bean id
	 */
	private final String beanId;

	/**
	 * the uri
	 */
	private final String uri;

	/**
	 * @param beanID the beanID
	 * @param uri the uri
	 */
	BeanLocation(final String beanID, final String uri) {
		// Both values must be non-empty strings, so the getters never return null or an empty
		// string.
		Validator
			.requireNotEmpty("beanID", beanID);

		Validator
			.requireNotEmpty("uri", uri);

		this.beanId = beanID;
		this.uri = uri;
	}

	/**
	 * @return String the bean id
	 */
	public final String getBeanID() {
		return this.beanId;
	}

	/**
	 * @return String the uri
	 */
	public final String getUri() {
		return this.uri;
	}
}
