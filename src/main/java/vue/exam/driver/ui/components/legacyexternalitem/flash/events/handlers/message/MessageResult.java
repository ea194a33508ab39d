package vue.exam.driver.ui.components.legacyexternalitem.flash.events.handlers.message;

/**
 * The available values for message dialog results.
 */
public enum MessageResult {
    /**
     * Abort
     */
    ABORT(3),
    /**
     * Cancel
     */
    CANCEL(2),
    /**
     * Ignore
     */
    IGNORE(5),
    /**
     * No
     */
    NO(7),
    /**
     * No result
     */
    NO_RESPONSE(0),
    /**
     * OK
     */
    OK(1),
    /**
     * Retry
     */
    RETRY(4),
    /**
     * Yes
     */
    YES(6);


    /**
     * Returns the id for the message result
     *
     * @return the id for the message result
     */
    public final int getID() {
        // These ids are the values reported back as a dialog result; NO_RESPONSE (0) means no
        // button was chosen.
        return this.id;
    }

    private final int id;

    MessageResult(final int id) {
        this.id = id;
    }
}
