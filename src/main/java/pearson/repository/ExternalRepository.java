package pearson.repository;

public abstract class ExternalRepository extends ExternalResource {

    private Repository target;

    /**
     * @param type type of the desired Entry
     * @param id   id of the desired Entry
     * @return A newly created Entry
     */
    public abstract ExternalEntry addEntry(String type, String id);

    /**
     * @param type type of desired Entry
     * @param id   id of desired Entry
     * @return true if Entry exists, false otherwise
     */
    public abstract boolean containsEntry(String type, String id);

    /**
     * @param type type of desired Entry
     * @param id   id of desired Entry
     * @return desired Entry
     */
    public abstract ExternalEntry getEntry(String type, String id);

    /**
     * @return ResourceType.REPOSITORY
     */
    @Override
    public final ResourceType getResourceType() {
        return ResourceType.REPOSITORY;
    }

    protected abstract StrategyRegistry findExternalRepository();

    /**
     * @return the Repository corresponding to this ExternalRepository
     */
    public final Repository getTarget() {
        // The target is cached only once opening succeeds; while it stays null, each call tries
        // again and may open a new repository.
        if(this.target == null) { //TRICKY;  if the targetRep fails to load then target.getTarget() will create a new Rep every time!
            // Both criteria must match: the file name equals this resource's name and the
            // repository belongs to this external resource.
            final ChainedCriteria cc = new ChainedCriteria(new FileNameCriteria(this.getName()), new ExternalRepositoryCriteria(this));
            this.target = RepositoryFactory.openRepository(this.findExternalRepository(), cc);
        }
        return this.target;
    }

    public abstract int[] listIDs(String type);

    public abstract String[] listNames(String type);

    public abstract String[] listTypes();

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("ExternalRepository");
        // Shows only a target that is already open; this never triggers the load.
        sb.append("{target=").append(this.target);
        sb.append('}');
        return sb.toString();
    }
}
