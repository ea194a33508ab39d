package pearson.messages;

/**
 * Common, standard types of messages. Used to categorize messages. E.g., to
 * filter on certain types of messages.
 */
public enum MessageType {

    /**
     * Used for generic messages created at runtime that have no more specific
     * type.
     */
    ANONYMOUS,

    /**
     * Message generated during parsing.
     */
    PARSE,

    /**
     * Messages that result from running validation rules.
     */
    VALIDATION,

    /**
     * Messages that report a problem with content areas.
     */
    CONTENT_AREA_CONSTRAINT,

    /**
     * The status and progress reporting for statistical constraints.
     */
    STATISTICAL_CONSTRAINT,

    /**
     * A density value with its confidence interval.
     */
    DENSITY,

    /**
     * Status and progress reporting for calculating density.
     */
    DENSITY_PROGRESS;

}
