/*
 * Reports whether a form meeting all constraints was found, as INFO text tagged with the DENSITY
 * type, so filters on that type also receive it.
 */
package pearson.messages;

public class SatisfiabilityMessage implements Message {

    private final boolean satisfiable;

    public SatisfiabilityMessage(boolean satisfiable) {
        this.satisfiable = satisfiable;
    }

    @Override
    public MessageType getType() {
        return MessageType.DENSITY;
    }

    @Override
    public String getText() {
        return satisfiable ? "A form that satisfies all the constraints was found."
                : "No form that satisfies all the constraints was found.";
    }

    @Override
    public Priority getPriority() {
        return Priority.INFO;
    }

    /**
     * Against any message, orders by priority.
     */
    @Override
    public int compareTo(Object o) {
        if (o instanceof Message == false) {
            throw new IllegalArgumentException("Expected a Message");
        }
        // Against any INFO message this returns 0, whichever outcome was found.
        return getPriority().getValue().compareTo(((Message) o).getPriority().getValue());
    }
}
