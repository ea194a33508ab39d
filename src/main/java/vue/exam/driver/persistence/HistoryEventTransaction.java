/*
 * Transaction that wraps an EventRecord, which can be read back through getEvent.
 */
package vue.exam.driver.persistence;

import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.event.EventRecord;
import pearson.transaction.Transaction;

public class HistoryEventTransaction implements Serializable, Transaction {


    private static final long serialVersionUID = 1;

    /**
     * Package-private and not final, so code in this package can replace the record after
     * construction.
     */
    EventRecord event;

    public HistoryEventTransaction ( EventRecord event) {

        this.event = event;
    }

    public EventRecord getEvent() {
          return event;
    }

    @Override
    public Element toXML(final Document document) {
              // The record itself is not written. The XML form is only an empty HistoryEvent
              // element.
              return document.createElement( "HistoryEvent" );
    }
}
