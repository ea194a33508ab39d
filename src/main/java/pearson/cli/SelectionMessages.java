package pearson.cli;

/**
 * Constants for messages that are reported to users depending on the outcome of selection.
 */
public class SelectionMessages {

    /**
     * The message for a selection that could not satisfy the content area constraints.
     */
    public static final String NO_CONTENT_AREA_SELECTION = "Could not make a selection that satisfied the content area constraints.";

    /**
     * The message for a selection that could not satisfy the constraints.
     */
    public static final String NO_SELECTION = "Could not make a selection that satisfied the constraints.";

    /**
     * The message for a selection that could not be made.
     */
    public static final String SELECTION_FAILED = "A selection could not be made";

    /**
     * The private constructor keeps this constants holder from being instantiated.
     */
    private SelectionMessages() {
    }
}
