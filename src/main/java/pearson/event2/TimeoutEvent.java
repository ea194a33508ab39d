/*
 * Declares the immutable state event named Timeout, which carries the RuntimeNode it concerns;
 * that node must not be null.
 */
package pearson.event2;

import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.providers.RuntimeNode;

public final class TimeoutEvent
extends StateEvent {

    public static final String EVENT_NAME = "Timeout";
    
    private final RuntimeNode node;

    public TimeoutEvent(final RuntimeNode node) {
        super(EVENT_NAME);
        
        // This assigns and null-tests in one expression, so a null node makes the constructor
        // throw.
        if (null == (this.node = node)) {
            throw new IllegalArgumentException("Null: node");
        }
    }
    
    public final RuntimeNode getNode() {
        return node;
    }
    
    @Override
    public final String toString() {
        // For example, a node named Intro gives the text "Timeout - Intro".
        return new StringBuilder(EVENT_NAME).append(" - ").append(node.getName()).toString();
    }
}
