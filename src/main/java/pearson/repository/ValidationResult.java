package pearson.repository;

/**
 * Encapsulates the result of a failed validation operation.  Validation operations
 * are used to determine whether a resource descriptor resolves to a usable
 * resource.  Resources that cannot be found or have multiple resolutions
 * fail validation and have a specific fault code.
 *
 */
public final class ValidationResult {

    /**
     * The fault code describing the outcome of the validation.
     *
     */
    private final Fault fault;

    /**
     * The signature of the resource for which validation was attempted.
     *
     */
    private final String resourceSignature;

    /**
     * The type of resource for which validation was attempted.
     *
     */
    private final ResourceType resourceType;

    /**
     * Constructs a new validation result with the specified parameters.
     *
     * @param resource The external resource being validated.
     * @param fault The fault code describing the outcome of the resolution.
     */
    ValidationResult(final ExternalResource resource, final Fault fault) {

        // The signature is captured as toString at construction time, so later changes to the
        // resource are not reflected.
        this.resourceSignature = resource.toString();
        this.resourceType = resource.getResourceType();
        this.fault = fault;
    }

    /**
     * Constructs a validation resulting from attempts to validate an
     * external entry descriptor, which is a repository resource type.
     *
     * @param entry The external entry descriptor being validated.
     * @param fault The fault code describing the outcome of the validation.
     */
    ValidationResult(final ExternalEntry entry, final Fault fault) {

        this.resourceSignature = entry.toString();
        // External entries always report REPOSITORY, which is the same value their getResourceType
        // returns.
        this.resourceType = ResourceType.REPOSITORY;
        this.fault = fault;
    }

    /**
     * Gets the fault code for this validation result.
     *
     * @return The fault code describing the outcome of the validation.
     */
    public final Fault getFault() {

        return fault;
    }

    /**
     * Gets the signature for the resource that was subjected to
     * validation, which is its string form.
     *
     * @return The signature of the external resource.
     */
    public final String getResourceSignature() {

        return resourceSignature;
    }

    /**
     * Gets the resource type of the resource on which validation took place.
     *
     * @return The resource type.
     */
    public final ResourceType getResourceType() {

        return resourceType;
    }
}
