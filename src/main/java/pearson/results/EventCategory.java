package pearson.results;

/**
 * The kinds of recorded result events. Each name is the element name of its events in the
 * recorded results.
 */
public enum EventCategory {
    /**
     * Since each name is also an element name, renaming a constant changes the recorded results.
     */
    ASSESSMENT,
    HISTORY_EVENT,
    ITEM,
    RESPONSE,
    REVIEW_SCREEN,
    SECTION,
    TIME_ADJUSTMENT,
    VARIABLE
}
