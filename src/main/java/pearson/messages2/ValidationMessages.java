/*
 * Looks up a validation message by key, given a map of named values.
 */
package pearson.messages2;

import java.util.Map;

public interface ValidationMessages {
	public String getValidationMessage(String key, Map<String,Object> props);
}
