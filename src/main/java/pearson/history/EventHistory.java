/*
 * Records exam events by wrapping each EventRecord in a HistoryEventTransaction and committing it
 * through the given TransactionalSystem; any commit failure surfaces as an unchecked
 * RuntimeException carrying the cause.
 */
package pearson.history;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import pearson.event.EventRecord;
import pearson.transaction.TransactionalSystem;

import vue.exam.driver.persistence.HistoryEventTransaction;

public class EventHistory implements Serializable {

    private TransactionalSystem committer;

    private Collection events;

    public EventHistory(TransactionalSystem committer) {
        this.committer = committer;
        events = new ArrayList();
    }

    /**
     * Permanently saves updates to the persistent engine state
     * @param eventRecord
     */
    public void record(EventRecord eventRecord) {
        try {
            committer.commit(new HistoryEventTransaction(eventRecord));
        } catch (Exception e) {
            throw new RuntimeException("Failed to commit update", e);
        }
    }

    /**
     * Returns the collection created in the constructor itself; record commits events without
     * adding them here.
     */
    public Collection<EventRecord> getEvents() {
        return events;
    }

}
