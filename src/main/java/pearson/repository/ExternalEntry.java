package pearson.repository;

import vue.exam.core.util.CaseInsensitiveString;

/**
 * Encapsulates an external repository resource descriptor. An external entry is identified by the
 * <code>ExternalRepository</code> resource descriptor it lives on, an entry type, an entry name and
 * a numeric identifier.
 *
 */
public final class ExternalEntry implements ValidatableResource {

    /**
     * The numeric identifier of the resource.
     *
     */
    private final int id;

    /**
     * The name of the entry.
     *
     */
    private final String name;

    /**
     * The external repository on which this entry lives.  This is the descriptor, not the
     * actual repository.  You must call {@link ExternalRepository#getTarget()} to get to the
     * real repository.
     *
     */
    private final ExternalRepository repository;

    /**
     * The type of the entry.
     *
     */
    private final String type;

    /**
     * Constructs a new external entry descriptor that identifies an entry by repository, type and name.
     *
     * @param repo The external repository on which the entry lives.
     * @param type The type of the external entry.
     * @param name The name of the entry.
     * @param id The numeric identifier of the entry.
     * @throws IllegalArgumentException if any parameter is null or the ID is not positive.
     */
    public ExternalEntry(final ExternalRepository repo, final String type, final String name, final int id) {

        if(repo == null) throw new IllegalArgumentException("Null: repo.");
        if(type == null) throw new IllegalArgumentException("Null: type.");
        if(name == null) throw new IllegalArgumentException("Null: name.");
        // Zero is rejected as well as negatives, so getID always returns at least 1.
        if(id <= 0) throw new IllegalArgumentException("Bad ID: " + id + " <= 0.");
        this.id = id;
        this.name = name;
        this.type = type;
        this.repository = repo;
    }

    /**
     * Determines whether this descriptor is equal to the specified object.  If the object in question
     * is also an <code>ExternalEntry</code>, and has the same repository, type and entry name, then
     * the objects are considered equivalent. Entry names are compared case insensitive.
     *
     * @param object The object to compare to this descriptor for equality.
     * @return True if the objects are equivalent; false otherwise.
     */
    @Override
    public final boolean equals(final Object object) {

        if(this == object) return true; // Comparing to self.
        // Passing null throws NullPointerException here instead of returning false.
        if(getClass() != object.getClass()) return false; // Different class types.
        final ExternalEntry that = (ExternalEntry) object; // Compare members.
        // The id takes no part in equality; entries with the same repository, type and name but
        // different ids are equal. Type is compared case-sensitively and name is not.
        return (repository.equals(that.repository) && type.equals(that.type) && name.equalsIgnoreCase(that.name));
    }

    /**
     * Gets the numeric identity of this resource.  This will always return the positive value that
     * was passed to the constructor.
     *
     * @return The numeric identity of the entry.
     */
    public final int getID() {

        return id;
    }

    /**
     * Gets the name of this resource.
     *
     * @return The name of this resource.
     */
    @Override
    public final String getName() {

        return name;
    }

    /**
     * Gets the resource type of this external entry resource descriptor.
     *
     * @return {@code ResourceType.REPOSITORY}, which is always the value.
     */
    public final ResourceType getResourceType() {

        return ResourceType.REPOSITORY;
    }

    /**
     * Gets the repository instance type of this entry.
     *
     * @return The name of the repository entry type.
     */
    public final String getType() {

        return type;
    }

    /**
     * Gets the external repository containing this entry.
     *
     * @return The external repository resource that owns this entry.
     */
    public final ExternalRepository getRepository() {

        return repository;
    }

    /**
     * Computes a hash code for this object.
     *
     * @return The hash code for this object.
     */
    @Override
    public final int hashCode() {

        // The name's case is folded as in the case-insensitive comparison in equals, whatever the
        // default locale, and the id is left out for the same reason.
        return(((17 * 37 + repository.hashCode()) * 37 + type.hashCode()) * 37 + new CaseInsensitiveString(name).hashCode());
    }

    /**
     * Formats this object as a string.
     *
     * @return This object formatted as a string.
     */
    @Override
    public final String toString() {

        return  "ExternalEntry(" + repository.getName() + ":" + type + ":" + name + ")";
    }

    /**
     * Validates this external resource.  A valid external entry descriptor has a type and entry
     * name that exist in the target of its external repository.  If validation is not enabled
     * on the repository, or the entry exists, this method returns <code>null</code>.
     *
     * @return A <code>ValidationResult</code> describing the fault, or <code>null</code>.
     */
    @Override
    public final ValidationResult validate() {

        ValidationResult result = null;
        // Validation depends on the flag of the owning repository descriptor; the entry has no
        // flag of its own.
        if (repository.isValidationEnabled()) {

            boolean res = false;

            try {
                // The descriptor's target must be resolved before the lookup can run.
                res = repository.getTarget().containsEntry(type, name);
            } catch(RepositoryException e) {
                // A repository failure leaves the entry unsatisfied.
            } finally {
                // Running in finally means a RepositoryException and a missing entry both end up
                // as UNSATISFIED.
                if (!res)
                    result = new ValidationResult(this, Fault.UNSATISFIED);
            }
        }
        return result;
    }
}
