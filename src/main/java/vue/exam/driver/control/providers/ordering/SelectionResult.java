/*
 * Immutable result of one selection step: either a chosen content node flagged as experimental or
 * not, or one of two shared marker instances meaning exhausted or not ready.
 */
package vue.exam.driver.control.providers.ordering;

import vue.exam.core.content.ContentNode;

public final class SelectionResult {

    /**
     * Both markers hold a null node and false, so they differ only by identity; isExhausted and
     * toString compare references for that reason.
     */
    private static final SelectionResult EXHAUSTED = new SelectionResult(null, false);
    private static final SelectionResult UNREADY = new SelectionResult(null, false);

    private final boolean experimental;
    private final ContentNode node;

    private SelectionResult(final ContentNode node, final boolean experimental) {
        this.node = node;
        this.experimental = experimental;
    }

    final ContentNode getNode() {
        return this.node;
    }

    /**
     * Only the shared marker counts as exhausted; makeSelection(null) does not.
     */
    final boolean isExhausted() {
        return this == EXHAUSTED;
    }

    public final boolean isExperimental() {
        return this.experimental;
    }

    public static SelectionResult makeExhausted() {
        return EXHAUSTED;
    }

    public static SelectionResult makeExperimentalSelection(final ContentNode node) {
        return new SelectionResult(node, true);
    }

    public static SelectionResult makeSelection(final ContentNode node) {
        return new SelectionResult(node, false);
    }

    public static SelectionResult makeUnready() {
        return UNREADY;
    }

    @Override
    public final String toString() {
        String description;
        if (this.node == null) {
            // Any null-node result other than EXHAUSTED prints as UNREADY, including one built by
            // makeSelection(null).
            description = this == EXHAUSTED ? "EXHAUSTED" : "UNREADY";
        } else {
            description = new StringBuilder().append(this.node.getContentName())
                    .append(this.experimental ? " (Experimental)" : "").toString();
        }
        return description;
    }
}
