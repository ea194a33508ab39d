package pearson.simulation2;

public enum OutputFormat2 {

    DB("MS Access Database"),
    WINSTEPS("Winsteps"),
    GROOVY("Scripted Output");
    private final String description;

    private OutputFormat2(String description) {
        this.description = description;
    }

    public final String getDescription() {
        return description;
    }

    /**
     * Exact, case-sensitive match on the description; returns null when none matches.
     */
    public static OutputFormat2 forDescription(String description) {
        for (OutputFormat2 outputFormat : values()) {
            if (outputFormat.description.equals(description)) {
                return outputFormat;
            }
        }
        return null;
    }
}
