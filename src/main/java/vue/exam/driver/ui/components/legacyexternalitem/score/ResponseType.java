/*
 * Two response kinds, each with a fixed integer ID, 0 or 1, returned by getID.
 */
package vue.exam.driver.ui.components.legacyexternalitem.score;

public enum ResponseType {

    CORRECT_RESPONSE         (0),
    CANDIDATE_RESPONSE       (1);

    private final int code;

    ResponseType(final int code) {
        this.code = code;
    }

    public final int getID() {
        return code;
    }
}
