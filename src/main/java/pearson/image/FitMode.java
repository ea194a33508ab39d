package pearson.image;

/**
 * <p>Identifies the sizing modes for an image displayed in an application window.</p>
 */
public enum FitMode {
    /** The native size of the image. */
    ACTUAL_SIZE("FitActualSize"),
    /** The size of the window in which the image is displayed. */
    FIT_WINDOW("FitWindow");

    /** A label for the sizing mode. */
    private final String label;

    /**
     * <p>Construct a "fit mode" element with the specified properties.
     *
     * @param label A label for the sizing mode.
     */
    private FitMode(String label) {
        // The label is fixed per constant and is the only state an element carries, so it must be
        // supplied by every constant's declaration.
        this.label = label;
    }

    /**
     * <p>Retrieve the label for an image sizing mode element.
     *
     * @return A mode label.
     */
    public final String getLabel() {
        // Callers receive the label string given at declaration, such as "FitWindow" for
        // FIT_WINDOW.
        return label;
    }
}
