/*
 * Read-only pair of a bank name and a repository name, exposed only through getters.
 */
package pearson.item;

public final class CustomDefinition {

    private String bankName;
    private String repositoryName;

    public final String getBankName() {
        return bankName;
    }

    public final String getRepositoryName() {
        return repositoryName;
    }

}
