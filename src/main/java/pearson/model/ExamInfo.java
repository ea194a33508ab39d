package pearson.model;

/**
 * Provides getters for specifying the exam, version, etc. of a particular delivery.
 */
public interface ExamInfo {
    /**
     * Accessors for the exam identity and its layout direction.
     */
    String getSeriesCode();

    @Deprecated
    String getRegistrationID();

    String getClientName();

    int getClientId();

    String getName();

    String getTitle();

    String getVersion();

    /**
     * Returns true for left-to-right text direction.
     */
    boolean isLeftToRight();
}
