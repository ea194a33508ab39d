/*
 * Names a resource and checks it; shown implementations return null when valid.
 */
package pearson.repository;

public interface ValidatableResource {

    public String getName();

    public ValidationResult validate();
}
