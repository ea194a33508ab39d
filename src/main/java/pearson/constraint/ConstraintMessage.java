/*
 * Immutable message reporting whether a content-area or statistical constraint passed, along with
 * a line of text describing it. The constructor fixes all three fields once, after checking that
 * the source is one of the two constraint message types and the text is non-null and non-empty.
 * Ordering depends on the other message. Against another ConstraintMessage only the passed flag is
 * compared. Against any other Message the priority values are compared, with this side always
 * TRACE. equals and hashCode both use all three fields, so equal messages hash alike.
 */
package pearson.constraint;

import pearson.messages.Message;
import pearson.messages.MessageType;
import pearson.messages.Priority;

public class ConstraintMessage implements Message {
    /** The source of this message. */
    private final MessageType
        source;

    /** The text of this message. */
    private final String
        message;
    
    /** The constraint was either passed or not. */
    private final boolean
        passed;

    public ConstraintMessage(final MessageType argMessageSource,
            final String argMessage, final boolean argPassed) {
        if (argMessageSource == null)
            throw new IllegalArgumentException("Null: messageSource");

        // Any other MessageType is rejected here, so getType can only ever return
        // CONTENT_AREA_CONSTRAINT or STATISTICAL_CONSTRAINT.
        if (!(MessageType.CONTENT_AREA_CONSTRAINT.equals(argMessageSource) ||
                MessageType.STATISTICAL_CONSTRAINT.equals(argMessageSource)))
            throw new IllegalArgumentException(
                "Required a message source of either content area constraint " +
                "or statistical constraint");

        if (argMessage == null)
            throw new IllegalArgumentException("Null: message");

        if (argMessage.isEmpty())
            throw new IllegalArgumentException("Empty: message");

        source = argMessageSource;
        message = argMessage;
        passed = argPassed;
    }

    /**
     * Returns one of CONTENT_AREA_CONSTRAINT or STATISTICAL_CONSTRAINT.
     * @return One of CONTENT_AREA_CONSTRAINT or STATISTICAL_CONSTRAINT.
     */
    @Override
    public MessageType getType() {
        return source;
    }

    public boolean isPassed() {
        return passed;
    }

    @Override
    public String getText() {
        return message;
    }

    /**
     * Returns Priority.TRACE.
     * @return Priority.TRACE.
     */
    @Override
    public Priority getPriority() {
        return Priority.TRACE;
    }

    @Override
    public int compareTo(final Object obj) {
        // A non-Message argument raises IllegalArgumentException rather than the
        // ClassCastException the later casts would give.
        if (!(obj instanceof Message))
            throw new IllegalArgumentException("Expected a Message");
        else if (obj instanceof ConstraintMessage) {
            // Boolean ordering puts false before true, so a failed constraint message sorts ahead
            // of a passed one; text and source play no part.
            return Boolean.valueOf(passed)
                    .compareTo(((ConstraintMessage) obj).isPassed());
        }
        else {
            return getPriority().getValue()
                .compareTo(((Message) obj)
                    .getPriority().getValue());
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final ConstraintMessage other = (ConstraintMessage) obj;
        if (passed != other.passed)
            return false;
        if (!message.equals(other.message))
            return false;
        if (source != other.source)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 0;
        // No null guards are needed because the constructor rejects a null source or message.
        result = prime * result + source.hashCode();
        result = prime * result + message.hashCode();
        result = prime * result + ((passed) ? 1 : 0);

        return result;
    }
}
