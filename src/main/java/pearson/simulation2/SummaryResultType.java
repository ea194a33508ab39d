/*
 * Output formats for summary results, each with a display description.
 */
package pearson.simulation2;

public enum SummaryResultType {

    DB("MS Access Database"),
    WINSTEPS("Winsteps"),
    GROOVY("Scripted Output");
    private final String description;

    private SummaryResultType(String description) {
        this.description = description;
    }

    public final String getDescription() {
        return description;
    }

    /**
     * Looks up by exact, case-sensitive description; unknown or null text returns null.
     */
    public static SummaryResultType forDescription(String description) {
        for (SummaryResultType outputFormat : values()) {
            if (outputFormat.description.equals(description)) {
                return outputFormat;
            }
        }
        return null;
    }
}
