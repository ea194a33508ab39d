package pearson.model;

/**
 * Provides the registration ID and validation code of a registration.
 */
public interface Registration {
    /**
     * Identifies a registration together with its validation code.
     */
    String getRegistrationID();

    String getValidationCode();
}
