/*
 * A BaseMessage tagged VALIDATION that also carries a location string, which may be null because
 * it is stored unchecked.
 */
package pearson.messages;

public final class ValidationMessage extends BaseMessage {
    
    private String location;
    
    public ValidationMessage(final Priority priority, final String message, final String location) {
        super(priority, message);
        
        this.location = location;
    }
    
    @Override
    public final MessageType getType() {
        return MessageType.VALIDATION;
    }
    
    public final String getLocation() {
        return location;
    }
}
