/*
 * A single check run against a shared validation context, reporting findings as side effects.
 */
package pearson.validation;

public interface ContextValidator {

    void validate(ValidationContext validationContext);

}
