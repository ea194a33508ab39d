package pearson.messages;

public class SatisfiabilityMessage implements Message2 {

    /**
     * Every getter returns null, and compareTo always returns 0. Handlers that dereference
     * getPriority fail on this type.
     */
    public SatisfiabilityMessage(boolean satisfiable) {
        System.err.println("Implement SatisfiabilityMessage.");
    }

    @Override
    public MessageType getType() {
        return null;
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public Priority getPriority() {
        return null;
    }

    @Override
    public int compareTo(Object o) {
        return 0;
    }
}
