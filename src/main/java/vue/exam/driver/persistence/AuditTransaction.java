package vue.exam.driver.persistence;

import com.dorlera.util.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.audit.AuditEvent;
import pearson.transaction.Transaction;

/**
 * A serializable audit event.
 */
public final class AuditTransaction implements Transaction
{
    private static final long serialVersionUID = 1L;

    private final long timestamp;

    private final AuditEvent event;

    /**
     * Obtain the timestamp the event occurred.
     * 
     * @return the timestamp the event occurred
     */
    public final long getTimestamp()
    {
        return this.timestamp;
    }

    /**
     * Create the AuditTransaction object with the specified AuditEvent
     * 
     * @param event the AuditEvent object
     */
    public AuditTransaction(final AuditEvent event)
    {
        Validator.requireNonNull("event", event);
        this.event = event;
        // The timestamp is the moment this entry was created, in epoch milliseconds, not when it
        // is written to XML.
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Obtain the AuditEvent object
     * @return the AuditEvent object
     */
    public final AuditEvent getEvent()
    {
        return this.event;
    }

    /** 
     * {@inheritDoc}
     * 
     * @see pearson.transaction.Transaction#toXML(org.w3c.dom.Document)
     */
    @Override
    public final Element toXML(final Document document)
    {
        Validator.requireNonNull("document", document);
        // The element name is "AuditJournalEntry", not the class name.
        final Element element = document.createElement( "AuditJournalEntry" );        
        element.setAttribute( "event", this.event.toString() );
        element.setAttribute( "timestamp", String.valueOf( this.timestamp ) );
        return element;
    }
}
