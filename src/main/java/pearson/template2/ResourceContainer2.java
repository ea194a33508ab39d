package pearson.template2;

import com.dorlera.util.Validator;

import java.net.URL;

/**
 * Resource container implementation.
 * 
 */
public enum ResourceContainer2 {
	/**
	 * Standard English language container.
	 */
	STANDARD("vue/exam/core/resource/language/ENUResourceContainer.zip"),

	/**
	 * DSA English layout container.
	 */
	DSA_ENG("vue/exam/core/resource/layout/Dsa_engResourceContainer.zip"),

	/**
	 * DSA Welsh layout container.
	 */
	DSA_WEL("vue/exam/core/resource/layout/Dsa_welResourceContainer.zip");
	/**
	 * Zip file path.
	 */
	private String path;

	private ResourceContainer2(String zipFilePath) {
		this.path = zipFilePath;
	}

	/**
	 * Attempts to resolve the specified layout property to an enum constant representing a resource zip file.
	 * 
	 * @param layoutProperty
	 *            Layout Property name.
	 * @return Enum constant, if a match is found. <code>null</code> otherwise.
	 */
	public static ResourceContainer2 fromLayoutProperty(String layoutProperty) {
		Validator.requireNonNull("layoutProperty", layoutProperty);

		for (ResourceContainer2 current : values()) {
			// Matches the constant name ignoring case, so "dsa_eng" finds DSA_ENG.
			if (current.name().equalsIgnoreCase(layoutProperty))
				return current;
		}
		// Callers must handle null for an unknown layout property.
		return null;
	}

	/**
	 * Retrieves the file path of the resource
	 * 
	 * @return Path of the zip file found by the system class loader.
	 */
	public final String getZipFilePath() {
		// Resolved on every call through the system class loader, not the caller's loader.
		URL resourceUrl = ClassLoader.getSystemClassLoader().getResource(path);
		if (resourceUrl == null)
			throw new NullPointerException(String.format("Resource container [%s] was not found.", path));
		// Returns the URL path part, so escaped characters such as spaces stay encoded.
		return resourceUrl.getPath();
	}
}
