/*
 * Unchecked exception whose message names the resource type, file and key, plus the language when
 * one is given.
 */
package vue.exam.core.resource;

public class ResourceNotFoundException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	
	public ResourceNotFoundException(String resourceType, String resourceFile, String resourceKey) {
		super("The " + resourceType + " resource '" + resourceFile + "' key '" + resourceKey + "' cannot be found.");
	}
	
	public ResourceNotFoundException(String resourceType, String resourceFile, String resourceKey, ResourceLanguage language) {
		// The language is shown through its toString, its display name, for example 'English
		// (US)'.
		super("The " + resourceType + " resource '" + resourceFile + "' key '" + resourceKey + "' language '" + language + "' cannot be found.");
	}
}
