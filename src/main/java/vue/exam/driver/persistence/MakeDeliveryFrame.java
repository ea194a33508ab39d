package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.transaction.Transaction;

/**
 * Requests the initialization of the delivery frame and the installation of the
 * frame template.
 */

public class MakeDeliveryFrame implements Transaction{

    /** @serial */
    private static final long serialVersionUID = 1L;

    public MakeDeliveryFrame() {
 }

    /**
     * Carries no data; the element name alone identifies the request, which
     * DeliveryFrameInitializer carries out.
     */
    @Override
    public Element toXML(final Document document) {

        return document.createElement("MakeDeliveryFrame");
    }
}
