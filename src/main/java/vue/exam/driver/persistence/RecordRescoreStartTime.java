/*
 * Marker transaction for the start of a rescore. Unlike RecordStartTime it stores no time value,
 * and toXML writes only an empty element.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.transaction.Transaction;

/**
 * Records the start time of a rescore.
 */
public class RecordRescoreStartTime implements Transaction{

    private static final long serialVersionUID = 1L;

    public RecordRescoreStartTime(){

    }

    @Override
    public Element toXML(final Document document) {

        return  document.createElement("RecordRescoreStartTime");
    }
}
