/*
 * Transaction that carries one DeliveryLogRecord for writing to the delivery log. toXML records it
 * through its toString text.
 */
package vue.exam.driver.persistence;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.transaction.Transaction;

/**
 * Transaction for writing a record to the delivery log.</P>
 *
 *
 */

public class RecordToDeliveryLogTransaction implements Transaction{

    private static final long serialVersionUID = 5522188589260789463L;

    /**
     * Package-private and not final, so code in this package can replace the record after
     * construction.
     */
    DeliveryLogRecord deliveryLogRecord;


    public RecordToDeliveryLogTransaction(final DeliveryLogRecord deliveryLogRecord){

        this.deliveryLogRecord = deliveryLogRecord;
    }


    @Override
    public Element toXML(final Document document) {

        final Element rootElem = document.createElement("RecordToDeliveryLog");

        // The constructor does not check the record, so a null record makes this line throw a
        // NullPointerException.
        rootElem.setAttribute("deliveryLogRecord", deliveryLogRecord.toString());

        return rootElem;
    }

}
