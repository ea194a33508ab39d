package pearson.repository;

import java.io.File;

import vue.exam.core.util.CaseInsensitiveString;

/**
 * An abstract descriptor of a resource owned by a repository. Two resources are equal when they
 * are of the same concrete class and share the same name, ignoring case. The hash code combines
 * the resource type with the case-folded name.
 *
 */
public abstract class ExternalResource implements ValidatableResource {

    /**
     * The name of this object.
     *
     */
    private String name;

    /**
     * The owner of this external resource.
     *
     */
    private Repository owner;

    /**
     * Whether validation of this resource is enabled.
     *
     */
    private boolean validationEnabled;

    /**
     * Compares this resource to the specified object for equality.  Two external resources
     * are equal if they are both of the same concrete type and have the same name (ignoring
     * case).  Validation is NOT considered part of the definition of equality.  Subclasses
     * should take this into account.
     *
     * @param o The object to compare for equality.
     * @return True if the objects are equal; false otherwise.
     */
    @Override
    public final boolean equals(final Object o) {

        // Passing null here throws NullPointerException on o.getClass(), never false, so callers
        // must not compare against null.
        if(this == o)
            return true;
        // Comparing getClass() keeps equality symmetric across subclasses; the case-insensitive
        // name must stay in step with the case-folded name used by hashCode.
        return (getClass() == o.getClass()) && name.equalsIgnoreCase(((ExternalResource)o).name);
    }

    /**
     * Finds the external repository descriptor in the owner whose name matches this resource's name.
     *
     * @return The matching external repository resource descriptor.
     * @throws IllegalStateException if the owner has no matching external repository.
     */
    private ExternalRepository findExternalRepository() {

        // The descriptor is matched to this resource by name, ignoring case, so two external
        // repositories whose names differ only in case resolve to the first one listed.
        for (final ExternalRepository resource : getOwner().listExternalRepositories()) {
            if (resource.getName().equalsIgnoreCase(getName()))
                return resource;
        }
        // Validation cannot go ahead without a descriptor, so a missing one is reported as a
        // runtime error rather than as a validation fault.
        throw new IllegalStateException("Unable to find the ExternalRepository for: " + getName());
    }

    /**
     * Gets the name of this resource.
     *
     * @return The name of this resource.
     */
    @Override
    public String getName() {

        return name;
    }

    /**
     * Gets the owner of this external resource.
     *
     * @return The <code>Repository</code> that owns this resource.
     */
    public Repository getOwner() {

        return owner;
    }

    /**
     * The type feeds hashCode, so it must be fixed for a given instance and never null.
     */
    public abstract ResourceType getResourceType();

    /**
     * Produces a hash code for this resource; combines the hash code of the
     * resource type with the hash code of the case-folded name.
     *
     * @return The hash code of this object.
     */
    @Override
    public final int hashCode() {

        // Folding the name's case as equalsIgnoreCase does keeps equal objects on equal hash codes,
        // whatever the default locale; for example "Lib" and "LIB" hash the same.
        return((17 * 37 + getResourceType().hashCode()) * 37 + new CaseInsensitiveString(name).hashCode());
    }

    /**
     * Indicates whether validation in enabled for this resource.
     *
     * @return {@code true} if validation of this resource is enabled; otherwise {@code false}.
     */
    public boolean isValidationEnabled() {

        return validationEnabled;
    }

    /**
     * Enables/disables validation of the availability of this resource.
     *
     * @param enabled True if validation is enabled; false otherwise.
     */
    public void setValidationEnabled(final boolean enabled) {

        validationEnabled = enabled;
    }

    /**
     * Checks whether this external resource is present.  The result depends upon the search
     * strategy registered with the owner for this resource type, and whether a search
     * produces exactly one result.  If validation is not enabled, or exactly one result is
     * found, this method returns <code>null</code>.
     *
     * @return A <code>ValidationResult</code> describing the fault, or <code>null</code>.
     * @see FileLocations
     */
    @Override
    @SuppressWarnings("unchecked")
    public ValidationResult validate() {

        // A disabled resource is never searched, so findExternalRepository cannot throw for it.
        if (!isValidationEnabled()) return null;
        // A file matches only when it has this resource's base name and also satisfies the
        // external repository criteria.
        final ChainedCriteria<File> criteria = new ChainedCriteria<File>(new FileNameCriteria(getName()), new ExternalRepositoryCriteria(findExternalRepository()));
        final FileLocations strategy = getOwner().getSearchStrategy(getResourceType());
        // With no registered strategy the result is treated as zero matches, giving UNSATISFIED.
        final File[] results = strategy == null ? new File[0] : strategy.findAll(criteria);
        // Exactly one match passes; zero gives UNSATISFIED and two or more give AMBIGUOUS.
        return results.length == 1 ? null : new ValidationResult(this, results.length == 0 ? Fault.UNSATISFIED : Fault.AMBIGUOUS);
    }
}
