/*
 * Marker transaction with no data that asks for duration events to be processed.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.transaction.Transaction;

public final class ProcessDurationEventsTransaction implements Transaction{


    /** @serial */
    private static final long serialVersionUID = 1L;


	public ProcessDurationEventsTransaction(){
	}

	@Override
    public final Element toXML(final Document document){
	      // The element is named DurationEvents and not after the class.
	      return document.createElement("DurationEvents");
	}
}
