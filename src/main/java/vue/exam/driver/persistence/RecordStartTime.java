/*
 * Transaction that captures the current time when it is built and exposes it as the test's start
 * time.
 */
package vue.exam.driver.persistence;

import com.dorlera.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.transaction.Transaction;

/**
 *  Record the time at which a test was started.</P>
 */
public class RecordStartTime implements Transaction{

    /** @serial */
    private static final long serialVersionUID = 1L;


    private final Date startTime;

    public RecordStartTime(){
        // The time comes from the moment of construction, not from when the transaction is later
        // handled.
        this.startTime = Date.now();
    }

    public Date getStartTime() {
        return this.startTime;
    }

    @Override
    public Element toXML(final Document document) {

        final Element rootElem = document.createElement("RecordStartTime");

        // String.valueOf writes the Date's toString text.
        rootElem.setAttribute("startTime", String.valueOf(startTime));

        return rootElem;
    }

}
