package com.dorlera.core.content.serialize;

/**
 * The kinds of meaning that a rule set can give an attribute key through an
 * {@link AttributeAnnotation}, so that the values can be collected from a node
 * tree by their meaning.
 */
public enum AttributeAnnotationType {
	/**
	 * The value names a resource outside the content, such as an image.
	 */
	EXTERNAL_REFERENCE,
	/**
	 * The value identifies an option, such as a token.
	 */
	OPTION_IDENT,
	/**
	 * The value identifies a response, such as a target.
	 */
	RESPONSE_IDENT,
	/**
	 * The value identifies an option that is excluded within the scope of a response.
	 */
	IDENT_EXCLUSION
}
