/*
 * Base for events that carry a sequence entry index, where a negative index means no index was
 * set.
 */
package pearson.event2;

import vue.exam.core.state.StateEvent;

public abstract class EntryIndexEvent extends StateEvent {

    private final int entryIndex;

    protected EntryIndexEvent(final String eventName, final int entryIndex) {
        super(eventName);
        this.entryIndex = entryIndex;
    }

    public int getEntryIndex() {
        // Reading an unset index throws, for example the -1 from DefaultJumpEvent's no-argument
        // form; toString still shows the raw value.
        if (entryIndex < 0) {
            throw new IllegalStateException("Can not access the entry index in an invalid state.");
        }
        return entryIndex;
    }

    @Override
    public String toString() {
        return super.toString() + "{" + "entryIndex=" + entryIndex + '}';
    }
}
