package pearson.results;

/**
 * The fields of recorded result events. Each name is the attribute name of its field in the
 * recorded results.
 */
public enum EventField {
    ACTUAL_ADJUSTMENT,
    ADJUSTMENT_SOURCE,
    ADJUSTMENT_TYPE,
    ALT_RESPONSE,
    CHEATING_DETECTED,
    COMMENT,
    COMMENT_REVIEW_TIME,
    DELIVERY_TIME,
    DURATION,
    END_TIME,
    EVENT_CODE,
    EVENT_DATA,
    EVENT_TYPE,
    IDENTIFIER,
    NAME,
    PLOT_TIME,
    POSTSCORE_REVIEW_TIME,
    PRESCORE_REVIEW_TIME,
    PRESENTED,
    /**
     * The same name appears in EventCategory, but the two enums are separate: one supplies element
     * names and the other attribute names.
     */
    RESPONSE,
    RESPONSE_TYPE,
    REVIEW_SCREEN_TYPE,
    SHUFFLE_ORDER,
    START_TIME,
    TIME_STAMP,
    TRIGGER,
    VALUE
}
