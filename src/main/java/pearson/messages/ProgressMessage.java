/*
 * Reports progress as INFO-level text such as "40 percent done."; the percentage is not
 * range-checked. Two progress messages order by percent, and against any other message ordering
 * falls back to priority.
 */
package pearson.messages;

public class ProgressMessage implements Message {

    private final int percent;

    public ProgressMessage(final int percent) {
        this.percent = percent;
    }

    public MessageType getType() {
        return MessageType.DENSITY_PROGRESS;
    }
    
    /**
     * {@inheritDoc}.
     * 
     * @return {@inheritDoc}.
     */
    public String getText() {
        return percent + " percent done.";
    }

    /**
     * {@inheritDoc}.
     * 
     * @return {@inheritDoc}.
     */
    public Priority getPriority() {
        return Priority.INFO;
    }

    /**
     * {@inheritDoc}.
     * 
     * @param object {@inheritDoc}.
     * 
     * @return {@inheritDoc}.
     */
    public int compareTo(final Object object) {
        if (object instanceof Message == false) {
            throw new IllegalArgumentException("Expected a Message");
        } else {
            if (object instanceof ProgressMessage) {
                // For 40 against 75 this returns a negative number, which puts lower progress
                // first.
                return Integer.valueOf(percent).compareTo(((ProgressMessage)object).getPercent());
            } else {
                return getPriority().getValue().compareTo(((Message)object).getPriority().getValue());
            }
        }
    }

    public int getPercent() {
        return percent;
    }
}
